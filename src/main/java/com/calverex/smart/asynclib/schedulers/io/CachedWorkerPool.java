/*
 * Hands out single-threaded workers for IO tasks. It reuses idle workers first, creates new ones
 * while the worker count is under a soft limit, and at the limit shares busy workers round-robin.
 * Wrapper tasks register themselves with recordTask when built and call removeTask then release
 * when done. release parks a worker in the idle queue with an expiry once the worker has nothing
 * queued. A scheduled thread shared by all pools calls run() on every registered pool so expired
 * idle workers are shut down. The limit grows by half under load and drops back when idle workers
 * are reused with few tasks.
 */
package com.calverex.smart.asynclib.schedulers.io;

import android.util.Log;

import com.calverex.smart.asynclib.ThreadPoolManager;
import com.calverex.smart.asynclib.schedulers.CustomThreadFactory;
import com.calverex.smart.asynclib.schedulers.ITaskTracker;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class CachedWorkerPool implements Runnable {
    public static final String TAG = "ASYNC_TAG";

    private static final Object PRESENT_MARKER = new Object();
    /**
     * Weak keys let an unreferenced pool drop out of the sweep and the block report without an
     * explicit unregister. WeakHashMap is not thread-safe, so every access here holds the class
     * lock.
     */
    private static final WeakHashMap<CachedWorkerPool, Object> pools = new WeakHashMap<>();

    private static final long keepAliveTime = TimeUnit.SECONDS.toMillis(60L);
    /**
     * Created by the first pool to register and then shared by all pools.
     */
    private static ScheduledExecutorService evictorService;
    // 任务数
    private final ConcurrentMap<ITaskTracker, Object> tasks = new ConcurrentHashMap<>();

    // 任务阻塞标志
    private final AtomicBoolean flushBlock = new AtomicBoolean(false);
    // 总线程数 包括空闲线程和执行线程
    private final AtomicInteger currentWorkerCount = new AtomicInteger(0);
    /**
     * The current soft limit. It is raised in get() and restored in resetCoreThreadIfNeeded, both
     * by compareAndSet, so only one thread wins each change.
     */
    private final AtomicInteger restrictWorkerSize;
    private final ConcurrentLinkedQueue<ThreadWorker> idleWorkers;
    private final ConcurrentLinkedQueue<ThreadWorker> workingWorkers;
    private final int originRestrictWorkerSize;

    private final String name;

    private static void register(CachedWorkerPool pool) {
        synchronized (CachedWorkerPool.class) {
            pools.put(pool, PRESENT_MARKER);
            // init recycle service
            if (evictorService == null) {
                evictorService = Executors.newScheduledThreadPool(
                    1,
                    new CustomThreadFactory("AsyncRecycleThread")
                );

                // The first sweep runs 60 s after the first registration, and each later sweep
                // runs 60 s after the previous one ends. Holding the class lock stops register or
                // getAllActivePool from touching the map mid-iteration.
                evictorService.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (CachedWorkerPool.class) {
                            Log.d(TAG, "run recycle");
                            for (CachedWorkerPool pool : pools.keySet()) {
                                pool.run();
                            }
                        }
                    }
                }, keepAliveTime, keepAliveTime, TimeUnit.MILLISECONDS);
            }
        }
    }

    public static Set<CachedWorkerPool> getAllActivePool() {
        synchronized (CachedWorkerPool.class) {
            return new HashSet<>(pools.keySet());
        }
    }

    public CachedWorkerPool(int restrict, String name) {
        this.name = name;
        // A restrict of 0 or below falls back to the default of 20.
        this.originRestrictWorkerSize = restrict >= 1 ?
                restrict : ThreadPoolManager.sInstance.getDefaultIoThread();
        this.restrictWorkerSize = new AtomicInteger(originRestrictWorkerSize);
        idleWorkers = new ConcurrentLinkedQueue<>();
        workingWorkers = new ConcurrentLinkedQueue<>();
        register(this);
    }

    public String getWorkPoolName() {
        return name;
    }

    public int getCoreThread() {
        return restrictWorkerSize.get();
    }

    /** 资源回收 */
    @Override
    public void run() {
        destroyExpiredWorkers();
    }

    void recordTask(ITaskTracker task) {
        tasks.put(task, PRESENT_MARKER);
    }

    void removeTask(ITaskTracker task) {
        tasks.remove(task);
    }

    public Set<ITaskTracker> getActiveTasks() {
        return tasks.keySet();
    }

    /**
     * Loops until it has a worker. A worker obtained here is always in workingWorkers, whether it
     * was reused from idle, shared or newly created, so a later release can find it.
     */
    public ThreadWorker get() {
        ThreadWorker tw = null;
        Log.d(TAG, "current thread count: " + currentWorkerCount.get());
        while (tw == null) {
            // 回收区队列中获取空闲线程
            while (!idleWorkers.isEmpty()) {
                // Another thread may take the last idle worker between isEmpty and poll, so a null
                // result just retries.
                ThreadWorker threadWorker = idleWorkers.poll();

                if (threadWorker == null) {
                    continue;
                }
                Log.d(TAG, "reuse thread in idleQueue : " + threadWorker.hashCode());
                // Taking an idle worker means load has eased, so this is where a raised limit may
                // be put back.
                resetCoreThreadIfNeeded();

                workingWorkers.offer(threadWorker);

                return threadWorker;
            }

            int workN = currentWorkerCount.get();

            /*最大线程数无上限，当线程数超过设定线程阈值后，使用工作中队列必定存在可用线程。为保证队列中线程的复用性等，返回队列中的线程处理以下任务。*/
            if (workN >=restrictWorkerSize.get()) {
                // While the block flag is set, neither extension nor another report is attempted
                // until a reset clears it.
                if (!flushBlock.get()) {
                    // 线程池线程数动态调整
                    if (restrictWorkerSize.get() == originRestrictWorkerSize) {
                        // 以原始线程数为基准，计算新的线程数
                        int tasksN = tasks.size() ;
                        // With an original limit of 20 and 21 tasks, (21 - 20) / 20 = 0.05 stays
                        // under the threshold; 22 tasks reach it.
                        float over =  (float)(tasksN - originRestrictWorkerSize) / originRestrictWorkerSize;
                        if (over >= ThreadPoolManager.getParallelOverThreshold()) {
                            // Adding 0.5f before the int cast rounds to the nearest integer
                            // instead of truncating.
                            int extendSize = (int) (originRestrictWorkerSize * (ThreadPoolManager.getExtendParallelIO() + 1f) + 0.5f);

                            // 以原始线程数为条件，新的恢复极限为更改后的调整极限
                            if (restrictWorkerSize.compareAndSet(originRestrictWorkerSize, extendSize)) {
                                ThreadPoolManager.sInstance.extendCoreThreadLog(this);
                                // After the extension, workN is below the new limit, so the next
                                // pass can create a fresh worker.
                                continue;
                            }
                        }
                    } else if (restrictWorkerSize.get() > originRestrictWorkerSize) {
                        // The flushBlock compareAndSet lets exactly one thread log the block until
                        // resetCoreThreadIfNeeded clears the flag.
                        if (tasks.size() >= restrictWorkerSize.get() + ThreadPoolManager.getParallelOverLimitSize()
                                && flushBlock.compareAndSet(false, true)) {
                            ThreadPoolManager.sInstance.threadPoolBlockLog(this);
                        }
                    }
                }

                // Polling and re-offering rotates the working queue, spreading tasks over busy
                // workers. If the queue is briefly empty, for example while release moves a worker
                // to idle, tw stays null and the loop retries.
                tw = workingWorkers.poll();
                if (tw != null) {
                    Log.d(TAG, "reuse thread in workingQueue : " + tw.hashCode());
                    workingWorkers.offer(tw);
                }

                continue;
            }

            // 新建线程
            if (currentWorkerCount.compareAndSet(workN, workN + 1)) {
                tw =  new ThreadWorker();
                workingWorkers.offer(tw);
                Log.d(TAG, "create new thread worker:" + tw.hashCode());
                break;
            }
        }

        return tw;
    }

    /**
     * Example: original limit 20, extended to 30, with 15 tasks gives (20 - 15) / 15 = 0.33, so
     * the limit returns to 20; 19 tasks gives 0.05 and it stays. When blocked with tasks above 20,
     * over is negative, so the flag stays set until the task count falls to about 18. A task count
     * of 0 is treated as 1 to avoid dividing by zero.
     */
    private void resetCoreThreadIfNeeded() {
        int currentParallel = restrictWorkerSize.get();
        int taskCount = tasks.size();
        // 已标记阻塞，或已扩容且任务数少于原线程数
        if (flushBlock.get()
                || (currentParallel > originRestrictWorkerSize && originRestrictWorkerSize > taskCount)) {
            // 比较任务数与线程数加新的重置结果
            float over;
            if (taskCount == 0) {
                over = 1f;
            } else {
                over = ( float) (originRestrictWorkerSize - taskCount) / taskCount;
            }

            if (over >= ThreadPoolManager.getParallelOverThreshold()) {
                // 过载条件为当前线程数，因为存在同时重置的情况，所以新的恢复极限为原始线程数
                if (restrictWorkerSize.compareAndSet(currentParallel, originRestrictWorkerSize)) {
                    flushBlock.set(false);
                    ThreadPoolManager.sInstance.resetCoreThreadLog(this);
                }
            }
        }
    }

    /**
     * Called from the wrappers' finally blocks, so a worker comes back even when its task throws.
     */
    void release(ThreadWorker worker, TaskTracker taskTracker) {
        ThreadPoolManager.sInstance.measureTask(taskTracker, name);
        // 回收线程
        if (workingWorkers.remove(worker)) {
            if (worker.tryIdleStatus()) {
                Log.d(TAG, "worker offer into idle : " + worker.hashCode());
                // 设置回收时间
                worker.setExpirationTime(now() + keepAliveTime);
                // 正常回收
                idleWorkers.offer(worker);
            } else {
                // 不回收
                workingWorkers.offer(worker);
            }
        }
    }

    /**
     * The remove result decides ownership, so a worker that get() is polling at the same moment is
     * either reused or destroyed, never both. Decrementing the count frees a slot for a new
     * worker.
     */
    void destroyExpiredWorkers() {
        if (!idleWorkers.isEmpty()) {
            long currentTimestamp = now();
            for (ThreadWorker worker : idleWorkers) {
                if (worker.getExpirationTime() <= currentTimestamp) {
                    if (idleWorkers.remove(worker)) {
                        currentWorkerCount.decrementAndGet();
                        Log.d(TAG, "thread worker destroy : " + worker.hashCode());
                        worker.destroy();
                    }
                }
            }
        }
    }

    // real time
    long now() {
        return System.currentTimeMillis();
    }
}
