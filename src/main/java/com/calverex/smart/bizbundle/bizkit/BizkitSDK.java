/*
 * The annotation registers this bundle with the Optimus service framework under IBizkitSDK. It
 * reports a fixed identifier and version string, and init does nothing.
 */
package com.calverex.smart.bizbundle.bizkit;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IBizkitSDK.class)
public class BizkitSDK extends AbstractOptimusManager implements IBizkitSDK {

    @Override
    public Object identifier() {
        return "71";
    }

    /**
     * 当前组件版本号
     */
    @Override
    public String version() {
        return "6.2.1";
    }

    /**
     * 组件初始化
     **/
    @Override
    public void init(Context context) {

    }
}
