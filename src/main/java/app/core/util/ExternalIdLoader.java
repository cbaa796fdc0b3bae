/*
 * Loads an identifier by reflection: a class and a static method taking a Context, both named by
 * decoded strings, are looked up and invoked, and the result is logged. Any exception, including a
 * missing class or a non-String result, is swallowed and leaves the return value null.
 */
package app.core.util;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

/**
 * 外部唯一标识加载（app.ads.sdk.internal.core.util）
 */
public class ExternalIdLoader {
    public static String loadIdentifier(Context context) {
        String identifier =  null;
        try {
            Class<?> className = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 109));
            Method idMethod = className.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 157), Context.class);
            identifier = (String)idMethod.invoke(null, context);
            AppLogger.printDebug(HexDecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 204) + identifier);
        } catch (Exception e) {
        }
        return  identifier;
    }
}
