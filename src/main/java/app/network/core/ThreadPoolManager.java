/*
 * Holds one shared ThreadPoolExecutor in a static field; it is created when a ThreadPoolManager is
 * constructed, normally once through getInstance. execute2 hands runnables to that executor. The
 * queue, thread factory and executor are static, so every constructor call replaces the shared
 * executor. Idle threads above the core size stop after 60 seconds.
 */
package app.network.core;

import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.banner.tracking.LogUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

   public static ThreadPoolManager instance;
   public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
   /**
    * The core and maximum sizes scale with the CPU count; for example, 4 processors give a core
    * size of 4 and a maximum of 8.
    */
   public static final int CORE_POOL_SIZE = CPU_COUNT;
   public static final int MAX_POOL_SIZE = CORE_POOL_SIZE * 2;
   
   // 创建自定义的拒绝处理器
   public static class RejectedTaskHandler implements RejectedExecutionHandler {
       @Override
       public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
           // 任务被拒绝时只记录日志
           LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[] {}, 12), HexDecryptUtils.decrypt(new byte[] {}, 211));
       }
   }

   // 使用无界的LinkedBlockingQueue：线程都忙时任务排队等待，不会被丢弃
   public static final BlockingQueue<Runnable> workQueue = 
       new LinkedBlockingQueue<Runnable>();
   
   public static final ThreadFactory threadFactory = new ThreadFactory() {
       // Numbering starts at 1 and increases with each thread created; the factory is static, so
       // every executor built here shares one sequence.
       public final AtomicInteger threadCounter = new AtomicInteger(1);
       @Override
       public Thread newThread(Runnable r) {
           return new Thread(r, HexDecryptUtils.decrypt(new byte[] {}, 55) + threadCounter.getAndIncrement());
       }
   };

   public static ExecutorService executor;

   public ThreadPoolManager() {
       createExecutor();
   }

   public static ThreadPoolManager getInstance() {
       if (null == instance) {
           instance = new ThreadPoolManager();
       }
       return instance;
   }

   public final void createExecutor() {
       executor = new ThreadPoolExecutor(
           CORE_POOL_SIZE,           // 核心线程数
           MAX_POOL_SIZE,           // 最大线程数
           60L, TimeUnit.SECONDS,   // 空闲线程存活时间
           workQueue,               // 任务队列
           threadFactory,           // 线程工厂
           new RejectedTaskHandler()  // 添加自定义的拒绝处理器
       ) {
           @Override
           public void execute(Runnable command) {
               super.execute(command);
           }
       };
   }

   /**
    * The runnable either starts on a pool thread or waits in the unbounded queue until a thread is
    * free.
    */
   public void execute2(Runnable runnable) {
       executor.execute(runnable);
   }

}
