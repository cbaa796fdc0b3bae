package app.core.util;

/**
 * 字符串工具类，统一处理空判断与默认值。
 */
public final class StringUtils {

    /** 是否为 null 或空串 */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** 是否非空（即 !isEmpty） */
    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** null 直接返回 ""，否则返回原串 */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
