/*
 * Runs a set of pipeline tasks, allowing one instance per task class, while honouring each task's
 * declared dependency classes. addTask records each task and builds a reverse map from each
 * dependency class to its dependents. execute then hands non-UI tasks to their own schedulers and
 * runs UI tasks inline on the calling thread. After each task, PipelineRunnable calls back
 * notifyComplete and notifyChildren. These count down a latch for async tasks that need waiting
 * and tell each dependent that one dependency finished. Callers must add all tasks, then call
 * execute, then optionally call await.
 */
package com.calverex.smart.pipelinemanager.core;

import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.calverex.smart.pipelinemanager.core.utils.BaseUtils;
import com.calverex.smart.pipelinemanager.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

class InnerTaskManager implements ITaskManager {
    /**
     * Maps a dependency class to the dependent task classes, in the order those dependents were
     * added.
     */
    private Map<Class<? extends AbsPipelineTask>, List<Class<? extends AbsPipelineTask>>> mChildrenTaskMap;
    private List<AbsPipelineTask> mPipelineTaskList;
    private Map<Class<? extends AbsPipelineTask>, AbsPipelineTask> mTaskClzMap;
    private List<AbsPipelineTask> mSortedAllTaskList;
    private List<AbsPipelineTask> mSortedUiTaskList;
    private List<AbsPipelineTask> mSortedAsyncTaskList;
    /**
     * This is created by execute and stays null before it, which await checks.
     */
    private CountDownLatch asyncWaitCount;

    public InnerTaskManager() {}

    @Override
    public ITaskManager addTask(AbsPipelineTask task) {
        if (mPipelineTaskList == null) {
            mPipelineTaskList = new ArrayList<>();
        }
        if (mTaskClzMap == null) {
            mTaskClzMap = new HashMap<>();
        }
        // A duplicate class is reported through LogUtils.throwE; if that returns, the second
        // instance is dropped and the first kept.
        if (mTaskClzMap.containsKey(task.getClass())) {
            LogUtils.throwE(String.format("%s has duplicate task", task.getClass().getName()));
            return this;
        }
        mTaskClzMap.put(task.getClass(), task);
        mPipelineTaskList.add(task);
        fillChildMap(task);
        task.addSuccess();
        return this;
    }

    private void fillChildMap(AbsPipelineTask child) {
        if (mChildrenTaskMap == null) {
            mChildrenTaskMap = new HashMap<>();
        }
        // For example, if C depends on A and B, the map gains A→[C] and B→[C], even when A or B
        // has not been added yet.
        List<Class<? extends AbsPipelineTask>> depsList = child.getDependsOns();
        if (depsList == null || depsList.isEmpty()) {
            return;
        }

        for (Class<? extends AbsPipelineTask> depItem : depsList) {
            List<Class<? extends AbsPipelineTask>> childList = mChildrenTaskMap.get(depItem);
            if (childList == null) {
                childList = new LinkedList<>();
                mChildrenTaskMap.put(depItem, childList);
            }
            childList.add(child.getClass());
        }
    }


    @Override
    public ITaskManager execute() {
        // sort only copies the tasks in add order, so both scheduler lists keep that order.
        sort();
        fillTaskByScheduler();
        // Async tasks are submitted first, so any async dependency of a UI task is already running
        // before the inline UI run starts waiting on it.
        executeAsync();
        executeSync();
        return this;
    }


    private void fillTaskByScheduler() {
        // Only non-UI tasks with needWait are counted. For example, three async tasks of which two
        // need waiting give a latch of 2, and a count of 0 makes await return at once.
        int waitSize = 0;
        mSortedUiTaskList = new ArrayList<>();
        mSortedAsyncTaskList = new ArrayList<>();
        for (AbsPipelineTask task : mSortedAllTaskList) {
            LogUtils.d(String.format("sorted task %s", task.getClass().getName()));
            if (ThreadEnv.ui() == task.getScheduler()) {
                mSortedUiTaskList.add(task);
            } else {
                if (task.needWait()) {
                    waitSize++;
                }
                mSortedAsyncTaskList.add(task);
            }
        }
        asyncWaitCount = new CountDownLatch(waitSize);
    }


    @Override
    public void await() {
        if (asyncWaitCount == null) {
            LogUtils.throwE("should call execute before call await");
        }
        try {
            asyncWaitCount.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void executeSync() {
        // Inline tasks run one at a time, so each waits until its UI-scheduler dependencies have run.
        List<AbsPipelineTask> pending = new LinkedList<>(mSortedUiTaskList);
        List<Class<? extends AbsPipelineTask>> done = new ArrayList<>();
        while (!pending.isEmpty()) {
            // The default is the first pending task, which is used when no candidate has all its
            // UI dependencies done. This means the loop always removes one task per pass and ends.
            AbsPipelineTask task = pending.get(0);
            for (AbsPipelineTask candidate : pending) {
                if (uiDependsDone(candidate, done)) {
                    task = candidate;
                    break;
                }
            }
            pending.remove(task);
            // The class is marked done before it runs, so dependents proceed even if the task
            // fails, since PipelineRunnable catches its exceptions.
            done.add(task.getClass());
            PipelineRunnable runnable = new PipelineRunnable(task, this);
            runnable.run();
        }
    }

    /**
     * Only dependencies that are registered and UI-scheduled are checked here. Async or
     * unregistered dependencies are left to the task's own waitForDepends. For example, C
     * depending on UI task A and async task B is picked as soon as A is done.
     */
    private boolean uiDependsDone(AbsPipelineTask task, List<Class<? extends AbsPipelineTask>> done) {
        List<Class<? extends AbsPipelineTask>> depsList = task.getDependsOns();
        if (depsList == null) {
            return true;
        }
        for (Class<? extends AbsPipelineTask> depItem : depsList) {
            AbsPipelineTask dep = mTaskClzMap.get(depItem);
            if (dep != null && ThreadEnv.ui() == dep.getScheduler() && !done.contains(depItem)) {
                return false;
            }
        }
        return true;
    }

    private void executeAsync() {
        for (AbsPipelineTask task : mSortedAsyncTaskList) {
            task.getScheduler().execute(new PipelineRunnable(task, this));
        }
    }

    private void sort() {
        mSortedAllTaskList = new LinkedList<>();
        if (mPipelineTaskList != null) {
            mSortedAllTaskList.addAll(mPipelineTaskList);
        }
    }

    public void notifyChildren(AbsPipelineTask task) {
        if (mChildrenTaskMap == null) return;
        List<Class<? extends AbsPipelineTask>> childrenList = mChildrenTaskMap.get(task.getClass());
        if (BaseUtils.isListEmpty(childrenList)) {
            return;
        }

        for (Class<? extends AbsPipelineTask> childTaskClz : childrenList) {
            // Each child class here was registered by addTask, so the lookup finds its instance.
            AbsPipelineTask child = mTaskClzMap.get(childTaskClz);
            child.notifyOneDependsComplete();
        }
    }

    public void notifyComplete(AbsPipelineTask mTask) {
        // only async tasks that need waiting are counted by the latch
        if (ThreadEnv.ui() != mTask.getScheduler() && mTask.needWait()) {
            asyncWaitCount.countDown();
        }
    }
}
