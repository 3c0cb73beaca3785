/*
 * Adds the device's auto-upgrade switch on top of OTABaseModel. It converts between the plugin's
 * Boolean and the 1/0 integer that the presenter side uses, in both directions.
 */
package com.calverex.smart.panel.newota.model;

import android.content.Context;

import com.calverex.smart.panel.newota.view.IOTAView;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

/** A device that upgrades by itself: also its auto-upgrade switch (1 on, 0 off). */
public class OTANormalModel extends OTABaseModel {

    public OTANormalModel(Context context, String devId, IOTAView.IOTAControlModel control) {
        super(context, devId, control);
    }

    public void getAutoUpgradeState(IThingDataCallback<Integer> callback) {
        mOtaPlugin.getAutoUpgradeStatus(new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Only Boolean.TRUE maps to 1; a null or false result maps to 0.
                callback.onSuccess(Boolean.TRUE.equals(result) ? 1 : 0);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    public void switchAutoUpgradeState(int state, IResultCallback callback) {
        // Any state other than 1 turns auto-upgrade off; for example, 2 sends false.
        mOtaPlugin.switchAutoUpgradeStatus(state == 1, callback);
    }
}
