/*
 * Watches Wi-Fi and connectivity broadcasts and turns them into HardwareModuleState updates for
 * the listener. One callback object is attached to the receiver when start creates it. That
 * callback reads mListener each time an event arrives, so the listener can be set at any point.
 * start and stop register and unregister the same receiver instance.
 */
package com.calverex.smart.activator.ui.kit.monitor

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper
import com.calverex.smart.activator.ui.kit.utils.wifiutil.WifiReceiver

class WifiHardwareStateMonitor constructor(val context: Context) :
    IHardwareModuleStateMonitor {

    /**
     * Created once on the first start and reused across later stop/start cycles.
     */
    private var mWifiStateReceiver: WifiReceiver? = null
    /**
     * The listener is stored here, but it is reached only through mWifiReceiverCallback, which
     * is attached to the receiver when start creates it.
     */
    private var mListener: HardwareModuleStateListener? = null

    /**
     * On connect, disconnect and enable, obtainWifiState is asked for the current Wi-Fi state, and
     * the result is forwarded instead of being derived from the event itself.
     */
    private val mWifiReceiverCallback: WifiReceiver.DefaultOnReceiveBroadcastListener =
        object : WifiReceiver.DefaultOnReceiveBroadcastListener() {
            override fun onWifiConnected() {
                super.onWifiConnected()
                logi("onWifiConnected")
                mListener?.onHardwareModuleStateChanged(
                    AutoScanActivatorHelper.obtainWifiState(
                        context
                    )
                )
            }

            override fun onWifiDisConnected() {
                super.onWifiDisConnected()
                logi("onWifiDisConnected")
                mListener?.onHardwareModuleStateChanged(
                    AutoScanActivatorHelper.obtainWifiState(
                        context
                    )
                )
            }

            override fun onWifiEnabled() {
                super.onWifiEnabled()
                logi("onWifiEnabled")
                mListener?.onHardwareModuleStateChanged(
                    AutoScanActivatorHelper.obtainWifiState(
                        context
                    )
                )
            }

            override fun onWifiDisabled() {
                super.onWifiDisabled()
                logi("onWifiDisabled")
                // HardwareModuleState.Closed is a single shared value. The module type is set on
                // it immediately before dispatch, so the listener reads 102 for this event.
                mListener?.apply {
                    // 102: wifi module type
                    HardwareModuleState.Closed.setModuleType(102)
                    onHardwareModuleStateChanged(HardwareModuleState.Closed)
                }
            }
        }

    override fun start() {
        if (mWifiStateReceiver == null) {
            mWifiStateReceiver = WifiReceiver()
            mWifiStateReceiver!!.setOnReceiveBroadcastListener(mWifiReceiverCallback)
        }
        // Five actions are registered: scan results, network state, Wi-Fi state, supplicant
        // connection and general connectivity changes.
        val wifiIntentFilter: IntentFilter = IntentFilter().also {
            it.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            it.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            it.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            it.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)
            it.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        context.registerReceiver(mWifiStateReceiver, wifiIntentFilter)
    }

    override fun stop() {
        if (mWifiStateReceiver != null) {
            context.unregisterReceiver(mWifiStateReceiver)
        }
    }

    override fun setListener(listener: HardwareModuleStateListener) {
        mListener = listener
        // Attaching the same callback again has no effect on routing, because mListener was
        // already replaced above and the callback reads it when an event arrives.
        if (mWifiStateReceiver != null) {
            mWifiStateReceiver!!.setOnReceiveBroadcastListener(mWifiReceiverCallback)
        }
    }

}
