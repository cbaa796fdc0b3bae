/*
 * Loads a class by name when this class is initialised, creates one shared instance of it, and
 * caches four of its Context-taking methods in static fields. Callers pass one of those methods to
 * a(Context, Method), which invokes it on the shared instance and returns its String result, or
 * null on any failure. If loading stops partway, any fields not yet assigned stay null, and
 * lookups that use them return null.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;

import java.lang.reflect.Method;

public class d_2 {
    public static Class<?> b;
    public static Object a;
    public static Method c;
    public static Method d;
    public static Method e;
    public static Method f;

    static {
        // 通过反射加载实现类并查找所需方法
        try {
            b = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 180));
            // newInstance needs an accessible no-arg constructor; if it fails, a and all four
            // method fields stay null.
            a = b.newInstance();
            d = b.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 201), Context.class);
            c = b.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 3), Context.class);
            e = b.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 101), Context.class);
            f = b.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 93), Context.class);
        } catch (Exception e) {
            MLog.e(HexDecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 7), e);
        }
    }

    public static String a(Context context) {
        return a(context, c);
    }

    public static String a(Context context, Method method) {
        // Both the instance and the method must exist; otherwise the method returns null without
        // trying the call.
        if (a != null && method != null) {
            try {
                Object invoke = method.invoke(a, context);
                if (invoke != null) {
                    // The cast expects a String; any other return type throws ClassCastException,
                    // which the catch below logs and turns into null.
                    return (String) invoke;
                }
            } catch (Exception e) {
                MLog.e(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 250), e);
            }
        }
        return null;
    }
}
