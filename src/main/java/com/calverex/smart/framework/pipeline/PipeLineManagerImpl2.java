/*
 * Starts groups of startup tasks taken as Class objects from ModuleConfigClazzCache. Its pipeline
 * map is keyed by strings such as PIPE_LINE_APPLICATION_SYNC, and its dependency map is keyed by
 * task class. Manager-based entry points create each class, attach dependency classes with
 * addDependClazz, add it to a new ITaskManager and call execute then await; tab launcher tasks are
 * instead posted one by one to SmartExecutor. ComplianceSortUtil filters or chooses which classes
 * run, and startAppCreatePipe alone resolves names through AppUtils' class loader.
 */
package com.calverex.smart.framework.pipeline;

import android.util.Log;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.framework.config.ModuleConfigLoader;
import com.calverex.smart.framework.util.AppUtils;
import com.calverex.smart.pipelinemanager.core.ITaskManager;
import com.calverex.smart.pipelinemanager.core.ThingTaskManager;
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.calverex.smart.pipelinemanager.core.utils.ComplianceSortUtil;

import java.util.List;
import java.util.Map;

public class PipeLineManagerImpl2 {
    private static final String TAG = "PipeLineManager2";

    private static final String AGREE_TASK = "com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType";

    /**
     * Set by the first startTabLauncherPipeLine call that passes its check and never cleared in
     * this class; volatile so other threads see the change.
     */
    private static volatile boolean sTabLauncherPipeLineStarted;
    private static boolean is_agree_task_run = false;

    /**
     * Accepts only a scenario class whose direct superclass is exactly AbsScenarioType, then reads
     * the Class list under PIPE_LINE_BUSINESS_ plus the full class name. It filters that list with
     * ComplianceSortUtil.removeGrayListAgreeSyncTasks and runs it with isAsync false. A missing
     * class is logged, and a wrong superclass or missing entry does nothing.
     */
    public static void startScenarioPipeLine(String scenarioType) {
        try {
            Class<?> scenarioClz = Class.forName(scenarioType);
            Class<?> superClz = scenarioClz.getSuperclass();
            if (superClz != null && superClz.equals(AbsScenarioType.class)) {
                Map<String, List<Class<?>>> pipeline = ModuleConfigClazzCache.getInstance().getPipeLineMap();
                String scenarioName = "PIPE_LINE_BUSINESS_" + scenarioType;
                if (pipeline != null && pipeline.get(scenarioName) != null) {
                    runScenarioPipeLine(ComplianceSortUtil.removeGrayListAgreeSyncTasks(pipeline.get(scenarioName), scenarioType), false);
                }
            }
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "can not found class " + scenarioType);
        }
    }

    /**
     * Creates each class with its no-argument constructor, looks up its dependencies by the Class
     * itself in the cached deps map, and adds it to one new manager; with isAsync true each task
     * is first moved to the io scheduler. Construction failures and non-AbsPipelineTask classes
     * are logged and skipped, and execute and await still run for a null or empty list.
     */
    private static void runScenarioPipeLine(List<Class<?>> scenarioPipelines, boolean isAsync) {
        Map<Class<?>, List<Class<?>>> pipeDepMap = ModuleConfigClazzCache.getInstance().getPipeLineDep();
        ITaskManager manager = ThingTaskManager.builder().createManager();
        if (null != scenarioPipelines && !scenarioPipelines.isEmpty()) {
            for (Class<?> s : scenarioPipelines) {
                List<Class<?>> depList = (pipeDepMap == null) ? null : pipeDepMap.get(s);
                try {
                    Object runnableObject = s.newInstance();
                    if (runnableObject instanceof AbsPipelineTask) {
                        if (isAsync) {
                            ((AbsPipelineTask) runnableObject).resetScheduler(ThreadEnv.io());
                        }
                        manager.addTask(((AbsPipelineTask) runnableObject).addDependClazz(depList));
                    } else {
                        LogUtil.e(TAG, "scenario pipeLine is not AbsPipelineTask: " + s);
                    }
                } catch (Throwable e) {
                    LogUtil.e(TAG, "Load pipe line failed: " + s, e);
                }
            }
        }
        manager.execute();
        manager.await();
    }

    /**
     * Reads the string-based map from ModuleConfigLoader rather than the class cache, returning
     * the PIPE_LINE_APPLICATION_SYNC list or null.
     */
    private static List<String> collectSyncPipeLine() {
        LogUtil.d(TAG, "collectSyncPipeLine");
        List<String> appPipeLine = null;
        Map<String, List<String>> pipeLine = ModuleConfigLoader.getInstance().getPipeLineMap();
        if (pipeLine != null && pipeLine.get("PIPE_LINE_APPLICATION_SYNC") != null) {
            appPipeLine = pipeLine.get("PIPE_LINE_APPLICATION_SYNC");
        }
        return appPipeLine;
    }

    /**
     * Same lookup for PIPE_LINE_APPLICATION_ASYNC, returning null when the map or entry is
     * missing.
     */
    private static List<String> collectAsyncPipeLine() {
        LogUtil.d(TAG, "collectAsyncPipeLine");
        List<String> appPipeLine = null;
        Map<String, List<String>> pipeLine = ModuleConfigLoader.getInstance().getPipeLineMap();
        if (pipeLine != null && pipeLine.get("PIPE_LINE_APPLICATION_ASYNC") != null) {
            appPipeLine = pipeLine.get("PIPE_LINE_APPLICATION_ASYNC");
        }
        return appPipeLine;
    }

    /**
     * Async gray-list tasks run first on the io scheduler; the sync gray-list manager is created
     * only after the first call, including its await, has returned.
     */
    private static void startGrayListPipeline() {
        runScenarioPipeLine(ComplianceSortUtil.getGrayAsyncPipes(), true);
        runScenarioPipeLine(ComplianceSortUtil.getGrayListSyncPipes(), false);
    }

    public static void startTabLauncherPipeLine() {
        // The check comes before anything else, so a repeated call neither logs the start message
        // nor reruns any pipeline.
        if (sTabLauncherPipeLineStarted) {
            // Tab launched 被调用了两次了，不做后续pipeline业务
            LogUtil.e(TAG, "startTabLauncherPipeLine has started, return");
            return;
        }
        LogUtil.d(TAG, "startTabLauncherPipeLine");

        // Set before the work starts, so calls arriving while this one is still running also
        // return early.
        sTabLauncherPipeLineStarted = true;
        // 启动灰度列表中的pipeline
        startGrayListPipeline();
        Map<String, List<Class<?>>> pipeLine = ModuleConfigClazzCache.getInstance().getPipeLineMap();
        if (pipeLine != null && pipeLine.get("PIPE_LINE_TAB_LAUNCHER_STARTED") != null) {
            List<Class<?>> appPipeLine = pipeLine.get("PIPE_LINE_TAB_LAUNCHER_STARTED");
            runPipeLineOnExecutor(appPipeLine);
        }
    }

    /**
     * Each class is created on the calling thread and its run method posted to SmartExecutor
     * tagged with the class name, with no dependencies and no waiting. A null list throws at the
     * loop, which is why the caller checks the map entry first.
     */
    private static void runPipeLineOnExecutor(List<Class<?>> pipeLineList) {
        for (Class<?> s : pipeLineList) {
            try {
                Object runnableObject = s.newInstance();
                if (runnableObject instanceof AbsPipelineTask) {
                    SmartExecutor.getInstance().postTask(new SmartExecutor.TaggedRunnable(s.getName()) {
                        @Override
                        public void run() {
                            ((AbsPipelineTask) runnableObject).run();
                        }
                    });
                } else {
                    LogUtil.e(TAG, "pipeLine is not AbsPipelineTask: " + s);
                }
            } catch (Throwable e) {
                LogUtil.e(TAG, "Load pipe line failed: " + s, e);
            }
        }
    }

    /**
     * Runs the start tasks that ComplianceSortUtil.getAppStartTasks picks from the sync and async
     * Class lists. A missing map or an empty pick returns before anything runs, and the pick must
     * not be null because isEmpty is called on it.
     */
    public static void startSplashCreatePipeline() {
        final ITaskManager manager = ThingTaskManager.builder().createManager();
        Map<String, List<Class<?>>> pipeMap = ModuleConfigClazzCache.getInstance().getPipeLineMap();
        Map<Class<?>, List<Class<?>>> pipeDepMap = ModuleConfigClazzCache.getInstance().getPipeLineDep();
        if (pipeMap == null) {
            return;
        }
        List<Class<?>> syncList = pipeMap.get("PIPE_LINE_APPLICATION_SYNC");
        List<Class<?>> asyncList = pipeMap.get("PIPE_LINE_APPLICATION_ASYNC");

        List<Class<?>> startPipes = ComplianceSortUtil.getAppStartTasks(syncList, asyncList);
        if (startPipes.isEmpty()) {
            return;
        }
        for (Class<?> pipeLine : startPipes) {
            try {
                List<Class<?>> depList = (pipeDepMap == null) ? null : pipeDepMap.get(pipeLine);
                Object runnableObj = pipeLine.newInstance();
                if (runnableObj instanceof AbsPipelineTask) {
                    // Membership in the async list decides the scheduler: listed tasks move to io,
                    // all others keep their default.
                    if (asyncList != null && asyncList.contains(pipeLine)) {
                        ((AbsPipelineTask) runnableObj).resetScheduler(ThreadEnv.io());
                    }
                    manager.addTask(((AbsPipelineTask) runnableObj).addDependClazz(depList));
                } else {
                    Log.e(TAG, "pipeLine is not AbstractPipeLineRunnable or AbsPipelineTask: " + pipeLine);
                }
            } catch (Throwable e) {
                Log.e(TAG, "Load pipe line failed: " + pipeLine, e);
            }
        }

        // Timing starts after every task is built, so the logged cost covers only execute and
        // await on this thread.
        long start = System.currentTimeMillis();

        manager.execute();
        manager.await();

        Log.d(TAG, " pipeline main thread total cost : " + (System.currentTimeMillis() - start));
    }

    /**
     * Takes class names from ComplianceSortUtil.getAppCreatePipes and loads them through AppUtils'
     * class loader, adding the tasks without dependency lists; failures are logged per name.
     */
    public static void startAppCreatePipe() {
        final ITaskManager manager = ThingTaskManager.builder().createManager();
        List<String> pipes = ComplianceSortUtil.getAppCreatePipes();
        for (String pipe : pipes) {
            try {
                Class<?> pipeTask = AppUtils.getClassLoader().loadClass(pipe);
                if (pipeTask != null) {
                    Object runnableObj = pipeTask.newInstance();
                    if (runnableObj instanceof AbsPipelineTask) {
                        manager.addTask((AbsPipelineTask) runnableObj);
                    } else {
                        Log.e(TAG, "pipeLine is not AbstractPipeLineRunnable or AbsPipelineTask: " + pipeTask);
                    }
                }
            } catch (Throwable e) {
                Log.e(TAG, "Load startAppCreatePipe pipe line failed: " + pipe, e);
            }
        }
        manager.execute();
        manager.await();
    }
}
