/*
 * The annotation registers this bundle with the Optimus service framework under IFamilySDK. It
 * reports a fixed identifier and version string, and init does nothing.
 */
package com.calverex.smart.bizbundle.family;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IFamilySDK.class)
public class FamilySDK extends AbstractOptimusManager implements IFamilySDK {

    @Override
    public Object identifier() {
        return "43";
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
