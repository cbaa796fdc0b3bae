/*
 * Adapts the IdCardService interface onto the Reporter and UpdateDialog singletons, forwarding
 * each call to them and keeping no state of its own.
 */
package app.report.upload;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.razerdp.annotations.modules.ServiceImpl;

import app.callback.result.ResultCallback;
import app.messaging.service.IdCardService;
import ads.banner.tracking.LogUtils;

@ServiceImpl
public class IdCardServiceImpl implements IdCardService {

    @Override
    public int getLimit() {
        // The limit is read straight from Reporter's reportedTotal field on every call, so it
        // reflects whatever that singleton currently holds.
        return Reporter.getInstance().reportedTotal;
    }

    @Override
    public void register(ResultCallback callback) {
        // A null callback is dropped silently rather than handed on to Reporter.
        if (callback == null) {
            return;
        }
        Reporter.getInstance().registerCallback(callback);

    }

    @Override
    public void init(Context context) throws InterruptedException {
        UpdateDialog dr = UpdateDialog.getInstance();
        // getInstance may return null here, in which case no retry timer starts, but the log line
        // below is still written.
        if (dr != null) {
            dr.startRetryTimer(context);
        }
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 61),
                Base64DecryptUtils.decrypt(new byte[]{}, 66));
    }

    @Override
    public void setMode(int mode) {
        // The second argument to Reporter.setMode is always null from this entry point.
        Reporter.getInstance().setMode(mode, null);
    }
}
