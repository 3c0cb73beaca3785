/*
 * Handles page logging through numbered managers. getLogManager takes a ManagerContext that holds
 * an id and a tag. log, error, feedback and debug each take a ManagerReqContext that names a
 * manager by that same id and carries a message. The managerId is what ties a line to the
 * ManagerContext its manager was given with.
 */
package com.calverex.smart.plugin.tunilogmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunilogmanager.bean.ManagerContext;
import com.calverex.smart.plugin.tunilogmanager.bean.ManagerReqContext;

/**
 * The calls the TUNILogManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNILogManagerSpec {
    void getLogManager(ManagerContext managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * The four line calls share one signature; only the method name tells them apart.
     */
    void log(ManagerReqContext managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    void error(ManagerReqContext managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    void feedback(ManagerReqContext managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    void debug(ManagerReqContext managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);
}
