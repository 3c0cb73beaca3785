/*
 * Starts groups of startup tasks whose class names come from the module configuration's pipeline
 * map. That map is keyed by strings such as PIPE_LINE_APPLICATION_SYNC or PIPE_LINE_BUSINESS_ plus
 * a scenario class name. Each entry point loads the named classes through AppUtils' class loader
 * and creates them with their no-argument constructor. It then either adds them, with their
 * configured dependency names, to a fresh ITaskManager and calls execute then await, or posts them
 * one by one to SmartExecutor. ComplianceSortUtil filters or chooses which names run, and a static
 * flag makes repeated tab launcher calls skip the gray-list and tab pipelines.
 */
package com.calverex.smart.framework.pipeline;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.start.AbstractPipeLineRunnable;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.framework.config.ModuleConfigLoader;
import com.calverex.smart.framework.util.AppUtils;
import com.calverex.smart.pipelinemanager.core.ITaskManager;
import com.calverex.smart.pipelinemanager.core.ThingTaskManager;
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.calverex.smart.pipelinemanager.core.utils.ComplianceSortUtil;

import java.util.List;
import java.util.Map;

public class PipeLineManagerImpl {
    private static final String TAG = "PipeLineManager";

    /**
     * Fully qualified scenario class name; startTabLauncherPipeLine passes it to
     * startScenarioPipeLine, so the config key looked up is PIPE_LINE_BUSINESS_ followed by this
     * whole string.
     */
    private static final String AGREE_TASK = "com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType";

    /**
     * Set to true by the first startTabLauncherPipeLine call that gets past its check and never
     * cleared in this class; volatile so calls on other threads see the change.
     */
    private static volatile boolean sTabLauncherPipeLineStarted;
    private static boolean is_agree_task_run = false;

    /**
     * Runs the pipeline configured for a scenario class, but only when that class's direct
     * superclass is exactly AbsScenarioType; a class two levels below it, or a missing map entry,
     * does nothing. The list is filtered by ComplianceSortUtil.removeNonWhiteListPipes and run
     * with isAsync false, so tasks keep their default scheduler.
     */
    public static void startScenarioPipeLine(String scenarioType) {
        try {
            // Class.forName resolves through the loader of this class, while task classes below go
            // through AppUtils.getClassLoader; an unknown name is only logged.
            Class<?> scenarioClz = Class.forName(scenarioType);
            Class<?> superClz = scenarioClz.getSuperclass();
            if (superClz != null && superClz.equals(AbsScenarioType.class)) {
                Map<String, List<String>> pipeline = ModuleConfigLoader.getInstance().getPipeLineMap();
                String scenarioName = "PIPE_LINE_BUSINESS_" + scenarioType;
                if (pipeline != null && pipeline.get(scenarioName) != null) {
                    runScenarioPipeLine(ComplianceSortUtil.removeNonWhiteListPipes(pipeline.get(scenarioName), scenarioType), false);
                }
            }
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "can not found class " + scenarioType);
        }
    }

    /**
     * Builds one task manager for the given class names, attaching each task's dependency names
     * from the deps map, or null when the map or entry is missing. With isAsync true every task is
     * moved to the io scheduler before being added. Classes that fail to load or construct, or are
     * not AbsPipelineTask, are logged and skipped so the rest still run, and execute and await are
     * called even for a null or empty list.
     */
    private static void runScenarioPipeLine(List<String> scenarioPipelines, boolean isAsync) {
        Map<String, List<String>> pipeDepMap = ModuleConfigLoader.getInstance().getPipeLineDepsMap();
        ITaskManager manager = ThingTaskManager.builder().createManager();
        if (null != scenarioPipelines && !scenarioPipelines.isEmpty()) {
            for (String s : scenarioPipelines) {
                List<String> depList = (pipeDepMap == null) ? null : pipeDepMap.get(s);
                try {
                    Object runnableObject = AppUtils.getClassLoader().loadClass(s).newInstance();
                    if (runnableObject instanceof AbsPipelineTask) {
                        if (isAsync) {
                            ((AbsPipelineTask) runnableObject).resetScheduler(ThreadEnv.io());
                        }
                        manager.addTask(((AbsPipelineTask) runnableObject).addDepend(depList));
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
     * Returns the PIPE_LINE_APPLICATION_SYNC name list, or null when the map or the entry is
     * missing.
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
     * Returns the PIPE_LINE_APPLICATION_ASYNC name list, or null when the map or the entry is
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
     * Async gray-list tasks run first on the io scheduler; the sync gray-list manager is only
     * created after the first runScenarioPipeLine call, including its await, has returned.
     */
    private static void startGrayListPipeline() {
        runScenarioPipeLine(ComplianceSortUtil.getGrayAsyncPipeTasks(), true);
        runScenarioPipeLine(ComplianceSortUtil.getGraySyncPipeTasks(), false);
    }

    /**
     * The agree scenario runs on every call, before the started check, so repeated calls rerun it
     * while the gray-list and tab launcher work happen only on the first call.
     */
    public static void startTabLauncherPipeLine() {
        LogUtil.d(TAG, "startTabLauncherPipeLine");
        // 启动UserAgree的pipeline
        startScenarioPipeLine(AGREE_TASK);
        if (sTabLauncherPipeLineStarted) {
            // Tab launched 被调用了两次了，不做后续pipeline业务
            LogUtil.e(TAG, "startTabLauncherPipeLine has started, return");
            return;
        }
        // The flag is set before any work starts, so a call arriving while this one is still
        // running also returns early.
        sTabLauncherPipeLineStarted = true;
        // 启动灰度列表中的pipeline
        startGrayListPipeline();
        // Tab launcher tasks are posted to SmartExecutor without dependencies or an await, unlike
        // the manager-based runs above.
        Map<String, List<String>> pipeLine = ModuleConfigLoader.getInstance().getPipeLineMap();
        if (pipeLine != null && pipeLine.get("PIPE_LINE_TAB_LAUNCHER_STARTED") != null) {
            List<String> appPipeLine = pipeLine.get("PIPE_LINE_TAB_LAUNCHER_STARTED");
            runPipeLineOnExecutor(appPipeLine);
        }
    }

    /**
     * Each class is instantiated on the calling thread and only its run method is posted to
     * SmartExecutor, tagged with the class name. A null list throws at the loop, which is why the
     * caller checks the map entry first.
     */
    private static void runPipeLineOnExecutor(List<String> pipeLineList) {
        for (String s : pipeLineList) {
            try {
                Object runnableObject = AppUtils.getClassLoader().loadClass(s).newInstance();
                if (runnableObject instanceof AbsPipelineTask) {
                    SmartExecutor.getInstance().postTask(new SmartExecutor.TaggedRunnable(s) {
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
     * Runs the application start tasks that ComplianceSortUtil.getAppStartPipes picks from the
     * sync and async name lists. It returns without work when the pipeline map is missing or the
     * pick is empty, and the pick must be non-null because isEmpty is called on it.
     */
    public static void startSplashCreatePipeline() {
        final ITaskManager manager = ThingTaskManager.builder().createManager();
        Map<String, List<String>> pipeMap = ModuleConfigLoader.getInstance().getPipeLineMap();
        Map<String, List<String>> pipeDepMap = ModuleConfigLoader.getInstance().getPipeLineDepsMap();
        if (pipeMap == null) {
            return;
        }
        List<String> syncList = pipeMap.get("PIPE_LINE_APPLICATION_SYNC");
        List<String> asyncList = pipeMap.get("PIPE_LINE_APPLICATION_ASYNC");

        List<String> startPipes = ComplianceSortUtil.getAppStartPipes(syncList, asyncList);
        if (startPipes.isEmpty()) {
            return;
        }
        for (String pipeLine : startPipes) {
            try {
                List<String> depList = (pipeDepMap == null) ? null : pipeDepMap.get(pipeLine);
                Object runnableObj = AppUtils.getClassLoader().loadClass(pipeLine).newInstance();
                // AbstractPipeLineRunnable is tested first, and only in this branch is a task
                // whose name is in the async list moved to the io scheduler; an object matching
                // only AbsPipelineTask keeps its default scheduler even when listed as async.
                if (runnableObj instanceof AbstractPipeLineRunnable) {
                    if (asyncList != null && asyncList.contains(pipeLine)) {
                        ((AbsPipelineTask) runnableObj).resetScheduler(ThreadEnv.io());
                    }
                    manager.addTask(((AbstractPipeLineRunnable) runnableObj).addDepend(depList));
                } else if (runnableObj instanceof AbsPipelineTask) {
                    manager.addTask(((AbsPipelineTask) runnableObj).addDepend(depList));
                } else {
                    LogUtil.e(TAG, "pipeLine is not AbstractPipeLineRunnable or AbsPipelineTask: " + pipeLine);
                }
            } catch (Throwable e) {
                LogUtil.e(TAG, "Load pipe line failed: " + pipeLine, e);
            }
        }
        manager.execute();
        manager.await();
    }

    /**
     * Runs the names from ComplianceSortUtil.getAppCreatePipes in one manager without attaching
     * any dependency lists; load or construction failures are logged per name and the rest still
     * run.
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
                        LogUtil.e(TAG, "pipeLine is not AbstractPipeLineRunnable or AbsPipelineTask: " + pipeTask);
                    }
                }
            } catch (Throwable e) {
                LogUtil.e(TAG, "Load startAppCreatePipe pipe line failed: " + pipe, e);
            }
        }
        manager.execute();
        manager.await();
    }
}
