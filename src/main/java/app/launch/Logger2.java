/*
 * Logs to logcat behind a level gate held in the static level field. Error and exception calls run
 * at level 0 and above, and debug calls only at 3 and above, so at the default of 1 only errors
 * and exceptions appear. Each call decorates its tag through formatMessage. Messages go through
 * logChunks, which splits long text, while logException masks IP addresses in the stack trace and
 * logs a single entry.
 */
package app.launch;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.regex.Matcher;

public class Logger2 {
    public static String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 123);
    public static int level = 1;
    /**
     * Captured once at class load so formatMessage can tell the main thread apart by id.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();

    /**
     * Builds the tag used for logcat from the prefix, the tag and a thread marker, joined by fixed
     * separators. The main thread gets a fixed marker; other threads get their name, or their
     * numeric id when the name is empty.
     */
    public static String formatMessage(String tag) {
        boolean isMainThread = mainThreadId == Thread.currentThread().getId();
        String thrdId;
        if (isMainThread) {
            thrdId = HexDecryptUtils.decrypt(new byte[]{}, 202);
        } else {
            boolean isEmpty = TextUtils.isEmpty(Thread.currentThread().getName());
            if (isEmpty) {
                thrdId = String.valueOf(Thread.currentThread().getId());
            } else {
                thrdId = Thread.currentThread().getName();
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 166));
        sb.append(tag);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 71));

        if (!TextUtils.isEmpty(null)) {
            sb.append((String) null);
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 92));
        }

        if (!TextUtils.isEmpty(null)) {
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 154));
            sb.append((String) null);
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 255));
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 251));
        }
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 222));
        sb.append(thrdId);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 183));

        return sb.toString();
    }

    // level: 0 = error, 1 = warn, 2 = info, 3 = debug, 4 = verbose
    public static void logChunks(String tag, String message, int level) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // Example: 6500 chars gives chunkCount 2 and chunks [0,3000), [3000,6000) and [6000,6500).
        // At exactly 6000 chars, the third pass has start equal to end and is skipped. A level
        // outside 0 to 4 prints nothing.
        final int maxLogSize = 3000;
        int chunkCount = message.length() / maxLogSize;

        for (int i = 0; i <= chunkCount; i++) {
            int start = i * maxLogSize;
            int end = Math.min(message.length(), (i + 1) * maxLogSize);

            if (start < end) {
                String chunk = message.substring(start, end);
                switch (level) {
                    case 4:
                        Log.v(tag, chunk);
                        break;
                    case 3:
                        Log.d(tag, chunk);
                        break;
                    case 2:
                        Log.i(tag, chunk);
                        break;
                    case 1:
                        Log.w(tag, chunk);
                        break;
                    case 0:
                        Log.e(tag, chunk);
                        break;
                }
            }
        }
    }

    public static void logDebug(String tag, String msg) {
        if (level >= 3) {
            logChunks(formatMessage(tag), msg, 3);
        }
    }

    public static void logError(String tag, String msg) {
        if (level >= 0) {
            logChunks(formatMessage(tag), msg, 0);
        }
    }

    /**
     * Concatenates the non-null args with no separator and logs the result at debug; nulls are
     * dropped silently.
     */
    public static void logDebugArgs(String tag, Object ...args) {
        if (level >= 3) {
            StringBuilder sb = new StringBuilder();
            for (Object o : args) {
                if (o != null) {
                    sb.append(o.toString());
                }
            }
            logDebug(tag, sb.toString());
        }
    }

    /**
     * The masked stack trace is appended to msg and written as one Log.e entry, without chunking.
     */
    public static void logException(String tag, String msg, Throwable throwable) {
        if (level >= 0) {
            tag = formatMessage(tag);
            // Match IP addresses in the stack trace
            Matcher matcher = Patterns.IP_ADDRESS.matcher(android.util.Log.getStackTraceString(throwable));
            // Replace IP addresses with the masked version
            String maskedStr = matcher.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 160));
            Log.e(tag, msg + Base64DecryptUtils.decrypt(new byte[]{}, 26) + maskedStr);
        }
    }

}
