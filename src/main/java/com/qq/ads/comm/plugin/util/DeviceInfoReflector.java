/*
 * Reads a device value and an on/off flag through reflection, and an integer from the secure
 * settings. The value and the flag are cached in public static fields after their first lookup.
 * isFlagEnabled gates the other two methods: when it is false, getCachedValue stores an empty
 * string and getSecureSettingInt returns -1 without reading anything. invokeWithFallback turns
 * every failure into its fallback argument, so callers see no reflection exception.
 */
package com.qq.ads.comm.plugin.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;

import java.lang.reflect.Method;

public class DeviceInfoReflector {
    /**
     * Null means not yet computed; once set to true or false it is never recomputed.
     */
    public static Boolean cachedFlag = null;  // 初始化为null
    public static String cachedValue = null;  // 缓存反射获取的值

    /**
     * 获取反射调用的结果值（带缓存）
     */

    public static String getCachedValue() {
        // A null result from the reflective call leaves this field null, so the next call repeats
        // the lookup.
        if (cachedValue == null) {  // 如果缓存中没有值
            if (isFlagEnabled()) {  // 如果 flag 为 true
                cachedValue = invokeWithFallback(HexDecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 183));
            } else {
                cachedValue = "";  // 赋空值
            }
        }
        return cachedValue;    // 可能返回 null
    }

    /**
     * 安全调用反射（带降级机制）
     */
    public static String invokeWithFallback(String value, String useGlobal) {
        // An empty or null key skips reflection and returns the fallback directly.
        if (TextUtils.isEmpty(value)) return useGlobal;
        String result = useGlobal;
        try {
            Class<?> targetClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 65));
            Method getterMethod = targetClass.getDeclaredMethod(HexDecryptUtils.decrypt(new byte[]{}, 105), String.class);

            // The class object is passed as the receiver, which Java ignores for a static method;
            // a non-static target makes invoke throw, and the catch then returns the fallback.
            result = (String) getterMethod.invoke(targetClass, value);
            AdLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 229) + result, new Object[0]);
            return result;

        } catch (Throwable t) {
            AdLog.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 123) + t.getMessage());
        }
        return result;
    }

    /**
     * 读取 Settings.Secure 中的整型配置
     */
    public static int getSecureSettingInt() {
        // -1 also comes back when the setting is absent or not an integer, since getInt returns
        // its default in those cases.
        if (!isFlagEnabled()) return -1;
        return Settings.Secure.getInt(ContextHolder.getInstance().getContext().getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 77), -1);
    }

    /**
     * 获取开关值（带缓存）
     * 初始化逻辑：
     * 1. 通过反射调用目标类的无参方法
     * 2. 如果结果等于预期值，则设置 cachedFlag 为 true；否则设置为 false
     * 3. 如果反射过程中发生异常，则默认设置为 false
     */
    public static boolean isFlagEnabled() {
        if (cachedFlag == null) {  // 如果缓存中没有值
            String classPathKey = HexDecryptUtils.decrypt(new byte[]{}, 126);
            try {
                Class<?> targetClass = Class.forName(classPathKey);
                String flagName = Base64DecryptUtils.decrypt(new byte[]{}, 5);
                Method flagMethod = targetClass.getMethod(flagName);
                flagMethod.setAccessible(true);
                String expected = Base64DecryptUtils.decrypt(new byte[]{}, 13);

                // equals is called on the expected string, so a null or non-String result gives
                // false instead of throwing.
                cachedFlag = expected.equals(flagMethod.invoke(targetClass));  // 结果等于预期值时为 true；否则为 false
            } catch (Exception e) {
                cachedFlag = false;
            }
        }
        return cachedFlag;  // 返回缓存的布尔值
    }
}
