/*
 * Tests the start pipeline in two ways. First, the USER_AGREE name, whether passed to the custom
 * pipeline start service or sent as a UrlRouter event, must start the agree task; this is seen by
 * reading the private static flag "init" on UserAgreeScenarioType through reflection. Second, task
 * managers built from the three task classes below must run a task only after the tasks it depends
 * on, checked through the shared ran list. That holds whether the dependency is a slow task off
 * the main thread or a main-thread task added after the task that depends on it.
 */
package com.calverex.smart.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.asynclib.schedulers.Scheduler;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.pipelinemanager.core.ITaskManager;
import com.calverex.smart.pipelinemanager.core.ThingTaskManager;
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType;
import com.calverex.smart.initializer.custompipeline.startPipelineServiceImpl;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.calverex.utilscore.pipeline.start.api.CustomPipelineStartService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PipelineTest {

    private static boolean agreeTaskStarted() throws Exception {
        // A static field, so it is read with a null instance after setAccessible lifts the private
        // access.
        Field field = UserAgreeScenarioType.class.getDeclaredField("init");
        field.setAccessible(true);
        return field.getBoolean(null);
    }

    private static void resetAgreeTask() throws Exception {
        Field field = UserAgreeScenarioType.class.getDeclaredField("init");
        field.setAccessible(true);
        field.setBoolean(null, false);
    }

    @Test
    public void agreeingToTheTermsStartsTheUserAgreePipelineThroughServiceAndEvent() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ThingWrapper.init(app, null, null);

        // The flag stays set once a task has started, so it is cleared before each route;
        // otherwise the second assertion would pass on the first start alone.
        resetAgreeTask();
        CustomPipelineStartService service =
                MicroContext.findServiceByInterface(CustomPipelineStartService.class.getName());
        service.startPipeline(startPipelineServiceImpl.USER_AGREE);
        assertTrue(agreeTaskStarted());

        resetAgreeTask();
        UrlRouter.sendEvent(startPipelineServiceImpl.USER_AGREE);
        assertTrue(agreeTaskStarted());
    }

    /**
     * A copy-on-write list because the io task appends from a worker thread while the test thread
     * reads.
     */
    static final List<String> ran = new CopyOnWriteArrayList<>();

    /** A start task off the main thread that takes a while. */
    public static class SlowIoTask extends AbsPipelineTask {
        @Override
        public Scheduler runOn() {
            // Runs on the io scheduler, off the main thread.
            return ThreadEnv.io();
        }

        @Override
        public void run() {
            try {
                // The 300 ms sleep makes the dependent task likely to run first if the dependency
                // were ignored; an interrupt is swallowed, and "io" is still recorded.
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            ran.add("io");
        }
    }

    /** A main-thread start task that the route table's pipeLineDeps make wait for SlowIoTask. */
    public static class DependentUiTask extends AbsPipelineTask {
        @Override
        public void run() {
            ran.add("ui");
        }
    }

    /** A main-thread start task that others may depend on. */
    public static class FirstUiTask extends AbsPipelineTask {
        @Override
        public void run() {
            ran.add("first");
        }
    }

    @Test(timeout = 20000)
    public void aStartTaskRunsAfterTheTasksItDependsOn() {
        ran.clear();
        ITaskManager manager = ThingTaskManager.builder().createManager();
        manager.addTask(new SlowIoTask());
        // The dependency is declared by class, so any added task of that class satisfies it.
        manager.addTask(new DependentUiTask().addDependClazz(Collections.singletonList(SlowIoTask.class)));
        manager.execute();
        // Blocks until the tasks finish; the test's 20 s timeout stops a hang from blocking the
        // run.
        manager.await();
        assertEquals(Arrays.asList("io", "ui"), ran);

        // a main-thread task listed before the main-thread task it depends on
        ran.clear();
        manager = ThingTaskManager.builder().createManager();
        // The dependent task is added before the task it depends on, so the expected order
        // "first", "ui" can only come from the declared dependency.
        manager.addTask(new DependentUiTask().addDependClazz(Collections.singletonList(FirstUiTask.class)));
        manager.addTask(new FirstUiTask());
        manager.execute();
        manager.await();
        assertEquals(Arrays.asList("first", "ui"), ran);
    }
}
