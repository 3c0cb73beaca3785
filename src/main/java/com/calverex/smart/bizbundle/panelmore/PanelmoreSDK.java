/*
 * Registers this class, by its ThingOptimusService annotation, for IPanelmoreSDK; init is a no-op,
 * and identifier and version return fixed strings for this bundle.
 */
package com.calverex.smart.bizbundle.panelmore;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(value = IPanelmoreSDK.class)
public class PanelmoreSDK extends AbstractOptimusManager implements IPanelmoreSDK{
    @Override
    public void init(Context context) {

    }

    @Override
    public Object identifier() {
        return "41";
    }

    @Override
    public String version() {
        return "6.2.0";
    }
}
