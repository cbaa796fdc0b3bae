/*
 * Writes messages to Android logcat under a fixed prefix joined to the caller's tag, picking the
 * Log method by priority. If Log.isLoggable says the prefix tag is loggable at that priority, the
 * message gets the calling class, method and line prepended. In that case it prints even when the
 * logger is disabled.
 */
package app.logging;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LogcatLogger implements LogPrinter {
    public boolean enabled = true;
    public String tag =HexDecryptUtils.decrypt(new byte[]{}, 49);

    public LogcatLogger(){

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void print(int priority,String customTag, String msg, Throwable tr) {
        boolean customLog = Log.isLoggable(tag, priority);

        if(!enabled&&!customLog){
            return;
        }
        if (customLog) {
            // The fixed index assumes a set number of frames between the logging caller and this
            // method. Adding or removing a wrapper layer changes which frame is reported.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[5];
            String clazz = caller.getClassName();
            String method =caller.getMethodName();
            int line = caller.getLineNumber();

            String separator = HexDecryptUtils.decrypt(new byte[]{}, 27);
            int index =clazz.lastIndexOf(separator);
            clazz = clazz.substring(index + separator.length());
            msg = clazz + Base64DecryptUtils.decrypt(new byte[]{}, 81) +method+Base64DecryptUtils.decrypt(new byte[]{}, 197)+line+Base64DecryptUtils.decrypt(new byte[]{}, 79)+msg;
        }
        // The prefix and the caller's tag are joined with nothing between them.
        String logTag = tag + customTag;

        switch (priority){
            case Log.VERBOSE:
                Log.v(logTag, msg,tr);
                break;
            case Log.DEBUG:
                Log.d(logTag, msg,tr);
                break;
            case Log.INFO:
                Log.i(logTag, msg,tr);
                break;
            case Log.WARN:
                Log.w(logTag, msg,tr);
                break;
            case Log.ERROR:
                Log.e(logTag, msg,tr);
                break;
            // Unknown priorities are logged at info level, and the throwable is left out.
            default:
                Log.i(logTag, msg);
        }
    }
}
