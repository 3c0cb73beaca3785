package com.calverex.smart.activator.search.result.ui.inter

import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.sdk.bean.WiFiScanResult

/**
 * Contract for the search-result screen. Each item*Effect call receives the beans whose shown
 * state should change.
 */
interface ISearchDeviceListView {
    fun getCurrentBlueToothActiveModeType(): ThingDeviceActiveModeEnum
    fun getAllData(): List<ThingDisplayActiveBean>
    fun getSuccessData(): List<ThingDisplayActiveBean>
    fun getAllAvailableData(): List<ThingDisplayActiveBean>
    fun itemStartEffect(beanList: List<ThingDisplayActiveBean>)
    fun itemWifiQueryEffect(beanList: List<ThingDisplayActiveBean>)

    /**
     * A caller that omits timeout passes 120. The unit is left to the implementation.
     */
    fun itemProcessEffect(beanList: List<ThingDisplayActiveBean>, timeout: Int = 120)
    fun itemRetryEffect(beanList: List<ThingDisplayActiveBean>)
    fun itemRetryWifiEffect(beanList: List<ThingDisplayActiveBean>)
    fun itemFailureEffect(beanList: List<ThingDisplayActiveBean>)
    fun itemPauseEffect(beanList: List<ThingDisplayActiveBean>)
    fun itemCancelEffect(beanList: List<ThingDisplayActiveBean>)
    fun itemSuccessEffect(bean: ThingDisplayActiveBean)
    fun updateData(bean: ThingDisplayActiveBean)
    /**
     * isRetryPwd is nullable and defaults to false, so implementations must handle null as well as
     * false and true.
     */
    fun retryWiFiInput(dev: ThingDisplayActiveBean, list: List<ThingActiveWifiInfoBean>, isRetryPwd: Boolean? = false)
    fun wifiName(): String
    fun wifiPassword(): String
    fun resetWifiInfo()
    fun isClickSkip(): Boolean
    fun openWifiChoose(wifiList: List<WiFiScanResult>, isPlugPlay: Boolean)
    fun itemInfoEdit(bean: ThingDisplayActiveBean)

    fun findDevice(bean: ThingDisplayActiveBean)
    /**
     * Can return null, so callers must cope with having no token.
     */
    fun getToken(): String?

    /**
     * bluetooth wired device
     */
    fun requestWifiInfo(isPnp: Boolean, is5G: Boolean, isBlueWiredDevice: Boolean = false)
    fun chooseBleWiredConnectType()
}
