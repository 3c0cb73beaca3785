/*
 * Module hook that starts the user-agree pipeline whenever any event reaches it. eventName and
 * eventData are ignored, and routing is a no-op.
 */
package com.calverex.smart.initializer.custompipeline;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.module.ModuleApp;

public class UserAgreePiplineTask extends ModuleApp {

    @Override
    public void invokeEvent(String eventName, Bundle eventData) {
        LogUtil.i("pipeline"," UserAgreePiplineTask invokeEvent");
        // Safe to fire repeatedly, because startUserAgreeTask returns early once its static flag
        // is set.
        UserAgreeScenarioType.startUserAgreeTask();
    }

    @Override
    public void route(Context context, String path, Bundle bundle, int requestCode) {

    }
}
