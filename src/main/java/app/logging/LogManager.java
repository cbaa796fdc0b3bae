/*
 * Keeps one shared logger that sends every message to an optional LogPrinter. Non-empty messages
 * also go to a LogcatLogger, which setEnabled switches on and off.
 */
package app.logging;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
    public static volatile LogManager instance;
    public  static ReentrantLock lock=new ReentrantLock();
    public LogcatLogger logcatLogger;
    public LogManager(){
        logcatLogger = new LogcatLogger();
    }
    /**
     * The volatile field lets the first, unlocked check skip locking once the instance exists. The
     * second check, under the lock, stops two threads from each creating an instance.
     */
    public static LogManager getInstance(){
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public void setEnabled(boolean enabled){
        if(logcatLogger!=null){
            logcatLogger.setEnabled(enabled);
        }
    }

    /**
     * Optional extra output. It receives each message whole, including empty ones, before any
     * logcat splitting.
     */
    public LogPrinter printer;

    /**
     * 打印Log
     */
    public void log(int priority, String tag, String msg, Throwable tr) {
        if(printer!=null){
            printer.print(priority,tag, msg,tr);
        }
        // 超出长度的Log分段打印
        if(logcatLogger==null||TextUtils.isEmpty(msg)){
            return;
        }
        // Splits messages into 3000-character pieces, and the last piece takes the rest. A
        // 7500-character message gives countOfSub 2, so the pieces cover 0 to 3000 and 3000 to
        // 7500.
        int segmentSize = 3 * 1000;
        int countOfSub = msg.length()/segmentSize;

        if (countOfSub >= 1) { // 长度达到3000
            for (int i = 0; i < countOfSub; i++) {
                String sub;
                if(i==countOfSub - 1)
                {
                    sub = msg.substring(i * segmentSize);
                }else{
                    sub = msg.substring(i * segmentSize, (i + 1) * segmentSize);
                }
                logcatLogger.print(priority,tag, sub,tr);
            }
        } else {
            logcatLogger.print(priority,tag, msg,tr);
        }
    }
}
