/*
 * Registers this class as the IOptimus service; init does nothing, and identifier and version
 * return fixed strings, so the class holds no state of its own.
 */
package com.calverex.smart.home.sdk;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IOptimus.class)
public class OptimusManager extends AbstractOptimusManager implements IOptimus {
    @Override
    public void init(Context context) {

    }

    @Override
    public Object identifier() {
        return "0";
    }

    @Override
    public String version() {
        return "6.2.0";
    }

}
