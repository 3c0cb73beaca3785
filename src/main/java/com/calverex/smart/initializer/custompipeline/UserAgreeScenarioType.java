/*
 * Starts the user-agree application pipeline at most once per process. init() starts it only when
 * a user is already logged in, while the pipeline task and the start service call
 * startUserAgreeTask directly. A static flag makes every call after the first a no-op. The flag is
 * plain static state with no locking.
 */
package com.calverex.smart.initializer.custompipeline;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.framework.pipeline.AbsScenarioType;

public class UserAgreeScenarioType extends AbsScenarioType {

    private static final String TAG = "UserAgreeScenarioType";

    public static final String NAME = "com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType";

    /**
     * Set on the first start and never reset here, so later calls from any entry point return
     * early.
     */
    private static boolean init = false;

    /**
     * Starts the pipeline right away only for a logged-in user; otherwise it waits for an event to
     * call startUserAgreeTask.
     */
    public static void init(){
        if (isUserAgreed()){
            startUserAgreeTask();
        }
    }

    public static void startUserAgreeTask() {

        if (init){
            return;
        }

        // The flag is set before the pipeline starts, so a call made while the pipeline is
        // starting still returns early.
        init = true;
        LogUtil.i(TAG, "startUserAgree Task");
        PipeLineManager.startApplicationScenarioPipeLine(NAME);
    }

    /**
     * Agreement is taken to be the login state; returns false when the user plugin or its core
     * manager is unavailable.
     */
    public static boolean isUserAgreed() {
        IThingUserAggregationPlugin userPlugin = PluginManager.service(IThingUserAggregationPlugin.class);
        if (userPlugin != null) {
            IUser userCoreManager = userPlugin.getUserCoreManager();
            if (userCoreManager != null) {
                return userCoreManager.isLogin();
            }
        }
        return false;
    }
}
