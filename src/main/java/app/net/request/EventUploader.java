/*
 * Queues event strings and posts them over HTTP from a background thread. obtain returns the
 * shared instance and, on its first call, builds the OkHttp client and starts the worker. Callers
 * add data with enqueue, and the worker drains pendingEvents oldest first, passing each item to
 * postEvent. The target URL comes from getCachedId, which reads it from the SdkManager session and
 * keeps it once found.
 */
package app.net.request;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import ads.banner.tracking.LogUtils;
import app.singleton.Singleton;
import app.tracking.sdk.common.setup.Bootstrap;
import app.bootstrap.SdkManager;

import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class EventUploader extends Singleton {

    /**
     * A copy-on-write list, so enqueue on caller threads and remove(0) on the worker thread can
     * run at the same time without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<String> pendingEvents;
    public OkHttpClient client;
    public boolean initialized;
    /**
     * Stays empty until getCachedId finds a session value, and while it is empty the session
     * lookup is repeated on each call.
     */
    public String cachedId;


    public EventUploader() {
        this.pendingEvents = new CopyOnWriteArrayList<>();
        this.client = null;
        this.initialized = false;
        new Bootstrap();
        this.cachedId = "";
    }

    public static void sendQueued(EventUploader uploader, String data) {
        uploader.postEvent(data);
    }

    public static EventUploader obtain() {
        // The instance is shared through Singleton, so initClient's flag makes every later obtain
        // call skip setup.
        EventUploader uploader = (EventUploader) Singleton.getInstance(EventUploader.class);
        uploader.initClient();
        return uploader;
    }

    public final void initClient() {
        if (this.initialized) return;
        // The flag is set before the client is built, so a later call returns at once and
        // initClient never starts a second worker thread.
        this.initialized = true;
        this.client = new OkHttpClient();
        // newBuilder starts from the default client's settings, and the 10-second timeouts and
        // direct connection take effect only in the rebuilt client stored below.
        OkHttpClient.Builder cb = this.client.newBuilder();
        cb.connectTimeout(10L, TimeUnit.SECONDS);
        cb.readTimeout(10L, TimeUnit.SECONDS);
        cb.writeTimeout(10L, TimeUnit.SECONDS);
        cb.proxy(Proxy.NO_PROXY);
        this.client = cb.build();
        startWorker();
    }

    // Sends the event, trying up to three times until the server answers 200.
    public final void postEvent(String data) {
        try {
            byte[] dataBytes = data.getBytes();
            // The body is built once outside the loop and reused for each attempt.
            RequestBody cp = RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 38)), dataBytes);
            int retryCount = 3;
            while (retryCount > 0) {
                Request.Builder rb = new Request.Builder();
                // The URL is read again on each attempt, so a session value that appears between
                // attempts is picked up.
                rb.url(getCachedId());
                rb.post(cp);
                Request request = rb.build();
                OkHttpClient client = this.client;
                Response response = client.newCall(request).execute();
                int statusCode = response.code();
                // The whole body is read before close, and it is used only for the log line.
                String responseBody = response.body().string();
                response.close();

                String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 34);
                String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 151) + responseBody;
                LogUtils.logInfo(logTag, logMsg);

                // Any other status, including 201 or 204, counts as a failure and uses up one
                // attempt.
                if (statusCode == 200) {
                    return;
                }
                retryCount--;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // Background loop that takes queued events one at a time and sends them.
    public void startWorker() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        // Polls every 10 ms. An interrupt is printed and the loop goes on.
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (EventUploader.this.pendingEvents.size() > 0) {
                        // Index 0 holds the oldest item, so events go out in the order enqueue
                        // added them.
                        String data = EventUploader.this.pendingEvents.remove(0);
                        EventUploader.sendQueued(EventUploader.this, data);
                    }
                }
            }
        }.start();
    }


    public final String getCachedId() {
        if (TextUtils.isEmpty(this.cachedId)) {
            if (SdkManager.getSharedInstance().getSession() != null) {
                // The id is read only when the session holds a non-empty value under this first
                // key.
                String sessionKey = Base64DecryptUtils.decrypt(new byte[]{}, 189);
                String sessionVal = SdkManager.getSharedInstance().getSession().getString(sessionKey, "");
                if (!TextUtils.isEmpty(sessionVal)) {
                    String idKey = Base64DecryptUtils.decrypt(new byte[]{}, 231);
                    this.cachedId = SdkManager.getSharedInstance().getSession().getString(idKey, "");
                }
            }
        }
        if (TextUtils.isEmpty(this.cachedId)) {
            // The fallback is not stored in cachedId, so each call that finds no session id
            // repeats the session lookup.
            return Base64DecryptUtils.decrypt(new byte[]{}, 249);
        }
        return this.cachedId;
    }


    public void enqueue(String data) {
        this.pendingEvents.add(data);
    }

}
