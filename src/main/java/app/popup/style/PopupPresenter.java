/*
 * Contract for showing a download-ad popup and reporting its lifecycle: show passes callbacks for
 * attach, open click, cancel click and detach, and dismiss tears the popup down.
 */
package app.popup.style;

import android.view.View;

import ad.popup.manager.DownloadAdInfo;

public interface PopupPresenter {

    interface PopupCallback {
        void onAttached();
        void onOpenClicked(View v);
        void onCancelClicked(View v);
        void onDetached();
    }

    void dismiss();

    void show(DownloadAdInfo extra, PopupCallback callback);
}
