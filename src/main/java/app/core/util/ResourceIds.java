/*
 * Looks up Android resource identifiers by type and name in the application's own package, using
 * the context held by SdkGlobals. Most methods are thin wrappers that fix the type argument, some
 * with literal type names and some with values decoded at call time. Several wrappers are aliases
 * of one another. One method instead reads an int-array field from a resource class by reflection.
 */
package app.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;

public class ResourceIds {

    public static int getResId(String type, String name) {
        Context context = SdkGlobals.getAppContext();
        // getIdentifier returns 0 when nothing matches, and that 0 passes unchanged through every
        // wrapper. SdkGlobals.getAppContext throws IllegalStateException if init has not stored a
        // context yet.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdOfType18(String name) {
        return getResId(Base64DecryptUtils.decrypt(new byte[]{}, 18), name);
    }
    public static int getIdOfType147(String name) {
        return getResId(Base64DecryptUtils.decrypt(new byte[]{}, 147), name);
    }

    public static int getIdOfType56(String name) {
        return getResId(HexDecryptUtils.decrypt(new byte[]{}, 56), name);
    }

    public static int[] getIntArrayResource(Context context, String name) {
        try {
            // The class name is the context's package name followed by a decrypted suffix.
            Class<?> resourceClass = Class.forName(
                    context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 160)
            );
            for (Field field : resourceClass.getFields()) {
                if (TextUtils.equals(field.getName(), name)) {
                    // Static fields are read with a null receiver. A field that is not an int[]
                    // makes the cast throw, and the catch turns that into the empty result.
                    Object value = field.get(null);
                    return (int[]) value;
                }
            }
        } catch (Throwable ignored) {
        }
        // An empty array, never null, covers a missing class, a missing field and any reflection
        // or cast failure.
        return new int[0];
    }

    public static int getIdOfType186(String name) {
        return getResId(Base64DecryptUtils.decrypt(new byte[]{}, 186), name);
    }

    public static int getIdOfType145(String name) {
        return getResId(HexDecryptUtils.decrypt(new byte[]{}, 145), name);
    }

    public static int getIdOfType98(String name) {
        return getResId(Base64DecryptUtils.decrypt(new byte[]{}, 98), name);
    }

    public static int getIdOfType223(String name) {
        return getResId(HexDecryptUtils.decrypt(new byte[]{}, 223), name);
    }

    public static int getIdOfType196(String name) {
        return getResId(Base64DecryptUtils.decrypt(new byte[]{}, 196), name);
    }

    public static int getId(String name) {
        return getResId("id", name);
    }

    public static int getViewId(String name) {
        // Same lookup as getId: resource type "id".
        return getId(name);
    }

    public static int getIdOfTypeA(String name) {
        // Another alias of getId.
        return getId(name);
    }

    public static int getLayoutId(String name) {
        return getResId("layout", name);
    }

    public static int getIdOfTypeF(String name) {
        // Same lookup as getLayoutId.
        return getLayoutId(name);
    }

    public static int getIdOfTypeG(String name) {
        return getResId("style", name);
    }

    public static int getDrawableId(String name) {
        return getResId("drawable", name);
    }

    public static int getColorId(String name) {
        return getResId("color", name);
    }

    public static int getAnimId(String name) {
        return getResId("anim", name);
    }
}
