/*
 * Listens for Wi-Fi broadcasts and passes connection progress to the camera access-point view. A
 * network-state change reads the SSID the device is on at that moment. It shows loading while
 * connecting and reports the result once connected. Wi-Fi on/off changes only record the enabled
 * state and never reach the view.
 */
package com.calverex.smart.ipc.ap.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.calverex.smart.android.common.utils.WiFiUtil;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.ap.view.ICameraAPView;

/**
 * <des>
 *     wifi 广播接收监测.
 * </des>
 *
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "WifiBroadcastReceiver";

    /**
     * May be null; each view call below checks it first, so the receiver still works without a
     * view.
     */
    private ICameraAPView mView;

    public WifiBroadcastReceiver(ICameraAPView view) {
        mView = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Falls back to 0 when the extra is missing; only the enabled state has its own case,
            // and every other value does nothing.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (wifiState) {
                // wifi is open
                case WifiManager.WIFI_STATE_ENABLED:
                    L.i(TAG,"wifi is open");
                    break;
                default:
                    break;
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            L.i(TAG,"--NetworkInfo--" + info.toString());
            // Read from the app-wide context rather than the broadcast's context, at the time each
            // network-state broadcast arrives.
            String currentSsid = WiFiUtil.getCurrentSSID(AppUtils.getContext());
            // Only CONNECTING and CONNECTED reach the view; every other state, such as
            // DISCONNECTED, is ignored.
            switch (info.getState()) {
                case CONNECTING:
                    if (mView != null) {
                        mView.showWifiLoading(currentSsid);
                    }
                    break;
                case CONNECTED:
                    if (mView != null) {
                        mView.setFinishResult(currentSsid);
                    }
                    break;
            }
        }
    }

}
