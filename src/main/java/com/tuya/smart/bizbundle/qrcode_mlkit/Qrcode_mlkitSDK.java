/*
 * Implements IQrcode_mlkitSDK on AbstractOptimusManager, marked with ThingOptimusService for that
 * interface; init does nothing and identifier and version return fixed strings.
 */
package com.tuya.smart.bizbundle.qrcode_mlkit;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IQrcode_mlkitSDK.class)
public class Qrcode_mlkitSDK extends AbstractOptimusManager implements IQrcode_mlkitSDK {


    @Override
    public void init(Context context) {

    }

    @Override
    public @Nullable Object identifier() {
        return "1";
    }

    @Override
    public @NonNull String version() {
        return "5.17.0";
    }
}
