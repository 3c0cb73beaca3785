package com.calverex.smart.activator.core.kit.listener;

import com.calverex.smart.activator.core.kit.bean.ThingActivatorPauseStateBean;

/** An activation that can pause (a device that can't join the router) reports the pause. */
public interface IThingDeviceStatePauseActiveListener extends IThingDeviceActiveListener {
    void onActivatorStatePauseCallback(ThingActivatorPauseStateBean stateData);
}
