/*
 * Pipeline task that looks up the family service registered under its interface's class name and
 * calls its login hook; when no such service is registered, the task does nothing.
 */
package com.calverex.smart.commonbiz.family;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;

/**
 * 登录初始化 Pipeline
 */
public class FamilyLoginPipeline extends AbsPipelineTask {

    @Override
    public void run() {
        AbsFamilyService mFamilyService = (AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());

        if (mFamilyService != null) {
            mFamilyService.onLogin();
        }
    }
}
