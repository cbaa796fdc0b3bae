/*
 * Stand-in for the ad SDK's network manager (the SDK is not in this project): it sends each request with
 * HttpURLConnection on a background pool, high-priority requests first, and hands the status to the callback.
 */
package com.qq.e.comm.plugin.net;

import com.qq.e.comm.plugin.net.http.Request;
import com.qq.e.comm.plugin.net.http.Response;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();
    private final AtomicLong sequence = new AtomicLong();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void submit(final Request request, RequestTask.Priority priority, final RequestCallback callback) {
        executor.execute(new Task(priority, sequence.incrementAndGet(), request, callback));
    }

    private static final class Task implements Runnable, Comparable<Task> {
        final RequestTask.Priority priority;
        final long order;
        final Request request;
        final RequestCallback callback;

        Task(RequestTask.Priority priority, long order, Request request, RequestCallback callback) {
            this.priority = priority == null ? RequestTask.Priority.Low : priority;
            this.order = order;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public int compareTo(Task other) {
            int byPriority = priority.compareTo(other.priority);
            return byPriority != 0 ? byPriority : Long.compare(order, other.order);
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod(request.getMethod().name());
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
                if (request.getBody() != null) {
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(request.getBody());
                    }
                }
                int status = conn.getResponseCode();
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                if (in != null) {
                    in.close();
                }
                if (callback != null) {
                    callback.onResponse(request, new Response(status));
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
