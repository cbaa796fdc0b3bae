/*
 * Posts runnables, at once or after a delay in milliseconds, to one shared Handler. That Handler
 * comes from MessageDispatcher.getInstance() when HandlerHolder first loads, and every method uses
 * it.
 */
package ads.banner.tracking;

import android.os.Handler;

import app.messaging.MessageDispatcher;

public class ThreadUtils {

    public static void runOnMainThread(Runnable runnable) {
        HandlerHolder.getHandler().post(runnable);
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayed) {
        HandlerHolder.getHandler().postDelayed(runnable, delayed);
    }

    public static Handler getMainHandler() {
        return HandlerHolder.getHandler();
    }

    public static class HandlerHolder {

        public static final Handler handler =  MessageDispatcher.getInstance();

        public static Handler getHandler() {
            return handler;
        }
    }
}
