/*
 * Creates two shared executors once, at class load: workerPool for general tasks, and
 * scheduledPool, a single low-priority thread for delayed or periodic work.
 */
package app.core.util;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {


    public static final ExecutorService workerPool;
    public static final ScheduledExecutorService scheduledPool;
    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // With 8 CPUs this gives core 9 and max 17; with 2 CPUs the floor of 4 gives core 5 and
        // max 9.
        int core = Math.max(4, cpuCount) + 1;
        int max = Math.max(4, cpuCount) * 2 + 1;
        ThreadFactory prio = new ThreadFactory() {
            private final AtomicInteger n = new AtomicInteger(1);
            @Override public Thread newThread(Runnable r) {
                Thread t = new Thread(r,
                        HexDecryptUtils.decrypt(new byte[]{  }, 128) + n.getAndIncrement());
                t.setPriority(Thread.NORM_PRIORITY + 2);
                return t;
            }
        };
        // The pool grows past core threads only after the 256-slot queue fills; tasks beyond that
        // are dropped without an exception by DiscardPolicy. Idle threads above core exit after
        // one second.
        workerPool = new ThreadPoolExecutor(
                core, max, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(256),
                prio,
                new ThreadPoolExecutor.DiscardPolicy()
        );
        scheduledPool = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override public Thread newThread(Runnable r) {
                Thread t = new Thread(r, HexDecryptUtils.decrypt(new byte[]{  }, 173));
                t.setPriority(Thread.MIN_PRIORITY);
                return t;
            }
        });
    }
}
