/*
 * Stand-in for the ad SDK's native bridge (its library is not in this project). It does what can be done without
 * the native code: the cipher calls hand the bytes back as they stand (no key is available), the stack logger is a
 * plain Java object with an empty list, and every other call gives null, false or 0.
 */
package yaq;

import com.qq.ads.comm.plugin.util.StackLogger;

public final class gdtadv {
    private gdtadv() {
    }

    public static Object getobjresult(int id, int kind, Object... args) {
        switch (id) {
            case 226: // CipherUtil.encrypt
            case 228: // CipherUtil.decrypt
            case 230: // CipherUtil.encryptWithKey
            case 231: // CipherUtil.decryptWithKey
                return args.length > 0 && args[0] instanceof byte[] ? args[0] : new byte[0];
            case 289: // StackLogger.getInstance
                return StackLogger.InstanceHolder.INSTANCE;
            default:
                return null;
        }
    }

    public static boolean getZresult(int id, int kind, Object... args) {
        return false;
    }

    public static void getVresult(int id, int kind, Object... args) {
    }

    public static int getIresult(int id, int kind, Object... args) {
        return 0;
    }
}
