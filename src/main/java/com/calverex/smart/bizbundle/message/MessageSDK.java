/*
 * Marks this class, through ThingOptimusService, as the provider of IMessageSDK; init ignores its
 * context, while identifier and version return fixed strings for this bundle.
 */
package com.calverex.smart.bizbundle.message;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(value = IMessageSDK.class)
public class MessageSDK extends AbstractOptimusManager implements IMessageSDK{
    @Override
    public void init(Context context) {

    }

    @Override
    public Object identifier() {
        return "34";
    }

    @Override
    public String version() {
        return "6.2.1";
    }
}
