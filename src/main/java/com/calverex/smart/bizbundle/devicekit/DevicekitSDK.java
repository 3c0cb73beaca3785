/*
 * The annotation registers this bundle with the Optimus service framework under IDevicekitSDK. It
 * reports a fixed identifier and version string, and init does nothing.
 */
package com.calverex.smart.bizbundle.devicekit;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IDevicekitSDK.class)
public class DevicekitSDK extends AbstractOptimusManager implements IDevicekitSDK {

    @Override
    public Object identifier() {
        return "79";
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
