/*
 * Drives the overlay of an interstitial video ad. It inflates a template layout around an
 * InterstitialVideoView, binds the ad's text and icon, and passes playback callbacks from the view
 * to one registered listener. Progress arrives through a(int, int), which stores position and
 * duration and redraws the countdown. Those stored values then decide whether a tap on the
 * countdown skips the ad or counts as an ad click. Ending and skipping go through handleSkip and
 * onRewardEnd, which notify the listener and call releaseVideo. Call inflateAndBind before
 * bindAdInfo or setMuted, and note that ads with a supported template bypass the countdown, skip
 * and release logic.
 */
package ad.video.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.a.a.a.a.n.a_2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import ads.tracking.AdMonitorTracker;
import app.core.util.AdTemplateUtils;
import app.core.util.ResourceIds;
import app.core.util.AssetReader;
import app.core.util.ViewUtils;
import app.net.util.DisplayUtils;

/**
 * Registers itself as the video view's ad listener in inflateAndBind, so the interface methods
 * below run on that view's callbacks.
 */
public class InterstitialVideoController
implements a_2.iIi1i_2 {
    public Context context;
    public InterstitialVideoView videoView;
    public View rootView;
    public ViewGroup containerView;
    public TextView countdownView;
    public ImageView muteButton;
    public TextView brandView;
    public TextView summaryView;
    public TextView adMarkView;
    public TextView actionButton;
    public ImageView iconView;
    public ImageView closeButton;
    public BaseAdInfo adInfo;
    public InterstitialVideoView.d_2 videoListener;
    /**
     * Treated as milliseconds by the countdown math. It is reset to 0 on start, so a new playback
     * does not start out with an old position that already allows a skip.
     */
    public long playPosition;
    public long totalDuration;
    public AdMonitorTracker<BaseAdInfo> eventReporter;

    public InterstitialVideoController(Context context, InterstitialVideoView interstitialVideoView, BaseAdInfo baseAdInfo) {
        this.context = context;
        this.videoView = interstitialVideoView;
        this.adInfo = baseAdInfo;
        // The tracker's second argument is built from a decoded constant. In this class the
        // tracker is used only to report AdEvent.SKIP from a countdown tap.
        this.eventReporter = new AdMonitorTracker<>(context, HexDecryptUtils.decrypt(new byte[]{}, 23));
    }

    /**
     * Skip mode 0 with an unsupported template calls k() on the video view, hides it and calls the
     * listener's a(). Any other skip mode, or a supported template, finishes through onRewardEnd
     * instead.
     */
    public final void handleSkip() {
        if (BaseAdInfo.getSkipMode(this.adInfo, 5) == 0) {
            if (AdTemplateUtils.isSupportedTemplate(this.adInfo)) {
                this.onRewardEnd();
                return;
            }
            if (this.videoView != null) {
                this.videoView.k();
                this.videoView.setVisibility(View.GONE);
            }
            if (this.videoListener != null) {
                this.videoListener.a();
            }
            return;
        } else {
            this.onRewardEnd();
        }
    }

    /**
     * Order matters here. The listener hears onVideoEnd before releaseVideo runs. Only after that,
     * and only when the ad has rewardAutoSkip set, does it get a(null), which passes no view,
     * unlike the click path.
     */
    public final void onRewardEnd() {
        if (this.videoListener != null) {
            this.videoListener.onVideoEnd();
        }
        this.releaseVideo();
        if (this.adInfo.rewardAutoSkip() && this.videoListener != null) {
            this.videoListener.a(null);
            return;
        }
    }

    public final void releaseVideo() {
        // Supported templates leave their video view untouched here, in line with their exemption
        // from the countdown and skip handling.
        if (this.videoView != null && !AdTemplateUtils.isSupportedTemplate(this.adInfo)) {
            this.videoView.k();
            this.videoView.p();
        }
    }

    /**
     * Accepts a null view, so optional views that a template layout lacks are simply left without
     * a click handler.
     */
    public final void setClickListener(View view, View.OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
        return;
    }

    /**
     * Routes the mute state reported by the view through setMuted, which also updates the button's
     * selected state.
     */
    @Override
    public void b(boolean muted) {
        this.setMuted(muted);
    }

    @Override
    public void onVideoPause() {
        if (this.videoListener != null) {
            this.videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoStart() {
        // Resetting the position stops canShowSkipButton from reading a value left over from an
        // earlier playback before the first progress update arrives.
        this.playPosition = 0L;
        if (this.videoListener != null) {
            this.videoListener.onVideoStart();
        }
    }

    @Override
    public void onVideoEnd() {
        // Natural completion goes through the same branches as a skip, so the skip mode decides
        // how the ad ends.
        this.handleSkip();
    }

    @Override
    public void onVideoResume() {
        if (this.videoListener != null) {
            this.videoListener.onVideoResume();
        }
    }

    @Override
    public void e() {
        if (this.muteButton != null) {
            this.muteButton.setVisibility(View.GONE);
        }
    }

    public void setVideoListener(InterstitialVideoView.d_2 listener) {
        this.videoListener = listener;
    }

    /**
     * Ends through onRewardEnd directly, without the skip-mode check that handleSkip makes.
     */
    @Override
    public void b() {
        this.onRewardEnd();
    }

    /**
     * The body runs only once, while rootView is still null, so repeated calls neither re-inflate
     * the layout nor stack listeners. The mute button, countdown and close button are used
     * directly and must exist in the layout. The other views go through setClickListener and may
     * be absent.
     */
    public void inflateAndBind(ViewGroup viewGroup) {
        if (this.rootView == null) {
            // The layout is chosen from the ad's template type through AssetReader.parseSizeKey
            // and is inflated into the given group.
            this.rootView = ViewUtils.inflateLayoutInto(this.context, AssetReader.parseSizeKey(this.adInfo.getTemplateType()), viewGroup);
            this.containerView = (ViewGroup)ViewUtils.findViewWithClickArea(this.rootView, ResourceIds.getIdOfTypeA(HexDecryptUtils.decrypt(new byte[]{}, 243)), ClickAreaType.TYPE_OTHER);
            this.countdownView = (TextView)ViewUtils.findViewWithClickArea(this.rootView, ResourceIds.getIdOfTypeA(Base64DecryptUtils.decrypt(new byte[]{}, 85)), ClickAreaType.TYPE_COUNTDOWN);
            this.muteButton = (ImageView)ViewUtils.findChildView(this.rootView, ResourceIds.getIdOfTypeA(HexDecryptUtils.decrypt(new byte[]{}, 47)));
            this.brandView = (TextView)ViewUtils.findViewWithClickArea(this.rootView, ResourceIds.getIdOfTypeA(Base64DecryptUtils.decrypt(new byte[]{}, 22)), ClickAreaType.TYPE_BRAND);
            this.summaryView = (TextView)ViewUtils.findViewWithClickArea(this.rootView, ResourceIds.getIdOfTypeA(Base64DecryptUtils.decrypt(new byte[]{}, 100)), ClickAreaType.TYPE_SUMMARY);
            this.adMarkView = (TextView)ViewUtils.findViewWithClickArea(this.rootView, ResourceIds.getIdOfTypeA(HexDecryptUtils.decrypt(new byte[]{}, 104)), ClickAreaType.TYPE_ADMARK);
            this.actionButton = (TextView)ViewUtils.findViewWithClickArea(this.rootView, ResourceIds.getIdOfTypeA(HexDecryptUtils.decrypt(new byte[]{}, 239)), ClickAreaType.TYPE_BUTTON);
            this.iconView = (ImageView)ViewUtils.findViewWithClickArea(this.rootView, ResourceIds.getIdOfTypeA(Base64DecryptUtils.decrypt(new byte[]{}, 210)), ClickAreaType.TYPE_ICON);
            this.closeButton = (ImageView)ViewUtils.findChildView(this.rootView, ResourceIds.getIdOfTypeA(Base64DecryptUtils.decrypt(new byte[]{}, 224)));
            this.muteButton.setOnClickListener(new View.OnClickListener(){

                public void onClick(View view) {
                    // Toggle against the video view's current mute state
                    InterstitialVideoController.this.setMuted(!InterstitialVideoController.this.videoView.f);
                }
            });
            this.countdownView.setOnClickListener(new View.OnClickListener(){

                public void onClick(View view) {
                    // Until a skip is allowed, tapping the countdown counts as an ad click and
                    // forwards the tapped view to the listener. Once a skip is allowed, the tap
                    // runs handleSkip and then reports AdEvent.SKIP.
                    if (InterstitialVideoController.this.canShowSkipButton()) {
                        InterstitialVideoController.this.handleSkip();
                        InterstitialVideoController.this.eventReporter.trackEvent(AdEvent.SKIP, InterstitialVideoController.this.adInfo);
                    } else {
                        if (InterstitialVideoController.this.videoListener != null) {
                            InterstitialVideoController.this.videoListener.a(view);
                            return;
                        }
                    }
                }
            });
            this.closeButton.setOnClickListener(new View.OnClickListener(){

                public void onClick(View view) {
                    // Closing hides the video directly instead of going through onRewardEnd, so
                    // the listener gets a() but not onVideoEnd.
                    InterstitialVideoController.this.videoView.k();
                    InterstitialVideoController.this.videoView.setVisibility(View.GONE);
                    if (InterstitialVideoController.this.videoListener != null) {
                        InterstitialVideoController.this.videoListener.a();
                    }
                }
            });
            this.videoView.setOnVideoAdListener(this);
            // Each clickable area gets its own listener instance, and every one of them passes the
            // tapped view to the listener's a(View).
            this.setClickListener(this.containerView, this.createClickListener());
            this.setClickListener(this.brandView, this.createClickListener());
            this.setClickListener(this.summaryView, this.createClickListener());
            this.setClickListener(this.adMarkView, this.createClickListener());
            this.setClickListener(this.actionButton, this.createClickListener());
            this.setClickListener(this.iconView, this.createClickListener());
        }
    }

    /**
     * This method and d() below are empty, so those callbacks have no effect on the overlay.
     */
    @Override
    public void a() {
    }

    @Override
    public void d() {
    }

    public void setMuted(boolean muted) {
        this.videoView.setMute(muted);
        // The button is selected while sound is on, so muted set to true leaves it unselected.
        this.muteButton.setSelected(muted ^ true);
    }

    /**
     * Returns false for a supported template or a null adInfo. Otherwise
     * BaseAdInfo.isShowSkipButton decides, from the stored position and duration, a fixed 5, and
     * whether more than 5000 ms have played. For example, a position of 6000 passes true as the
     * last argument, while 4000 passes false.
     */
    public final boolean canShowSkipButton() {
        boolean supportedTemplate = AdTemplateUtils.isSupportedTemplate(this.adInfo);
        boolean canSkip = false;
        if (supportedTemplate) {
            return false;
        }
        boolean result = canSkip;
        if (this.adInfo != null) {
            long position = this.playPosition;
            result = canSkip;
            if (this.adInfo.isShowSkipButton(position, this.totalDuration, 5L, position > 5000L)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void a(int position, int duration) {
        if (AdTemplateUtils.isSupportedTemplate(this.adInfo)) {
            return;
        }
        // The stored values feed canShowSkipButton, both just below and on later countdown taps.
        // For a duration of 15000 and a position of 3200, the remaining 11800 ms become 11.8,
        // which rounds to "12". A position past the duration clamps to "0".
        this.playPosition = position;
        this.totalDuration = duration;
        // Remaining seconds, rounded
        String countdownText = String.valueOf(Math.round((double)Math.round((double)Math.max(duration - position, 0) / 1000.0)));
        TextView countdownTextView = this.countdownView;
        if (this.canShowSkipButton()) {
            // When a skip is allowed, a decoded suffix is appended to the seconds, so the label
            // differs from a plain count.
            countdownText = countdownText + Base64DecryptUtils.decrypt(new byte[]{}, 235);
        }
        countdownTextView.setText(countdownText);
        return;
    }

    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener(){

            public void onClick(View view) {
                if (InterstitialVideoController.this.videoListener != null) {
                    InterstitialVideoController.this.videoListener.a(view);
                }
            }
        };
    }

    /**
     * Requires inflateAndBind first, since every view here is dereferenced without a null check.
     * fitTextWhenLaidOut runs after the button text is set, so it works on the final label.
     */
    public void bindAdInfo(BaseAdInfo baseAdInfo) {
        this.brandView.setText(baseAdInfo.getBrand());
        this.summaryView.setText(baseAdInfo.getSummary());
        this.actionButton.setText(baseAdInfo.getButtonName());
        this.adMarkView.setText(baseAdInfo.getAdMark());
        ViewUtils.fitTextWhenLaidOut(this.actionButton);
        String iconLocalPath = baseAdInfo.getIconLocalPath();
        // With no local icon path, the icon view keeps whatever it showed before. Otherwise the
        // file is decoded with the DisplayUtils options and passed to BitmapUtil.a with a 30 dp
        // pixel size and HalfType.ALL.
        if (!TextUtils.isEmpty(iconLocalPath)) {
            Bitmap bitmap = BitmapUtil.a(BitmapFactory.decodeFile(iconLocalPath, DisplayUtils.getBitmapOptions()), DisplayUtils.dpToPx(this.context, 30), BitmapUtil.HalfType.ALL);
            this.iconView.setImageBitmap(bitmap);
        }
    }
}
