/*
 * Declares this class, through ThingOptimusService, as the IMiniappSDK service; init leaves the
 * context untouched, and identifier and version hand back constant strings for this bundle.
 */
package com.calverex.smart.bizbundle.miniapp;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(value = IMiniappSDK.class)
public class MiniappSDK extends AbstractOptimusManager implements IMiniappSDK{
    @Override
    public void init(Context context) {

    }

    @Override
    public Object identifier() {
        return "74";
    }

    @Override
    public String version() {
        return "6.2.2";
    }
}
