/*
 * Wraps one ThreadPoolExecutor per instance: the constructor builds the pool, startThread hands it
 * work, cancelThread takes back a task that has not started yet, and shutdown stops the pool for
 * good. Pool sizes come from the processor count, read once when the class loads, and worker
 * threads are named from a counter that every instance shares through the static factory. Once
 * shutdown has run, the instance cannot be restarted, so a new one must be created.
 */
package com.calverex.sensor.dataCenter.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SensorThreadPoolUtil {

    private static final String TAG = "SensorThreadPoolUtil";
    // 1.获取CPU能用的核心数
    private static final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors();
    // 2. 最大线程数
    private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 2 + 1;
    // 3.存活时间
    private static final long KEEP_ALIVE_TIME = 1L;
    // 4.存活时间单位
    private static final TimeUnit MINUTES = TimeUnit.MINUTES;
    // 5.阻塞队列
    private static final LinkedBlockingQueue<Runnable> RUNNABLE_LINKED_BLOCKING_QUEUE = new LinkedBlockingQueue<>();
    // 6.拒绝策略
    private static final RejectedExecutionHandler ABORT_POLICY = new ThreadPoolExecutor.AbortPolicy();
    static {
        LogUtil.i(TAG + "--corePoolSize=" + CORE_POOL_SIZE + ",maximumPoolSize=" + MAXIMUM_POOL_SIZE);
    }

    /**
     * 7.创建线程的工厂方法
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // Static, so numbering carries on across instances: the first thread of any pool is
        // "myThreadPool thread:0", and later pools continue from the last number.
        private final AtomicInteger integer = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "myThreadPool thread:" + integer.getAndIncrement());
        }
    };

    private final ThreadPoolExecutor executor;

    public SensorThreadPoolUtil() {
        LogUtil.i(TAG + "--createThreadExecutor");
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_TIME, MINUTES, new LinkedBlockingQueue<Runnable>(), threadFactory, ABORT_POLICY);
    }

    /**
     * 启动一个线程
     *
     * @param runnable runnable
     * @return 线程池实例
     */
    public ThreadPoolExecutor startThread(Runnable runnable) {
        // After shutdown the task is dropped without running and without an exception. The
        // executor is still returned so callers can check its state.
        if (executor != null && !executor.isShutdown()) {
            executor.execute(runnable);
        }
        return executor;
    }

    /**
     * 取消线程，从线程执行队列中删除
     *
     * @param runnable runnable
     */
    public void cancelThread(Runnable runnable) {
        if (runnable != null && executor != null) {
            // remove only works on a task still waiting in the queue. A task that has already
            // started keeps running.
            executor.remove(runnable);
        }
    }

    /**
     * 销毁线程池
     */
    public void shutdown() {
        if (executor == null) {
            return;
        }
        // shutdownNow interrupts running workers and discards queued tasks.
        if (!executor.isShutdown())
            executor.shutdownNow(); // 立马关闭
    }

    /**
     * 获取线程启动状态
     *
     * @return 线程启动状态
     */
    public boolean isShutdown() {
        if (executor != null) {
            return executor.isShutdown();
        }
        // A missing executor counts as shut down, so callers never start work on it.
        return true;
    }
}
