/*
 * Provides IOtaSDK through the ThingOptimusService annotation; init does nothing with its context,
 * and identifier and version each return a fixed string for this bundle.
 */
package com.calverex.smart.bizbundle.ota;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(value = IOtaSDK.class)
public class OtaSDK extends AbstractOptimusManager implements IOtaSDK{
    @Override
    public void init(Context context) {

    }

    @Override
    public Object identifier() {
        return "42";
    }

    @Override
    public String version() {
        return "6.2.0";
    }
}
