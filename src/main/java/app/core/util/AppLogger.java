/*
 * Writes leveled messages to Logcat, and each log*, print* and debugConcat method first compares
 * the shared static logLevel with its own threshold. The tag is rebuilt by buildTag on every call
 * from the prefix, the caller tag, the optional moduleName and subTag, and a thread label, so
 * changes to these fields show up in the next entry. The log* methods append a stack trace through
 * withStackTrace, while the print* methods split long text through printChunked.
 */
package app.core.util;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 日志工具类，输出到 Logcat。
 *
 * 日志标签包含：
 * - 固定前缀：PRE_STR
 * - logTag 为调用者传入的日志标签
 * - 可选的 moduleName 与 subTag
 * - 当前线程
 * - Throwable 可通过 e 传入完整栈信息（其中的 IP 地址会被替换）
 *
 */
public class AppLogger {


    /**
     * 日志级别：
     * logLevel >= 0 输出 error
     * logLevel >= 1 输出 warning
     * logLevel >= 2 输出 info
     * logLevel >= 3 输出 debug
     */

    public static int logLevel=1;

    /** 可选的附加标签，非空时写入日志标签 */
    public static volatile String subTag;

    /** 可选的模块名，非空时写入日志标签 */
    public static String moduleName;

    /** 主线程 id，用于区分当前线程是否主线程 */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();

    /** 固定前缀 */
    public static String PRE_STR = Base64DecryptUtils.decrypt(new byte[]{  }, 120);


    /********* debug 开关 *************/
    /**
     * 开关立即生效
     * @param  debugOpen:是否开启全部级别的日志
     *
     */
    public static void setDebugEnabled(boolean debugOpen) {
        // Any value of 3 or more enables every level; 1000 simply stays above all thresholds used
        // here. Turning it off returns to 1, which still keeps warnings and errors.
        if (debugOpen){
            logLevel=1000;
        }else {
            logLevel=1;
        }
    }

    /**
     *
     * @param streams: (可变参数)打印的内容
     */
    public static void debugConcat( String local,Object... streams) {
        // The level check comes before the concatenation, so disabled debug output costs no string
        // building.
        if (logLevel<3) {
            return;
        }

        if (streams==null){
            return;
        }

        StringBuilder sb=new StringBuilder();
        // Null elements are skipped, so ("a", null, 5) produces "a5".
        for (Object stream : streams) {
            if (stream!=null){
               sb.append(stream.toString());
            }
        }

        // printDebug checks the level again and chunks the text; an empty result is dropped by
        // printChunked.
        printDebug(local, sb.toString());
    }

    /**
     * 获取简单日志标签
     */
    public static String buildTag(String logTag) {
        // 当前线程名称
        String threadName;
        // The main thread gets a fixed label; other threads use their name, or their numeric id
        // when the name is empty.
        if (mainThreadId == Thread.currentThread().getId()){
            threadName = Base64DecryptUtils.decrypt(new byte[]{  }, 166);
        }else {
            threadName = TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName();
        }

        // The append order fixes the tag layout: prefix, caller tag, optional module, optional
        // subTag, then the thread label.
        StringBuilder tagBuilder = new StringBuilder();
        tagBuilder.append(PRE_STR)
                .append(HexDecryptUtils.decrypt(new byte[]{  }, 102)).append(logTag)
                .append(HexDecryptUtils.decrypt(new byte[]{  }, 224));

        // 如果 moduleName 变量有赋值，则显示包含 moduleName。
        if (!TextUtils.isEmpty(moduleName)) {
            tagBuilder.append(moduleName).append(HexDecryptUtils.decrypt(new byte[]{  }, 208));
        }

        // subTag is volatile, so a value set on one thread is seen by tags built afterwards on
        // other threads.
        if (!TextUtils.isEmpty(subTag)) {
            tagBuilder.append(HexDecryptUtils.decrypt(new byte[]{  }, 48)).append(subTag).append(Base64DecryptUtils.decrypt(new byte[]{  }, 66)).append(HexDecryptUtils.decrypt(new byte[]{  }, 75));
        }

        tagBuilder.append(HexDecryptUtils.decrypt(new byte[]{  }, 17)).append(threadName).append(HexDecryptUtils.decrypt(new byte[]{  }, 231));

        return tagBuilder.toString();
    }

    public static void logInfo(String logTag, String msg, Throwable throwable){
        if (logLevel<2) {
            return;
        }
        // Info needs logLevel 2 or more, which the default of 1 does not meet.
        Log.i(buildTag(logTag), withStackTrace(msg, throwable));
    }

    public static void logWarning(String logTag, String msg, Throwable throwable){
        if (logLevel<1) {
            return;
        }
        Log.w(buildTag(logTag), withStackTrace(msg, throwable));
    }

    public static void logError(String logTag, String msg, Throwable throwable) {
        // setDebugEnabled only writes 1000 or 1, so errors are skipped only when logLevel is set
        // negative directly.
        if (logLevel<0) {
            return;
        }
        Log.e(buildTag(logTag), withStackTrace(msg, throwable));
    }

    public static void logDebug(String logTag, String msg, Throwable throwable) {
        if (logLevel<3) {
            return;
        }
        Log.d(buildTag(logTag), withStackTrace(msg, throwable));
    }



    /********* 多段打印 *************/
    public static void printInfo(String logTag, String logContent) {
        if (logLevel<2) {
            return;
        }
        printChunked(buildTag(logTag), logContent, 2);
    }

    public static void printWarning(String logTag, String logContent) {
        if (logLevel<1) {
            return;
        }
        printChunked(buildTag(logTag), logContent, 1);
    }

    public static void printError(String logTag, String logContent) {
        if (logLevel<0) {
            return;
        }
        printChunked(buildTag(logTag), logContent, 0);
    }

    public static void printDebug(String logTag, String logContent) {
        if (logLevel<3) {
            return;
        }
        printChunked(buildTag(logTag), logContent, 3);
    }


    /**
     * type picks the Log method: 0 error, 1 warning, 2 info, 3 debug, 4 verbose; any other value
     * prints nothing. For 6500 characters, i runs 0 to 2, giving the chunks [0,3000), [3000,6000)
     * and [6000,6500).
     */
    public static void printChunked(String tag, String logContent, int type) {
        if (TextUtils.isEmpty(logContent)) {
            return;
        }
        final int maxChunk = 3000;
        for (int i = 0; i <= logContent.length() / maxChunk; i++) {
            int start = i * maxChunk;
            int end = Math.min(logContent.length(), (i + 1) * maxChunk);
            // When the length is an exact multiple, such as 6000, the last pass has start == end
            // == 6000, and this guard skips that empty chunk.
            if (start < end) {
                String part = logContent.substring(start, end);
                switch (type) {
                    case 0:
                        Log.e(tag, part);
                        break;
                    case 1:
                        Log.w(tag, part);
                        break;
                    case 2:
                        Log.i(tag, part);
                        break;
                    case 3:
                        Log.d(tag, part);
                        break;
                    case 4:
                        Log.v(tag, part);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static String withStackTrace(String msg, Throwable e) {
        // For a null throwable Log.getStackTraceString returns an empty string, so msg is still
        // returned, followed by the separator.
        String stack = Log.getStackTraceString(e);
        // Only the stack text is masked; every match of Patterns.IP_ADDRESS is replaced with fixed
        // text, while msg is left unchanged.
        stack = Patterns.IP_ADDRESS.matcher(stack).replaceAll(HexDecryptUtils.decrypt(new byte[]{  }, 107));
        return msg + HexDecryptUtils.decrypt(new byte[]{  }, 102) + stack;
    }
}
