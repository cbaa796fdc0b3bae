/*
 * Handles broadcasts whose action matches either of two fixed strings and logs a debug message,
 * choosing one of two texts by comparing the action with a third string; any other action is
 * ignored.
 */
package com.xiaomi.onetrack.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 0)) || action.equals(HexDecryptUtils.decrypt(new byte[]{}, 37))) {
            String msg = action.equals(HexDecryptUtils.decrypt(new byte[]{}, 95))
                    ? Base64DecryptUtils.decrypt(new byte[]{}, 44)
                    : Base64DecryptUtils.decrypt(new byte[]{}, 186);
            // Nothing else happens here: the receiver keeps no state and changes nothing.
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 135), msg);
        }
    }
}
