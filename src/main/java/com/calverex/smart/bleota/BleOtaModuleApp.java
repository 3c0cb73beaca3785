/*
 * Opens the BLE firmware update screen for the route "single_ble_ota_upgrade", passing the
 * bundle's "devId" on as an intent extra of the same name. An empty route or a null context
 * returns at once, and any other route does nothing.
 */
package com.calverex.smart.bleota;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.bleota.activity.BLEOTAActivity;

public class BleOtaModuleApp extends ModuleApp {

    @Override
    public void route(Context context, String route, Bundle bundle, int requestCode) {
        if (TextUtils.isEmpty(route) || context == null) {
            return;
        }
        if (TextUtils.equals("single_ble_ota_upgrade", route)) {
            String devId = bundle.getString("devId");
            Intent intent = new Intent(context, BLEOTAActivity.class);
            intent.putExtra("devId", devId);
            context.startActivity(intent);
        }
    }

}
