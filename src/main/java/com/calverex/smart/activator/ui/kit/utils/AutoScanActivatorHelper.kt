/*
 * Reports whether location, Wi-Fi and Bluetooth are ready, as HardwareModuleState values tagged
 * with a moduleType code. It also sorts the current gateway situation into one of five int
 * constants and finds cached Wi-Fi passwords. Each obtain method checks the module switch first,
 * so Closed wins over any permission or connection result. BluetoothStateReceiver calls
 * obtainBluetoothState on every adapter state change.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import android.location.LocationManager
import android.text.TextUtils

import androidx.core.location.LocationManagerCompat

import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.ui.kit.data.dataFetch.DataFetchManager
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.MicroContext

object AutoScanActivatorHelper {

    /**
     * These five values are the only results obtainGatewayState returns.
     */
    const val GATEWAY_NONE_AVAILABLE = 0

    const val GATEWAY_UNSELECTED_YET = 1

    const val GATEWAY_ALREADY_HAS_SELECTED = 2

    const val GATEWAY_ONLY_ONE_ONLINE = 3

    const val GATEWAY_ONLY_ONE_OFFLINE = 4

    @JvmStatic
    fun isLocationEnabled(): Boolean {
        return LocationManagerCompat.isLocationEnabled(MicroContext.getApplication().applicationContext.getSystemService(
            Context.LOCATION_SERVICE
        ) as LocationManager)
    }

    @JvmStatic
    fun isBleEnabled(context: Context): Boolean = BluetoothUtils.checkBLEEnabled(context)

    @JvmStatic
    fun isWifiEnabled(): Boolean = Wifi.isEnabled()

    /**
     * moduleType 100 is set on every result. If the location service is off, the result is Closed
     * even when permission is granted; if it is on but permission is missing, the result is
     * Unavailable(11).
     */
    @JvmStatic
    fun obtainLocationState(context: Context): HardwareModuleState {
        return (when {
            !isLocationEnabled() -> {
                HardwareModuleState.Closed
            }
            PermissionUtil.checkLocationPermission(context) -> {
                HardwareModuleState.Available()
            }
            else -> {
                HardwareModuleState.Unavailable(11)
            }
        }).apply {
            moduleType = 100
        }
    }

    /**
     * Wi-Fi off gives Closed, on but not connected gives Unavailable(10), and connected gives
     * Available(1) when a password is cached for the current SSID, otherwise Available().
     * moduleType 102 is set on each result.
     */
    @JvmStatic
    fun obtainWifiState(context: Context): HardwareModuleState {
       return (when {
           !isWifiEnabled() -> {
               HardwareModuleState.Closed
           }
           !NetUtil.isWifiConnected(context) -> {
               logd("obtainWifiState --- !NetUtil.isWifiConnected(context)")
               HardwareModuleState.Unavailable(10)
           }
           else -> {
               logd("obtainWifiState --- Available")
               val curSsid = Wifi.getCurrentSsid()
               when {
                   !TextUtils.isEmpty(obtainWifiPwdFromCache(curSsid)) -> {
                       HardwareModuleState.Available(1)
                   }
                   else -> {
                       HardwareModuleState.Available()
                   }
               }
           }
       }).apply {
           moduleType = 102
       }
    }

    /**
     * An adapter that is switched off gives Closed before BLE support is checked; otherwise the
     * result is Available() or Unavailable(11), always with moduleType 101.
     */
    @JvmStatic
    fun obtainBluetoothState(context: Context): HardwareModuleState {
        return (when {
            !isBleEnabled(context) -> {
                HardwareModuleState.Closed
            }
            PermissionUtil.isBleSupported(context) -> {
                HardwareModuleState.Available()
            }
            else -> {
                HardwareModuleState.Unavailable(11)
            }
        }).apply {
            moduleType = 101
        }
    }

    /**
     * One gateway with a non-empty curGateWayId gives ONLY_ONE_ONLINE or ONLY_ONE_OFFLINE from
     * that gateway's online flag, without checking that the id matches it. One gateway with no id
     * gives UNSELECTED_YET. Two gateways with an id give ALREADY_HAS_SELECTED. A null or empty
     * list gives NONE_AVAILABLE.
     */
    @JvmStatic
    fun obtainGatewayState(curGateWayId: String?): Int {
        val gatewayList = DataFetchManager.getCurrentGatewayList()
        if (null == gatewayList || gatewayList.isEmpty()) {
            return GATEWAY_NONE_AVAILABLE
        }

        if (gatewayList.size == 1 && !TextUtils.isEmpty(curGateWayId)) {
            return if (gatewayList.first().isOnline()) {
                GATEWAY_ONLY_ONE_ONLINE
            } else {
                GATEWAY_ONLY_ONE_OFFLINE
            }
        }
        if (TextUtils.isEmpty(curGateWayId)) {
            return GATEWAY_UNSELECTED_YET
        }
        return GATEWAY_ALREADY_HAS_SELECTED
    }

    /**
     * The auto-scan key for the SSID is tried first, and the general Wi-Fi key only when the first
     * value is empty; if neither holds a value, an empty string is returned.
     */
    @JvmStatic
    fun obtainWifiPwdFromCache(ssid: String): String {
        var mPwd = ThingSecurityPreferenceGlobalUtil.getString("THING_AUTOSCAN_WIFI_PASSWD" + ssid)
        if (TextUtils.isEmpty(mPwd)) {
            mPwd = ThingSecurityPreferenceGlobalUtil.getString("THING_WIFI_PASSWD" + ssid)
        }
        return mPwd ?: ""
    }

}
