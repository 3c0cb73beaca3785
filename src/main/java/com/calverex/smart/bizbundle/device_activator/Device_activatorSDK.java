/*
 * The annotation registers this bundle with the Optimus service framework under
 * IDevice_activatorSDK. It reports a fixed identifier and version string, and init does nothing.
 */
package com.calverex.smart.bizbundle.device_activator;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IDevice_activatorSDK.class)
public class Device_activatorSDK extends AbstractOptimusManager implements IDevice_activatorSDK {

    @Override
    public Object identifier() {
        return "64";
    }

    /**
     * 当前组件版本号
     */
    @Override
    public String version() {
        return "6.2.0";
    }

    /**
     * 组件初始化
     **/
    @Override
    public void init(Context context) {

    }
}
