/*
 * Pipeline task that, when run, registers a new TangramConfigScheduler for activity lifecycle
 * callbacks on the application, and does so only in the main process.
 */
package com.calverex.smart.tangramdefaultstartup;

import com.calverex.smart.android.tangram.scheduler.TangramConfigScheduler;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;

/**
 * 在主进程中注册 {@link com.calverex.smart.android.tangram.scheduler.TangramConfigScheduler} 生命周期回调
 */
public class StartUpConfig extends AbsPipelineTask {
    @Override
    public void run() {
        LauncherApplicationAgent application = MicroContext.getLauncherApplicationAgent();
        // Other processes skip registration entirely, and each run in the main process adds one
        // more scheduler instance.
        if (application.isMainProcess()) {
            MicroContext.getApplication().registerActivityLifecycleCallbacks(new TangramConfigScheduler());
        }
    }
}
