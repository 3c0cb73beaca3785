/*
 * Serves as the IPanelSDK implementation via ThingOptimusService; init performs no work, and
 * identifier and version report constant strings that describe this bundle.
 */
package com.calverex.smart.bizbundle.panel;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(value = IPanelSDK.class)
public class PanelSDK extends AbstractOptimusManager implements IPanelSDK{
    @Override
    public void init(Context context) {

    }

    @Override
    public Object identifier() {
        return "1";
    }

    @Override
    public String version() {
        return "6.2.0";
    }
}
