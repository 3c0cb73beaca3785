/*
 * Tracks the phone's Wi-Fi connection for UI code and relays connection changes to registered
 * WifiCallback listeners. System broadcasts reach WifiReceiver, which calls back into this
 * object's onWifiConnected and onWifiDisConnected overrides. Those pass the normalized current
 * SSID to each callback. The receiver is registered only while at least one callback is present:
 * it is registered on the first add and unregistered when the list empties. init must run before
 * currentSSID, because that method reads the lateinit WifiManager.
 */
package com.calverex.smart.device.net.ui.wifiutil

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.provider.Settings
import android.text.TextUtils
import com.calverex.smart.sdk.ThingSdk
import java.util.concurrent.CopyOnWriteArrayList

object Wifi : WifiReceiver.DefaultOnReceiveBroadcastListener() {
    /**
     * Android reports this placeholder when the SSID cannot be read; currentSSID and
     * getCurrentSsid compare it ignoring case and return EMPTY_SSID instead.
     */
    private const val UNKNOWN_SSID = "<unknown ssid>"
    const val EMPTY_SSID = ""

    private lateinit var mWifiManager: WifiManager
    private var mApplication: Application? = null
    /**
     * Set by registerReceiver and cleared by unRegisterReceiver, so the receiver is never
     * registered twice or unregistered while not registered.
     */
    private var hasRegisterRecevier = false
    /**
     * Target SSID for the connect-success callback; dispatchWifiConnectSuccess resets it to
     * EMPTY_SSID after firing.
     */
    private var mLastConnectWifi: String? = null
    private val mReceiver = WifiReceiver()
    /**
     * Copy-on-write list: the dispatch loops iterate a snapshot, so a callback may add or remove
     * callbacks while being notified.
     */
    private val mWifiCallbacks: CopyOnWriteArrayList<WifiCallback> = CopyOnWriteArrayList<WifiCallback>()


    /**
     * Only the first call takes effect; later calls, even with another Application, are ignored.
     */
    fun init(application: Application) {
        if (mApplication == null) {
            mApplication = application
            mWifiManager = getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            mReceiver.setOnReceiveBroadcastListener(this)
        }
    }




    /**
     * Duplicates are kept, so a callback added twice is notified twice per event and needs two
     * removals.
     */
    fun addWifiCallback(wifiCallback: WifiCallback) {
        if (!hasRegisterRecevier) {
            registerReceiver()
        }
        mWifiCallbacks.add(wifiCallback)
    }

    fun removeWifiCallback(wifiCallback: WifiCallback) {
        mWifiCallbacks.remove(wifiCallback)
        // Unregistering only when the last callback leaves stops broadcasts while nobody listens.
        if (mWifiCallbacks.isEmpty() && hasRegisterRecevier) {
            unRegisterReceiver()
        }
    }

    fun isEnabled(): Boolean {
        val wifiManager = ThingSdk.getApplication().applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager?
        return wifiManager?.isWifiEnabled!!

    }

    /**
     * An SSID is returned only once the supplicant state is COMPLETED; during association or
     * authentication the result is EMPTY_SSID.
     */
    fun currentSSID(): String {
        val wifiInfo = mWifiManager.connectionInfo
        var ssid = EMPTY_SSID
        if (wifiInfo == null || TextUtils.isEmpty(wifiInfo.ssid)
                || wifiInfo.supplicantState != SupplicantState.COMPLETED
        ) {
            return ssid
        }
        ssid = wifiInfo.ssid
        // Android reports SSIDs wrapped in double quotes
        if (ssid.startsWith("\"")) {
            if (ssid.endsWith("\"")) {
                // Strips one quote at each end, e.g. "\"Home\"" becomes "Home"; inner quotes are
                // kept.
                ssid = ssid.replace(Regex("^\"|\"$"), "")
            }
        }
        if (UNKNOWN_SSID.equals(ssid, true)) {
            return EMPTY_SSID
        }
        return ssid
    }

    /**
     * Same normalization as currentSSID, but the WifiManager is looked up through ThingSdk on each
     * call, so it does not depend on init.
     */
    fun getCurrentSsid(): String {
        val wifiManager = ThingSdk.getApplication().applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager?
        val wifiInfo = wifiManager?.connectionInfo
        var ssid = EMPTY_SSID
        if (wifiInfo == null || TextUtils.isEmpty(wifiInfo.ssid)
                || wifiInfo.supplicantState != SupplicantState.COMPLETED
        ) {
            return ssid
        }
        ssid = wifiInfo.ssid
        if (ssid.startsWith("\"")) {
            if (ssid.endsWith("\"")) {
                ssid = ssid.replace(Regex("^\"|\"$"), "")
            }
        }
        if (UNKNOWN_SSID.equals(ssid, true)) {
            return EMPTY_SSID
        }
        return ssid
    }

    fun openWifiSetting() {
        val wifiSettingsIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
        // Needed because the activity is started from the Application context, which has no task
        // of its own.
        wifiSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Skips the launch when no activity handles the Wi-Fi settings action, avoiding
        // ActivityNotFoundException.
        if (wifiSettingsIntent.resolveActivity(getApplication().packageManager) != null) {
            getApplication().startActivity(wifiSettingsIntent)
        }
    }

    private fun getApplication(): Application {
        // Falls back to ThingSdk's Application when init has not run.
        return mApplication ?: ThingSdk.getApplication()
    }

    override fun onWifiConnected() {
        dispatchWifiChanged()
        // Callbacks get onWifiChanged before onWifiConnectSuccess for the same event.
        dispatchWifiConnectSuccess()
    }

    override fun onWifiDisConnected() {
        dispatchWifiChanged()
    }

    override fun onWifiScanResult() {
    }

    private fun dispatchWifiConnectSuccess() {
        // Fires only when the connected SSID equals the remembered non-empty target, then clears
        // it so the success callback runs at most once per target.
        if (currentSSID() == mLastConnectWifi && mLastConnectWifi != EMPTY_SSID) {
            for (wifiCallback in mWifiCallbacks) {
                wifiCallback.onWifiConnectSuccess(mLastConnectWifi!!)
            }
            mLastConnectWifi = EMPTY_SSID
        }
    }

    private fun dispatchWifiChanged() {
        for (wifiCallback in mWifiCallbacks) {
            // The SSID is re-read for every callback, so callbacks in one pass may see different
            // values if the connection changes meanwhile.
            wifiCallback.onWifiChanged(currentSSID())
        }
    }


    private fun registerReceiver() {
        val intentFilter = IntentFilter().also {
            it.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            it.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            it.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
            it.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        }
        getApplication().registerReceiver(mReceiver, intentFilter)
        hasRegisterRecevier = true
    }

    private fun unRegisterReceiver() {
        getApplication().unregisterReceiver(mReceiver)
        hasRegisterRecevier = false
    }

    interface WifiCallback {
        fun onWifiChanged(ssid: String) {
        }

        fun onWifiConnectSuccess(ssid: String) {
        }

        fun onWifiConnectFail(ssid: String) {
        }
    }
}
