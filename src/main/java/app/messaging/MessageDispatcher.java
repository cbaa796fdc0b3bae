/*
 * Main-thread Handler singleton that hands each message it receives to every registered
 * MessageListener, newest first, and logs an error when none are registered. Listeners are kept in
 * a public Vector that handleMessage reads through getListenerCount and notifyListeners.
 */
package app.messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Vector;

public class MessageDispatcher extends Handler {

    public interface MessageListener {
        void onMessage(Message message);
    }

    public Vector<MessageListener> listeners = new Vector<>();

    public MessageDispatcher() {
        // Binding to the main looper makes handleMessage, and so every listener call, run on the
        // main thread.
        super(Looper.getMainLooper());
        Log.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 4));
    }

    /**
     * Singleton instance
     */
    public static MessageDispatcher getInstance() {
        return MessageDispatcher.InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call.
         */
        public static final MessageDispatcher instance = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return instance;
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (getListenerCount() > 0) {
            notifyListeners(message);
        } else {
            Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 232));
        }
    }

    public synchronized int getListenerCount() {
        return listeners.size();
    }

    // Notifies listeners from the last registered to the first
    public final void notifyListeners(Message message) {
        // Iterating over a copy means listeners added or removed during dispatch do not affect
        // this pass.
        Object[] lst = listeners.toArray();
        // Runs in reverse order: listeners added as A, B, C are called as C, B, A.
        for (int idx = lst.length - 1; idx >= 0; idx--) {
            ((MessageListener) lst[idx]).onMessage(message);
        }
    }

    public static final String TAG = MessageDispatcher.class.getSimpleName();
}
