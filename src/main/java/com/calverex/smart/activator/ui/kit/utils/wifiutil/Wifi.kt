/*
 * Tracks Wi-Fi state for registered WifiCallbacks. It registers a WifiReceiver on the application
 * when the first callback is added and unregisters it when the last one is removed. It is also
 * that receiver's listener, turning connect and disconnect broadcasts into onWifiChanged and
 * onWifiConnectSuccess calls. Only init sets the receiver's listener, so callbacks hear nothing
 * until init has run. Apart from this, it reads the current SSID, looks up the connected network's
 * security capabilities in the scan results, derives a minimum password length and opens the
 * system Wi-Fi settings.
 */
package com.calverex.smart.activator.ui.kit.utils.wifiutil

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.provider.Settings
import android.text.TextUtils

import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.sdk.ThingSdk

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 描述:WIFI工具类
 * 提供WIFI相关的状态回调和WIFI相关操作
 */
object Wifi : WifiReceiver.DefaultOnReceiveBroadcastListener() {
    /**
     * The framework reports this placeholder when it cannot read the SSID, and both SSID readers
     * turn it into EMPTY_SSID.
     */
    private const val UNKNOWN_SSID = "<unknown ssid>"
    const val EMPTY_SSID = ""
    private val mReceiver = WifiReceiver()
    /**
     * Iteration works on a snapshot, so a callback may add or remove callbacks while a dispatch is
     * running.
     */
    private val mWifiCallbacks = CopyOnWriteArrayList<WifiCallback>()
    /**
     * Keeps registerReceiver and unRegisterReceiver from running twice in a row.
     */
    private var hasRegisterRecevier = false
    private var mApplication: Application? = null
    //上次连接的wifi名称，连接成功回调后置空
    private var mLastConnectWifi: String? = null

    /**
     * 初始化，视项目是否需要选择使用
     */
    fun init() {
        // Only the first call does anything, so later calls neither reset the application nor set
        // the listener again.
        if (null == mApplication) {
            mApplication = ThingSdk.getApplication()
            mReceiver.setOnReceiveBroadcastListener(this)
        }
    }

    /**
     *注册wifi回调
     *  @see WifiCallback
     */
    fun addWifiCallback(wifiCallback: WifiCallback) {
        if (!hasRegisterRecevier) {
            registerReceiver()
        }
        // The same callback added twice is stored twice and notified twice, while remove takes out
        // one entry per call.
        mWifiCallbacks.add(wifiCallback)

    }

    fun removeWifiCallback(wifiCallback: WifiCallback) {
        mWifiCallbacks.remove(wifiCallback)
        if (mWifiCallbacks.isEmpty() && hasRegisterRecevier) {
            unRegisterReceiver()
        }
    }

    /**
     * 判断当前Wifi是否打开
     */
    fun isEnabled(): Boolean {
        // If the system returns no WifiManager, the !! throws instead of returning false.
        val wifiManager = ThingSdk.getApplication().applicationContext.getSystemService(
            Context.WIFI_SERVICE
        ) as WifiManager?
        return (wifiManager?.isWifiEnabled)!!
    }

    /**
     * 获取当前wifi名称,如果没有链接或者获取不到返回""
     */
    fun currentSSID(): String {
        val mWifiManager = ThingSdk.getApplication().applicationContext.getSystemService(
            Context.WIFI_SERVICE
        ) as WifiManager?
        val mWifiInfo = mWifiManager?.connectionInfo
        // Returns empty when there is no connection info, the SSID is empty, or the supplicant has
        // not reached COMPLETED (for example, while it is still authenticating).
        var ssid = when {
            (null == mWifiInfo || TextUtils.isEmpty(mWifiInfo.ssid)) -> {
                EMPTY_SSID
            }

            mWifiInfo.supplicantState != SupplicantState.COMPLETED -> {
                EMPTY_SSID
            }

            else -> {
                mWifiInfo.ssid
            }
        }

        // Strips quotes only when both ends have one, so "\"Home\"" becomes Home and an unquoted
        // SSID is left as it is.
        if(ssid.startsWith("\"") && ssid.endsWith("\"")) ssid = ssid.replace(Regex("^\"|\"\$"), "")

        return if (ssid.equals(UNKNOWN_SSID, ignoreCase = true)) {
            EMPTY_SSID
        } else ssid
    }
    /**
     * Runs the same steps as currentSSID and returns the same result.
     */
    fun getCurrentSsid(): String {

        val wifiManager = ThingSdk.getApplication().applicationContext.getSystemService(
            Context.WIFI_SERVICE
        ) as WifiManager?
        val wifiInfo = wifiManager?.connectionInfo
        var ssid = when {
            (null == wifiInfo || TextUtils.isEmpty(wifiInfo.ssid)) -> {
                EMPTY_SSID
            }

            wifiInfo.supplicantState != SupplicantState.COMPLETED -> {
                EMPTY_SSID
            }

            else -> {
                wifiInfo.ssid
            }
        }
        if(ssid.startsWith("\"") && ssid.endsWith("\"")) ssid = ssid.replace(Regex("^\"|\"\$"), "")

        return if (ssid.equals(UNKNOWN_SSID, ignoreCase = true)) {
            EMPTY_SSID
        } else ssid
    }


    /**
     * 获取当前连接wifi的加密类型
     */
    fun getWifiSercurityType(): String {
        // Returns the capabilities of the first scan result whose SSID matches the connected one,
        // with or without quotes, for example "[WPA2-PSK-CCMP][ESS]". Returns "" when nothing
        // matches, or after logging a SecurityException. When several access points share the
        // SSID, the first one wins.
        try {
            val wifiManager = ThingSdk.getApplication().applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            val connectedSSID = wifiInfo.ssid.removeSurrounding("\"")

            wifiManager.scanResults.firstOrNull {
                it.SSID == connectedSSID || it.SSID.removeSurrounding("\"") == connectedSSID
            }?.let { return it.capabilities ?: "" } ?: return ""
        } catch (e: SecurityException) {
            loge("------ getWifiSercurityType: no location permission ")
        }
        return ""
    }

    /**
     *
     * 获取当前wifi密码最小长度
     */
    fun getPasswordMinLength(): Int {
        // Each condition runs a fresh lookup. "[WPA2-PSK-CCMP]" gives 8, while open, WEP, EAP,
        // SAE-only (such as "[RSN-SAE-CCMP]") or a failed lookup give 0.
        return if (getWifiSercurityType().contains("WPA3-PSK")
            || getWifiSercurityType().contains("WPA2-PSK")
            || getWifiSercurityType().contains("WPA-PSK")
        ) {
            8
        } else {
            0
        }
    }

    /**
     * Matches substrings of the capabilities string, so "" or "[ESS]" gives false and
     * "[WPA2-EAP-CCMP]" gives true. The default argument runs a new lookup on each call.
     */
    fun needPassword(cability: String = getWifiSercurityType()) : Boolean {
        return cability.contains("WEP")
                || cability.contains("WPA")
                || cability.contains("PSK")
                || cability.contains("EAP")
                || cability.contains("SAE")
                || cability.contains("WAPI")
    }

    fun openWifiSetting() {
        // NEW_TASK is needed to start an activity from the application context. The
        // resolveActivity check skips the launch when no settings screen exists.
        Intent(Settings.ACTION_WIFI_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (resolveActivity(getApplication().packageManager) != null) {
                getApplication().startActivity(this)
            }
        }
    }

    /**
     * 获取Wifi状态的回调
     */
    interface WifiCallback {
        /**
         * The empty default bodies let implementers override only the events they need.
         */
        fun onWifiChanged(ssid: String) {
        }

        fun onWifiConnectSuccess(ssid: String) {}
        fun onWifiConnectFail(ssid: String) {}
    }

    private fun getApplication(): Application {
        // Falls back to the SDK application when init has not run.
        return mApplication ?: ThingSdk.getApplication()
    }

    /**
     * Every callback gets onWifiChanged before any success dispatch.
     */
    override fun onWifiConnected() {
        dispatchWifiChanged()
        dispatchWifiConnectSuccess()
    }

    override fun onWifiDisConnected() {
        dispatchWifiChanged()
    }

    override fun onWifiScanResult() {
    }

    /**
     * WIFI连接成功后的回调
     */
    private fun dispatchWifiConnectSuccess() {
        // Fires only when the current SSID equals a non-empty mLastConnectWifi. The value is then
        // reset to "", so each connection is reported once.
        if (currentSSID() == mLastConnectWifi && mLastConnectWifi != "") {
            mWifiCallbacks.forEach {
                it.onWifiConnectSuccess(mLastConnectWifi!!)
            }
            mLastConnectWifi = ""
        }
    }

    private fun dispatchWifiChanged() {
        mWifiCallbacks.forEach {
            // currentSSID is read again for each callback, so every callback triggers its own
            // lookup.
            it.onWifiChanged(currentSSID())
        }
    }

    private fun registerReceiver() {
        val wifiFilter = IntentFilter().apply {
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
            addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        }
        // Listens for all four actions that WifiReceiver handles, but this object acts only on
        // connect, disconnect and scan results.
        getApplication().registerReceiver(mReceiver, wifiFilter)
        hasRegisterRecevier = true


    }

    private fun unRegisterReceiver() {
        // The hasRegisterRecevier check in removeWifiCallback keeps this from running on a
        // receiver that is not registered, which would throw.
        getApplication().unregisterReceiver(mReceiver)
        hasRegisterRecevier = false
    }
}
