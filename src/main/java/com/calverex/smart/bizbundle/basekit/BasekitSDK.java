/*
 * The annotation registers this bundle with the Optimus service framework under IBasekitSDK. It
 * reports a fixed identifier and version string, and init does nothing.
 */
package com.calverex.smart.bizbundle.basekit;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IBasekitSDK.class)
public class BasekitSDK extends AbstractOptimusManager implements IBasekitSDK {

    @Override
    public Object identifier() {
        return "70";
    }

    /**
     * 当前组件版本号
     */
    @Override
    public String version() {
        return "6.2.2";
    }

    /**
     * 组件初始化
     **/
    @Override
    public void init(Context context) {

    }
}
