/*
 * Reacts to the global user login event by starting or stopping Bluetooth business. A login with
 * the "login" flag true initialises ThingBlueBsInit and then registers the connect manager's
 * listeners. Otherwise it destroys ThingBlueBsInit and unregisters the listeners. Routing is not
 * handled.
 */
package com.calverex.smart.bluet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.bluet.bs.ThingBlueDeviceConnectManager;
import com.calverex.smart.bluet.service.ThingBlueBsInit;

/**
 * login or logout listen
 */
public class ThingBluetoothLoginEvent extends ModuleApp {


    private final static String TAG = "blue_LoginEvent";

    @Override
    public void route(Context mContext, String path, Bundle bundle, int requestCode) {

    }

    @Override
    public void invokeEvent(String eventName, Bundle bundle) {
        L.d(TAG, "invokeEvent() called with: eventName = [" + eventName + "], bundle = [" + bundle + "]");
        // Every other event name is ignored. For this event the bundle must be non-null, or
        // getBoolean throws.
        if(TextUtils.equals(eventName,"global_user_event")) {
            // A missing "login" key reads as false and so is handled as a logout.
            boolean isLogin = bundle.getBoolean("login");
            if (isLogin) {
                // Init comes first because startDeviceBusiness registers on the combine-device
                // service it gets from ThingBlueBsInit.
                ThingBlueBsInit.getInstance().init();
                ThingBlueDeviceConnectManager.getInstance().startDeviceBusiness();
            } else {
                ThingBlueBsInit.getInstance().destroy();
                ThingBlueDeviceConnectManager.getInstance().stopDeviceBusiness();
            }
        }
    }


}
