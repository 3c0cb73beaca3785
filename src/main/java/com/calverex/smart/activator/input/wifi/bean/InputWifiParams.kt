package com.calverex.smart.activator.input.wifi.bean

import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.sdk.bean.ConnectResult
import com.calverex.smart.sdk.bean.WiFiScanResult
import java.io.Serializable

/**
 * What the Wi-Fi input page is opened with (the intent extra "wifiInfoParam"): the device's flow
 * (paused pairing, plug and play, Matter), the networks the device heard and the page to start on.
 */
class InputWifiParams(
    var showSkip: Boolean = false,
    var plugPlay: Boolean = false,
    /** a paused pairing asks for (another) network */
    var isPauseActive: Boolean = false,
    /** opened as a whole page (full screen) */
    var isLaunchPage: Boolean = false,
    /** the networks the device heard */
    var deviceWifiList: List<ThingActiveWifiInfoBean?>? = null,
    /** the network the pairing used before */
    var ssid: String? = null,
    var is5G: Boolean = false,
    /** the phone joins the network in the system settings */
    var isSettingConnect: Boolean = false,
    var configMode: ConfigModeEnum? = null,
    /** the pairing result page asks again after a wrong password */
    var isRetryPwd: Boolean = false,
    /** the networks the device heard, as the result page passes them */
    var select5GScanList: List<ThingActiveWifiInfoBean>? = null,
    /** the network to offer first, as the result page passes it */
    var defaultSsid: String? = null,
    /** the device hotspots the phone sees, as the hotspot page passes them (AP pairing) */
    var wifiSSIDs: List<ThingActiveWifiInfoBean>? = null,
) : Serializable {

    var isMatter: Boolean = false
    var forceSelect: Boolean = false
    var devId: String? = null
    var configModeEnum: ConfigModeEnum? = configMode

    @get:JvmName("openManualPageValue")
    var openManualPage: Boolean = false

    @get:JvmName("matterWifiListValue")
    var matterWifiList: List<WiFiScanResult> = emptyList()

    @Transient
    @get:JvmName("connectResultValue")
    var connectResult: ConnectResult? = null

    val applyFullScreenStyle: Boolean get() = isLaunchPage
    val isPlugPlay: Boolean get() = plugPlay
    val isPauseState: Boolean get() = isPauseActive
    val isGoSettingConnectWifi: Boolean get() = isSettingConnect
    val support5G: Boolean get() = is5G
    val retryWifiSSid: String? get() = ssid ?: defaultSsid
    val wifiInfoList: List<ThingActiveWifiInfoBean>? get() = deviceWifiList?.filterNotNull() ?: select5GScanList

    fun getOpenManualPage(): Boolean = openManualPage

    fun getMatterWifiList(): List<WiFiScanResult> = matterWifiList

    fun getConnectResult(): ConnectResult? = connectResult

    override fun toString(): String =
        "InputWifiParams(showSkip=$showSkip, plugPlay=$plugPlay, pause=$isPauseActive, matter=$isMatter, " +
            "manual=$openManualPage, configMode=$configModeEnum, devId=$devId)"
}
