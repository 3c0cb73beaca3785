/*
 * Runs tasks on a pool whose core and maximum sizes both start at parallel, with a queue ordered
 * by ascending priority value, and widens or restores its core thread count as the number of
 * outstanding tasks changes. Tasks are built through newTaskFor overloads, which count each one
 * and may widen the core size; execute() sends plain runnables through that path and passes
 * PriorityFutureTasks straight on. beforeExecute and afterExecute track running tasks, stamp start
 * and finish times and report them to ThreadPoolManager, and afterExecute uncounts the task and
 * may restore the original core size.
 */
package com.calverex.smart.asynclib.threadpool;

import com.calverex.smart.asynclib.AsyncLog;
import com.calverex.smart.asynclib.ThreadPoolManager;
import com.calverex.smart.asynclib.schedulers.CustomThreadFactory;
import com.calverex.smart.asynclib.schedulers.ITaskTracker;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadPool extends ThreadPoolExecutor {
    private static final String TAG = "PriorityComputationThread";

    private static final Object PRESENT = new Object();

    /**
     * Set once the count outruns even the extended size; while set, extendCoreThreadIfNeeded does
     * nothing and resetCoreThreadIfNeeded may restore the original size.
     */
    private final AtomicBoolean flushBlock = new AtomicBoolean(false);

    /**
     * Tasks created but not yet finished: incremented in each newTaskFor, decremented in
     * afterExecute.
     */
    private final AtomicInteger taskCount = new AtomicInteger(0);

    private final ConcurrentHashMap<Runnable, Object> runningTasks = new ConcurrentHashMap<>();

    private final int originRestrictWorkerSize;

    /**
     * Current core target, either the original size or the extended size; compare-and-set on it
     * lets only one thread switch sizes at a time.
     */
    private final AtomicInteger restrictWorkerSize;

    private final String name;

    /**
     * Weak keys let an otherwise unreferenced pool be collected; access goes through the class
     * lock because WeakHashMap is not thread-safe.
     */
    private static final WeakHashMap<PriorityThreadPool, Object> pools = new WeakHashMap<>();

    private static void register(PriorityThreadPool pool) {
        synchronized (PriorityThreadPool.class) {
            pools.put(pool, PRESENT);
        }
    }

    public static Set<PriorityThreadPool> getAllActivePool() {
        synchronized (PriorityThreadPool.class) {
            return new HashSet<>(pools.keySet());
        }
    }

    public PriorityThreadPool(int parallel, String name) {
        super(parallel, parallel,
                60L, TimeUnit.SECONDS,
                new PriorityBlockingQueue<>(11, new CustomComparator()),
                new CustomThreadFactory(TAG, 10),
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        AsyncLog.asyncLog.e(TAG, "priority thread pool happened reject execution!!");
                    }
                });
        this.name = name;
        originRestrictWorkerSize = parallel;
        restrictWorkerSize = new AtomicInteger(parallel);
        allowCoreThreadTimeOut(true);
        register(this);
    }


    public String getWorkPoolName() {
        return name;
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        taskCount.incrementAndGet();
        extendCoreThreadIfNeeded();
        return new PriorityFutureTask<>(callable);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        taskCount.incrementAndGet();
        extendCoreThreadIfNeeded();

        return new PriorityFutureTask<>(runnable, value);
    }

    protected Runnable newTaskFor(Runnable wrapRunnable) {
        taskCount.incrementAndGet();
        extendCoreThreadIfNeeded();
        return new PriorityRunnable(wrapRunnable);
    }

    @Override
    public void execute(Runnable command) {
        // Every command not already built by newTaskFor is wrapped so the comparator sees an
        // ITaskPriority.
        super.execute(command instanceof PriorityFutureTask ? command : newTaskFor(command));
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);

        // The pool itself is only a placeholder value, so the map acts as a concurrent set of
        // running tasks.
        runningTasks.put(r, PriorityThreadPool.this);
        if (r instanceof PriorityRunnable) {
            ((PriorityRunnable) r).startTime = System.currentTimeMillis();
        } else if (r instanceof PriorityFutureTask) {
            ((PriorityFutureTask<?>) r).tracker.startTime = System.currentTimeMillis();
        }
    }

    public Set<Runnable> getRunningTasks() {
        // Snapshot of queued plus running tasks, which can change as soon as it is returned.
        HashSet<Runnable> pendingQueue = new HashSet<>(getQueue());
        pendingQueue.addAll(runningTasks.keySet());
        return pendingQueue;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        // Uncounted before the reset check below, so that check already sees this task as
        // finished.
        taskCount.decrementAndGet();
        runningTasks.remove(r);

        super.afterExecute(r, t);

        if (r instanceof PriorityRunnable) {
            ((PriorityRunnable) r).finishTime = System.currentTimeMillis();
            ThreadPoolManager.sInstance.measureTask(((ITaskTracker) r), name);
        } else if (r instanceof PriorityFutureTask) {
            ((PriorityFutureTask<?>) r).tracker.finishTime = System.currentTimeMillis();
            ThreadPoolManager.sInstance.measureTask(((ITaskTracker) r), name);
        }
        resetCoreThreadIfNeeded();
    }

    private void extendCoreThreadIfNeeded() {
        if (!flushBlock.get()) {
            int allCounts = taskCount.get();
            int coreSize = getCorePoolSize();

            if (allCounts > coreSize) {
                if (coreSize <= originRestrictWorkerSize) {
                    // Example: original size 4 with 10 counted tasks gives over = (10 - 4) / 4 =
                    // 1.5; if that meets the threshold and the extend fraction were 0.5, the new
                    // size is (int)(4 * 1.5 + 0.5) = 6.
                    float over = (float) (allCounts - originRestrictWorkerSize) / originRestrictWorkerSize;
                    if (over >= ThreadPoolManager.getParallelOverThreshold()) {
                        int extendSize = (int) (originRestrictWorkerSize * (1.0F + ThreadPoolManager.getExtendParallelCPT()) + 0.5F);
                        // Succeeds only from the original size, so the pool extends at most once
                        // until a reset.
                        if (restrictWorkerSize.compareAndSet(originRestrictWorkerSize, extendSize)) {
                            setCorePoolSize(extendSize);
                            ThreadPoolManager.sInstance.extendCoreThreadLog(this);
                        }
                    }
                } else if (coreSize >= restrictWorkerSize.get() && !flushBlock.get()) {
                    // Reached when the core size is already above the original: once the count
                    // hits the extended size plus the over-limit margin, the pool is marked
                    // blocked and logged a single time.
                    if (allCounts >= (restrictWorkerSize.get() + ThreadPoolManager.getParallelOverLimitSize())) {
                        if (flushBlock.compareAndSet(false, true)) {
                            ThreadPoolManager.sInstance.threadPoolBlockLog(this);
                        }
                    }
                }
            }
        }
    }


    public int countAllTasks() {
        return taskCount.get();
    }


    private void resetCoreThreadIfNeeded() {
        int currentParallel = restrictWorkerSize.get();
        int currentTaskCount = taskCount.get();
        if (flushBlock.get() || (currentParallel > originRestrictWorkerSize && currentTaskCount < originRestrictWorkerSize)) {
            // Example: original size 4 with 2 remaining tasks gives (4 - 2) / 2 = 1.0; with no
            // tasks left the ratio is fixed at 1.0 so there is no division by zero.
            float over = currentTaskCount == 0 ? 1.0F : (float) (originRestrictWorkerSize - currentTaskCount) / currentTaskCount;
            if (over >= ThreadPoolManager.getParallelOverThreshold()) {
                // Compare-and-set against the value read above, so a concurrent resize makes this
                // attempt give up.
                if (restrictWorkerSize.compareAndSet(currentParallel, originRestrictWorkerSize)) {
                    setCorePoolSize(originRestrictWorkerSize);
                    flushBlock.set(false);
                    ThreadPoolManager.sInstance.resetCoreThreadLog(this);
                }
            }
        }
    }


    private static class CustomComparator implements Comparator<Runnable> {

        @Override
        public int compare(Runnable o1, Runnable o2) {
            if (o1 instanceof ITaskPriority && o2 instanceof ITaskPriority) {
                // Subtraction yields ascending order, so the queue head is the lowest priority
                // value; tasks without ITaskPriority compare equal to everything.
                return ((ITaskPriority) o1).priority() - ((ITaskPriority) o2).priority();
            }
            return 0;
        }
    }
}
