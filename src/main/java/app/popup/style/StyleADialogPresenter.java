/*
 * Shows a download-ad popup as a non-cancelable Dialog over the current activity. The constructor
 * registers the presenter with Registry, through which dismissIf can close it. show builds the
 * style A view with a title and button callbacks, schedules an automatic dismiss after the ad's
 * exposure time, sizes the dialog and shows it, while dialog listeners report attach and detach.
 * The dialog field holds the shown dialog and is cleared by dismiss.
 */
package app.popup.style;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import ad.popup.manager.DownloadAdInfo;
import app.ad.device.DeviceInfo;
import app.core.util.ActivityUtils;
import app.core.util.ResourceIds;
import app.core.util.SdkGlobals;
import app.tracking.ActivityHolder;
import app.tracking.PopupContract;
import app.tracking.Registry;

public class StyleADialogPresenter implements PopupPresenter, PopupContract {

    public Dialog dialog;

    /**
     * Because registration happens here, every instance can be reached through Registry from
     * creation on.
     */
    public StyleADialogPresenter() {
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
        if (dialog != null && dialog.isShowing()) {
            // dialog.dismiss fires the OnDismissListener set in show, so callback.onDetached runs
            // from here as well.
            dialog.dismiss();
            dialog = null;
        }
    }
    /**
     * Joins four fixed strings around the brand; a null or empty brand adds nothing, but info
     * itself must be non-null.
     */
    public final String buildTitle(DownloadAdInfo info) {
        return new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 50))
                .append(HexDecryptUtils.decrypt(new byte[]{}, 212))
                .append(TextUtils.isEmpty(info.getBrand()) ? "" : info.getBrand())
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 19))
                .append(HexDecryptUtils.decrypt(new byte[]{}, 236))
                .toString();
    }

    public final void applyDialogWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp == null) {
            return;
        }

        // Screen's smaller side minus a 12dp margin on each side
        int min = DeviceInfo.getScreenMinSize(SdkGlobals.getApplication()) - DeviceInfo.dpToPx(SdkGlobals.getApplication(), 12.0F) * 2;

        lp.width = min;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void show(DownloadAdInfo extra, final PopupCallback callback) {
        // With no ad info or no live activity, nothing is shown and no callback fires.
        if (null == extra) {
            return;
        }
        Activity activity = ActivityHolder.getInstance().getActivity();
        if (activity == null || ActivityUtils.isActivityGone(activity)) {
            return;
        }

        ActivatePopupStyleViewA styleView = ActivatePopupStyleViewA.a(activity);
        styleView.setTitle(buildTitle(extra));
        styleView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelClicked(v);
                }
            }
        });

        styleView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpenClicked(v);
                }
            }
        });
        // The timer runs on the view and, when it fires, dismisses whatever dialog the field holds
        // at that moment.
        styleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                StyleADialogPresenter.this.dismiss();
            }
        }, extra.getPopExposedTime());

        dialog = new Dialog(activity, ResourceIds.getIdOfTypeG(HexDecryptUtils.decrypt(new byte[]{}, 59)));
        dialog.setContentView(styleView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (callback != null) {
                    callback.onAttached();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDetached();
                }
            }
        });
        // The width goes into the window attributes after the content is set and before show.
        applyDialogWidth(dialog);
        // With outside touch and back both disabled, the dialog closes only through dismiss, from
        // the timer, dismissIf or a caller; the buttons only forward to the callback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
