/*
 * Holds the tuning limits that the worker pools read when they scale, and reports pool events
 * through AsyncLog. measureTask flags a finished task whose wait or run time reached six seconds.
 * The extend and reset methods log changes to a pool's core size. threadPoolBlockLog builds a
 * block report that lists the blocked pool's tasks and the load of every other registered pool of
 * the same kind. All fields are constants, so the shared instance needs no locking.
 */
package com.calverex.smart.asynclib;

import com.calverex.smart.asynclib.schedulers.ITaskTracker;
import com.calverex.smart.asynclib.schedulers.io.CachedWorkerPool;
import com.calverex.smart.asynclib.threadpool.PriorityThreadPool;

import java.util.Iterator;
import java.util.Set;

public class ThreadPoolManager {
    public static final ThreadPoolManager sInstance = new ThreadPoolManager();

    // 线程任务超时标准
    private static final long WAIT_TIME_LIMIT = 6000L;
    private static final long COST_TIME_LIMIT = 6000L;

    // io 默认线程并行数
    private static final int DEFAULT_IO_THREAD = 20;
    // 任务环比
    private static final float PARALLEL_OVER_THRESHOLD = 0.1f;
    // io 增加并行数
    private static final float EXTEND_PARALLEL_IO = 0.5f;
    // cpu 增加并行数
    private static final float EXTEND_PARALLEL_CPT = 0.3f;

    // io 阻塞任务上限
    private static final int PARALLEL_OVER_LIMIT_SIZE = 5;

    private static final String TAG = "ASYNC_TPM";

    public void measureTask(ITaskTracker task, String name) {
        // Both limits are in milliseconds and compared with >=, so a task that waited exactly 6000
        // ms is reported. The two checks are independent, so one task can produce two log lines.
        if (task.waitTime() >= WAIT_TIME_LIMIT) {
            AsyncLog.asyncLog.e(
                TAG,
                "task: "
                    + task.taskClassName()
                    + " in "
                    + name
                    + " wait over "
                    + task.waitTime()
                    + " millis"
            );
        }
        if (task.costTime() >= COST_TIME_LIMIT) {
            AsyncLog.asyncLog.e(
                TAG,
                "task: "
                    + task.taskClassName()
                    + " in "
                    + name
                    + " cost over "
                    + task.costTime()
                    + " millis"
            );

        }
    }

    public void extendCoreThreadLog(CachedWorkerPool pool) {
        AsyncLog.asyncLog.e(TAG, "Thread pool : " + pool.getWorkPoolName() + " extend core thread nums");
    }

    public void extendCoreThreadLog(PriorityThreadPool pool) {
        AsyncLog.asyncLog.e(TAG, "Thread pool : " + pool.getWorkPoolName() + " extend core thread nums");
    }

    public void resetCoreThreadLog(CachedWorkerPool pool) {
        AsyncLog.asyncLog.e(TAG, "Thread pool : " + pool.getWorkPoolName() + " rest core thread nums");
    }

    public void resetCoreThreadLog(PriorityThreadPool pool) {
        AsyncLog.asyncLog.e(TAG, "Thread pool : " + pool.getWorkPoolName() + " rest core thread nums");
    }

    public void threadPoolBlockLog(final CachedWorkerPool pool) {
        // The report is handed to Async.newThread rather than built inline, because this is called
        // from CachedWorkerPool.get() while it is picking a worker.
        Async.newThread("asyncprintLog", new Runnable() {
            @Override
            public void run() {
                AsyncLog.asyncLog.e(TAG, "thread pool " + pool.getWorkPoolName() + " happened task block!!");
                StringBuilder builder = new StringBuilder();
                // getActiveTasks is the pool's live ConcurrentHashMap key set, so this loop sees a
                // weakly consistent view and does not fail if tasks finish during the walk.
                Set<ITaskTracker> allTasks = pool.getActiveTasks();
                for (ITaskTracker task: allTasks) {
                    builder.append(" task info: ")
                        .append(task.taskClassName()).append('\n')
                        .append(" state: ").append(task.statePrint()).append('\n');
                }

                builder.append("thread pool load balancing:");
                // getAllActivePool returns a copy taken under the class lock, so this iteration
                // needs no lock even while other pools register.
                Iterator<CachedWorkerPool> activePoolIterator = CachedWorkerPool.getAllActivePool().iterator();
                while (activePoolIterator.hasNext()) {
                    CachedWorkerPool p = activePoolIterator.next();
                    // The blocked pool is skipped because its tasks were already listed above;
                    // every other pool contributes its core size and task count for comparison.
                    if (p == pool) {
                        continue;
                    }
                    builder.append("thread pool ").append(p.getWorkPoolName()).append(" has core thread ")
                        .append(p.getCoreThread()).append(", tasks size:").append(p.getActiveTasks().size()).append('\n');
                }
                AsyncLog.asyncLog.e(TAG, builder.toString());
            }
        }, 5, true);
    }
    public void threadPoolBlockLog(PriorityThreadPool pool) {
        // The running set is captured here on the calling thread before the handoff, whereas the
        // CachedWorkerPool overload reads its tasks inside the runnable. Only entries that
        // implement ITaskTracker are printed.
        Set<Runnable> runnables = pool.getRunningTasks();
        Async.newThread("asyncprintLog", new Runnable() {
            @Override
            public void run() {
                AsyncLog.asyncLog.e(TAG, "thread pool " + pool.getWorkPoolName() + " happened task block!!");
                StringBuilder builder = new StringBuilder();
                for (Runnable runnable: runnables) {
                    if (runnable instanceof ITaskTracker) {
                        ITaskTracker task = (ITaskTracker) runnable;
                        builder.append("task info: ").append(task.taskClassName())
                            .append('\n').append(" state:").append(task.statePrint()).append('\n');
                    }
                }

                builder.append("thread pool load balancing:");
                Iterator<PriorityThreadPool> activePoolIterator = PriorityThreadPool.getAllActivePool().iterator();
                while (activePoolIterator.hasNext()) {
                    PriorityThreadPool p = activePoolIterator.next();
                    if (p == pool) {
                        continue;
                    }
                    builder.append("thread pool ").append(p.getWorkPoolName()).append("has core thread ")
                        .append(p.getCorePoolSize()).append(", tasks size:").append(p.countAllTasks()).append('\n');
                }
                AsyncLog.asyncLog.e(TAG, builder.toString());
            }
        }, 5, true);
    }

    /**
     * CachedWorkerPool falls back to this count when its constructor is given a restrict below 1.
     */
    public int getDefaultIoThread() {
        return DEFAULT_IO_THREAD;
    }

    /**
     * Relative excess that triggers scaling. For example, with an original limit of 20, 22 tracked
     * tasks give (22 - 20) / 20 = 0.1, which reaches the threshold.
     */
    public static float getParallelOverThreshold() {
        return PARALLEL_OVER_THRESHOLD;
    }

    /**
     * Growth factor for IO pools. At an original limit of 20, 20 * 1.5 + 0.5 = 30.5, which
     * truncates to a new limit of 30.
     */
    public static float getExtendParallelIO() {
        return EXTEND_PARALLEL_IO;
    }

    public static float getExtendParallelCPT() {
        return EXTEND_PARALLEL_CPT;
    }

    /**
     * Backlog above an extended limit that marks a pool blocked. At a limit of 30, 35 tracked
     * tasks trigger the report.
     */
    public static int getParallelOverLimitSize() { return PARALLEL_OVER_LIMIT_SIZE; }
}
