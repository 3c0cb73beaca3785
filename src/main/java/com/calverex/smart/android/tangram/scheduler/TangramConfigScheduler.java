package com.calverex.smart.android.tangram.scheduler;

import com.calverex.smart.android.tangram.TangramDepedeceStartUp;

/**
 * The config pull scheduler that the app registers: hands the host adapters to the config core
 * before the first read.
 */
public class TangramConfigScheduler extends TangramConfigSchedulerInner {

    @Override
    public void init() {
        TangramDepedeceStartUp.init();
    }
}
