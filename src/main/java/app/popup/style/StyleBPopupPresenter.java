/*
 * Shows a download-ad popup as a FloatWindow around the style B view, which carries an icon and a
 * title. Like style A, it registers with Registry on construction and closes on dismissIf(true).
 * Here attach and detach callbacks come from the view's window attachment, and the display time is
 * handed to FloatWindow.create.
 */
package app.popup.style;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import ad.popup.manager.DownloadAdInfo;
import app.adview.FloatWindow;
import app.core.util.ActivityUtils;
import app.tracking.ActivityHolder;
import app.tracking.PopupContract;
import app.tracking.Registry;

public class StyleBPopupPresenter implements PopupPresenter, PopupContract {

    public FloatWindow popupManager;

    public StyleBPopupPresenter() {
        Registry.getInstance().register(this);
    }

    @Override
    public void dismissIf(boolean isReplaced) {
        if (isReplaced) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // hide runs once per window; clearing the field makes later dismiss calls no-ops.
        if (popupManager != null) {
            popupManager.hide();
            popupManager = null;
        }
    }

    public final String buildTitle(DownloadAdInfo info) {
        return new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 94))
                .append(HexDecryptUtils.decrypt(new byte[]{}, 170))
                .append(TextUtils.isEmpty(info.getBrand()) ? "" : info.getBrand())
                .append(HexDecryptUtils.decrypt(new byte[]{}, 188))
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 234))
                .toString();
    }

    @Override
    public void show(DownloadAdInfo extra, final PopupCallback callback) {
        // extra must be non-null, since it is dereferenced below without a check.
        Activity activity = ActivityHolder.getInstance().getActivity();
        if (activity == null || ActivityUtils.isActivityGone(activity)) {
            return;
        }

        ActivatePopupStyleViewB styleView = ActivatePopupStyleViewB.a(activity);
        styleView.setImage(extra.getIconUrl());
        styleView.setTitle(buildTitle(extra));
        styleView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpenClicked(v);
                }
            }
        });
        styleView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelClicked(v);
                }
            }
        });
        // Window attachment drives onAttached and onDetached, so they follow FloatWindow showing
        // and hiding the view.
        styleView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (callback != null) {
                    callback.onAttached();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (callback != null) {
                    callback.onDetached();
                }
            }
        });

        // The exposure time goes to FloatWindow.create instead of a posted Runnable as in the
        // dialog presenter.
        popupManager = FloatWindow.create(styleView, extra.getPopExposedTime());
        popupManager.show();
    }
}
