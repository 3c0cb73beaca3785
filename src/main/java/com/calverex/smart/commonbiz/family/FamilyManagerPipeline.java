/*
 * Pipeline task that logs its start, then looks up the family service registered under its
 * interface's class name and initializes it. When the lookup returns null, the log line is the
 * only effect.
 */
package com.calverex.smart.commonbiz.family;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;

/**
 * AbsFamilyService 初始化逻辑
 */
public class FamilyManagerPipeline extends AbsPipelineTask {

    private static final String TAG = "FamilyManagerPipeline";

    @Override
    public void run() {
        L.i(TAG, "running...");
        AbsFamilyService mFamilyService = (AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());

        if (mFamilyService != null) {
            mFamilyService.initialize();
        }
    }
}
