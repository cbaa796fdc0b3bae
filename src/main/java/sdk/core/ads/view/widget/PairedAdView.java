/*
 * Shows a placement's ads as interstitial cards in one horizontal row, each card taking an equal
 * share of the width. The constructor builds the cards and wires two callbacks onto each: one
 * removes the card from the shared list, and the other closes the whole pair once that list is
 * empty. bindAd must come after construction; it routes each card's view into the row and then
 * hands the pair to the outer container. close tears down every card, detaches the pair and
 * notifies its listener once.
 */
package sdk.core.ads.view.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ad.manager.core.AdContainer;
import ad.manager.core.AdData;
import ad.manager.core.AdManager2;
import ad.nativeview.base.AdViewListener;
import ad.nativeview.base.CloseListener;
import ads.banner.view.AdViewBase;
import ads.banner.view.BannerAdView;
import ads.banner.view2.InterstitialCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Two interstitial cards of one placement side by side: closing one card leaves the other; closing the last one
 * closes the pair.
 */
public class PairedAdView extends FrameLayout implements AdViewListener {
    public final List<InterstitialCardView> cards = new ArrayList<>();
    public CloseListener closeListener;

    public PairedAdView(Context context, String placementId) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only ads whose wrapper is a BannerAdView become cards; any other is skipped. The list
        // can therefore be shorter than the placement's ad list, or empty.
        for (AdData adData : AdManager2.getInstance().getAdList(placementId)) {
            AdViewBase data = AdManager2.getInstance().getAdWrapper(adData);
            if (!(data instanceof BannerAdView)) {
                continue;
            }
            final InterstitialCardView card = new InterstitialCardView(context, (BannerAdView) data);
            card.setChildViewCloseListener(new InterstitialCardView.ChildViewCloseListener() {
                @Override
                public int onChildClose(AdData adModel) {
                    cards.remove(card);
                    return cards.isEmpty() ? 0 : 1;
                }
            });
            card.setOnCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    if (cards.isEmpty()) {
                        close();
                    }
                }
            });
            cards.add(card);
        }
    }

    @Override
    public void setOnCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void bindAd(final AdContainer container) {
        // Child 0 is the row added in the constructor. Each card's view goes into it with zero
        // width and weight 1, so two cards split the width evenly.
        final LinearLayout row = (LinearLayout) getChildAt(0);
        for (InterstitialCardView card : cards) {
            card.bindAd(new AdContainer() {
                @Override
                public android.app.Activity getActivity() {
                    return container.getActivity();
                }

                @Override
                public void addADView(android.view.View view, String tag) {
                    row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
            });
        }
        // The outer container receives the pair itself, tagged with the first card's ad type, or
        // with an empty tag when no card was built.
        container.addADView(this, cards.isEmpty() ? "" : cards.get(0).getAdType());
    }

    @Override
    public void close() {
        // A copy is iterated because a card's close may end in the child-close callback above,
        // which removes that card from the list.
        for (InterstitialCardView card : new ArrayList<>(cards)) {
            card.close();
        }
        cards.clear();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The listener is taken and cleared before it is called, so a second close, including one
        // reached from inside the listener, does not notify it again.
        CloseListener listener = closeListener;
        closeListener = null;
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onClick() {
        // A click on the pair is passed to every card still in the list.
        for (InterstitialCardView card : cards) {
            card.onClick();
        }
    }
}
