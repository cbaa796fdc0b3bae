/*
 * Mutable per-package record of a download's last status code and progress, kept in
 * DownloadManager2's downloadStates map and updated in place by DownloadReceiver.
 */
package app.download.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DownloadState {
    public int status;
    public int progress;

    /**
     * Defaults to true; none of the receiver's updates change it.
     */
    public boolean active = true;

    public DownloadState(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{}, 0xf8) + progress + Base64DecryptUtils.decrypt(new byte[]{}, 0xee) + active + HexDecryptUtils.decrypt(new byte[]{}, 0xac) + status + "}";
    }
}
