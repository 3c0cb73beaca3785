/*
 * Serializes the camera operations of one multi-screen cell on its own single-thread executor, and
 * lets newer operations cancel older pending ones. Each public operate method first calls
 * clearOverStatus with a threshold, then wraps the DealRunnable in a StatusFutureTask that carries
 * a status level and the page index, and submits it. Release, connect and preview tasks are also
 * recorded in operateList, and the worker removes each task from that list after it runs.
 * clearOverStatus walks the list, cancels every recorded task at or above the threshold and drops
 * it; a cancelled task stays in the executor queue but skips its work when its turn comes.
 */
package com.calverex.smart.ipc.camera.multi.camera;

import android.os.SystemClock;

import com.calverex.smart.asynclib.schedulers.CustomThreadFactory;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Keeps the order of the requests of one multi-screen session by running them on a single thread.
 * A new request cancels the pending requests whose status is at or above a given level.
 */
public class MultiCameraRequest {
    /**
     * Status levels are compared with >= in clearOverStatus, so their order matters: a threshold
     * of STATUS_RELEASE (3) covers release, connect, start preview and stop preview.
     */
    public static final int STATUS_INIT = 1, STATUS_DESTROY = 2, STATUS_RELEASE = 3, STATUS_CONNECT = 4, STATUS_START_PREVIEW = 5, STATUS_STOP_PREVIEW = 6;
    private static final String TAG = MultiCameraRequest.class.getSimpleName();
    private final int mThreadIndex;
    private final MultiCameraBean mMultiCameraBean;
    /**
     * Pending tasks shared by the calling threads and the worker thread, guarded by the
     * SafeLinkedList monitor.
     */
    private final SafeLinkedList<StatusFutureTask> operateList = new SafeLinkedList<>(new LinkedList<>());
    private Executor executor;
    private String name;

    public MultiCameraRequest(MultiCameraBean mMultiCameraBean) {
        this.mThreadIndex = mMultiCameraBean.getThreadId();
        this.mMultiCameraBean = mMultiCameraBean;
        // getTag reads mThreadIndex, so that field must be assigned before the executor is built;
        // a bean with thread id 2 gets a thread factory tagged "MultiCamera2".
        executor = Executors.newSingleThreadExecutor(new CustomThreadFactory(getTag()));
    }

    public void clearAll() {
        // Threshold STATUS_CONNECT (4) cancels pending connect and preview tasks but leaves a
        // pending release task to run.
        clearOverStatus(STATUS_CONNECT);
    }

    public void setName(String name) {
        this.name = name;
    }

    private String getTag() {
        return "MultiCamera" + mThreadIndex;
    }

    public void initOperate(DealRunnable runnable) {
        clearOverStatus(STATUS_INIT);
        execute(new StatusFutureTask(operateList, runnable, STATUS_INIT, mMultiCameraBean.getPageIndex(), genTag(STATUS_INIT)));
    }

    public void destroyOperate(DealRunnable runnable) {
        clearOverStatus(STATUS_CONNECT);
        execute(new StatusFutureTask(operateList, runnable, STATUS_DESTROY, mMultiCameraBean.getPageIndex(), genTag(STATUS_DESTROY)));
    }

    public void stopOperate(DealRunnable runnable) {
        clearOverStatus(STATUS_RELEASE);
        StatusFutureTask futureTask = new StatusFutureTask(operateList, runnable, STATUS_RELEASE, mMultiCameraBean.getPageIndex(), genTag(STATUS_RELEASE));
        operateList.add(futureTask);
        execute(futureTask);
    }

    public void connectOperate(DealRunnable runnable) {
        // Clearing from STATUS_RELEASE also drops a pending stop, so of a queued stop and a new
        // connect only the newest request runs.
        clearOverStatus(STATUS_RELEASE);
        StatusFutureTask futureTask = new StatusFutureTask(operateList, runnable, STATUS_CONNECT, mMultiCameraBean.getPageIndex(), genTag(STATUS_CONNECT));
        operateList.add(futureTask);
        execute(futureTask);
    }

    public void startPreviewOperate(DealRunnable runnable) {
        clearOverStatus(STATUS_START_PREVIEW);
        StatusFutureTask futureTask = new StatusFutureTask(operateList, runnable, STATUS_START_PREVIEW, mMultiCameraBean.getPageIndex(), genTag(STATUS_START_PREVIEW));
        operateList.add(futureTask);
        execute(futureTask);
    }

    public void stopPreviewOperate(DealRunnable runnable) {
        // Threshold 5 cancels a pending start preview and any earlier stop preview, so only this
        // stop stays queued.
        clearOverStatus(STATUS_START_PREVIEW);
        StatusFutureTask futureTask = new StatusFutureTask(operateList, runnable, STATUS_STOP_PREVIEW, mMultiCameraBean.getPageIndex(), genTag(STATUS_STOP_PREVIEW));
        operateList.add(futureTask);
        execute(futureTask);
    }

    private void execute(StatusFutureTask futureTask) {
        executor.execute(futureTask);
    }

    public void clearOverStatus(int status) {
        // Takes the same monitor that the synchronized SafeLinkedList methods use, so the worker's
        // remove and concurrent add calls wait until this walk with iterator.remove has finished.
        synchronized (operateList) {
            Iterator<StatusFutureTask> iterator = operateList.iterator();
            while (iterator.hasNext()) {
                StatusFutureTask task = iterator.next();
                if (task.getStatus() >= status) {
                    // Only marks the DealRunnable as cancelled; the task is still queued in the
                    // executor, and its run method then skips the work.
                    task.cancel();
                    iterator.remove();
                }
            }
        }
    }

    private String genTag(int status) {
        return name + "_" + hashCode() + "_" + mThreadIndex;
    }

    public Executor getExecutor() {
        return executor;
    }

    public static class StatusFutureTask implements Runnable {
        public DealRunnable mDealRunnable;
        private final SafeLinkedList<StatusFutureTask> operateList;
        private int status, realStatus;
        private String tag;
        private int pageIndex;
        private Thread runThread;

        public StatusFutureTask(SafeLinkedList<StatusFutureTask> operateList, DealRunnable runnable, int status, int pageIndex, String tag) {
            this.operateList = operateList;
            this.mDealRunnable = runnable;
            this.pageIndex = pageIndex;
            this.status = status;
            this.tag = tag;
            L.i(TAG, "join queue: " + tag + " page: " + pageIndex);
        }

        public int getStatus() {
            return status;
        }

        public void cancel() {
            if (mDealRunnable != null && !mDealRunnable.isCancel()) {
                mDealRunnable.cancel();
            }
        }

        @Override
        public void run() {
            // A null or cancelled runnable is skipped, but control still falls through so the task
            // removes itself from the list.
            if (mDealRunnable != null && !mDealRunnable.isCancel()) {
                L.i(TAG, "run: start " + tag + " page: " + pageIndex);
                runThread = Thread.currentThread();
                long startTime = SystemClock.elapsedRealtimeNanos();
                mDealRunnable.run();
                long endTime = SystemClock.elapsedRealtimeNanos();
                // Converts nanoseconds to milliseconds: 2,500,000 ns is logged as 2.5ms. The 1f
                // forces float division.
                L.i(TAG, "run: end " + tag + " time: " + (1f * (endTime - startTime)) / 1000000 + "ms"
                        + " thread: " + Thread.currentThread().getName() + Thread.currentThread().getId()
                        + " page: " + pageIndex);
            }
            // Runs after a cancel too; removing a task that clearOverStatus has already dropped
            // just returns false.
            operateList.remove(this);
        }
    }

    /**
     * Wraps a LinkedList so that each call is synchronized on the wrapper object.
     */
    public static class SafeLinkedList<E> {
        private final LinkedList<E> mLinkedList;

        public SafeLinkedList(LinkedList<E> linkedList) {
            mLinkedList = linkedList;
        }

        public synchronized int size() {
            return mLinkedList.size();
        }

        public synchronized boolean add(E e) {
            return mLinkedList.add(e);
        }

        public synchronized boolean remove(E e) {
            return mLinkedList.remove(e);
        }

        public synchronized void clear() {
            mLinkedList.clear();
        }

        /**
         * The returned iterator is not synchronized; a caller must hold the wrapper's lock for the
         * whole walk, as clearOverStatus does.
         */
        public synchronized Iterator<E> iterator() {
            return mLinkedList.iterator();
        }
    }
}
