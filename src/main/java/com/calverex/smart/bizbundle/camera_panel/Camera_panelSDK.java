/*
 * The annotation registers this bundle with the Optimus service framework under ICamera_panelSDK.
 * It reports a fixed identifier and version string, and init does nothing.
 */
package com.calverex.smart.bizbundle.camera_panel;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(ICamera_panelSDK.class)
public class Camera_panelSDK extends AbstractOptimusManager implements ICamera_panelSDK {

    @Override
    public Object identifier() {
        return "131";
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
