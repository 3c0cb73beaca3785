/*
 * Supplies ISceneSDK through the ThingOptimusService annotation; init does nothing, and identifier
 * and version return constant strings that identify this bundle.
 */
package com.calverex.smart.bizbundle.scene;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(value = ISceneSDK.class)
public class SceneSDK extends AbstractOptimusManager implements ISceneSDK{
    @Override
    public void init(Context context) {

    }

    @Override
    public Object identifier() {
        return "39";
    }

    @Override
    public String version() {
        return "6.2.0";
    }
}
