/*
 * Runnable that attaches the static floating view to the manager's root layout when FloatUtils
 * allows it for that layout's context, and otherwise only records an analytics page view. On the
 * allowed path it first detaches the view from any current parent, then records one page view, or
 * two when the context is a NativeActivity, and attaches the view last. The root layout is fetched
 * from the manager on each use, so it must be non-null for the whole run or a NullPointerException
 * is thrown.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatAnimUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUtils;

public class FloatWindowShowTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;

    public FloatWindowShowTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (FloatUtils.canShowFloatView(MiFloatManager.getRootLayout(manager).getContext())) {
            // Detaching first matters because ViewGroup.addView throws IllegalStateException for a
            // child that still has a parent, for example when the task runs twice in a row.
            FloatAnimUtils.removeFromParent(MiFloatManager.mFloatView);
            // This event is recorded in addition to the general one below, not instead of it, so a
            // NativeActivity host produces two page views per show.
            if (MiFloatManager.getRootLayout(manager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                        .curpageName(HexDecryptUtils.decrypt(new byte[]{}, 240))
                        .curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 99))
                        .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 116))
                        .build());
            }

            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 164))
                    .curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 31))
                    .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 200))
                    .build());
            // Attaching comes after both tracking calls, so the events are recorded even if
            // addView then throws.
            MiFloatManager.getRootLayout(manager).addView(MiFloatManager.mFloatView);
        } else {
            // Denied path: the view is neither removed nor added, so a float already attached
            // elsewhere stays where it is; only a different event is recorded.
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(HexDecryptUtils.decrypt(new byte[]{}, 63))
                    .curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 246))
                    .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 11))
                    .build());
        }
    }
}
