/*
 * Sends a broadcast through the SDK's Application. Each method picks one of two decoded action
 * names by its boolean argument, and the intent carries no extras or explicit target.
 */
package app.analytics.broadcast;

import android.app.Application;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.SdkGlobals;

/**
 * 广播发送工具类
 *
 */
public class BroadcastSender {

    /**
     * 发送主要广播，广播动作由参数决定
     */
    public static void sendPrimaryBroadcast(boolean useHexString) {
        Application application = SdkGlobals.getApplication();
        // True selects the hex-decoded action and false the Base64-decoded one.
        Intent intent = useHexString ?
            new Intent(HexDecryptUtils.decrypt(new byte[]{}, 72)) :
            new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 25));
        
        application.sendBroadcast(intent);
    }

    /**
     * 发送次要广播，广播动作由参数决定
     */
    public static void sendSecondaryBroadcast(boolean useBase64) {
        Application application = SdkGlobals.getApplication();
        // The mapping is reversed from the primary method: here true selects the Base64-decoded
        // action.
        Intent intent = useBase64 ?
            new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 196)) :
            new Intent(HexDecryptUtils.decrypt(new byte[]{}, 55));
        
        application.sendBroadcast(intent);
    }

}
