/*
 * Hands a service binder from the Android connection callback to a waiting thread through a queue:
 * a caller binds with this connection, then calls awaitBinder once, which blocks until
 * onServiceConnected enqueues the binder.
 */
package app.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BlockingServiceConnection implements ServiceConnection {

    public boolean bound = false;

    public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

    public IBinder awaitBinder() throws InterruptedException {
        // The connection is single use, so a second call throws even if the first was interrupted
        // while waiting.
        if (bound) {
            throw new IllegalStateException();
        }
        bound = true;
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            binderQueue.put(iBinder);
        } catch (InterruptedException unused) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
