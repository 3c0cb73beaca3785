/*
 * A startup pipeline step that starts APM monitoring on the application object, but only when the
 * launcher agent reports that it is running in the main process.
 */
package com.calverex.smart.stat;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.start.AbstractPipeLineRunnable;
import com.calverex.smart.apm.sdk.ApmClient;

public class StatPipeLine extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        init();
    }

    private void init() {
        // Other processes skip this check's body, so monitoring is not started there.
        if (MicroContext.getLauncherApplicationAgent().isMainProcess()) {
            ApmClient.startMonitor(MicroContext.getApplication());
        }
    }
}
