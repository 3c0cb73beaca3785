/*
 * Answers panel questions for a device id or a group id, and opens panels for them, using device,
 * group and product beans read from plugin services. Each getPanel* method tries the device bean
 * first. If no device bean is found, it falls back to the group bean, or to the group's product
 * bean for the i18n time and the UI string, and otherwise returns 0 or null. The panelInit methods
 * resolve a bean the same way and pass it to the panel caller service, which is looked up at every
 * call. panelInitByPanelUiBean instead builds a PanelUiBean marked as a mini-program UI and passes
 * the raw device id.
 */
package com.zenlanex.smart.gzlminiapp.smart.adapter

import android.app.Activity
import android.os.Bundle
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IDeviceCoreAdapter
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingGroupPlugin
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import com.calverex.smart.panelcaller.bean.PanelUiBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sdk.bean.ProductBean
import com.calverex.smart.sdk.bean.UiInfo

class DeviceCoreAdapter: IDeviceCoreAdapter {

    /**
     * Fetched once when the adapter is created and reused for device and product lookups;
     * getUIByProductId does its own null-safe lookup instead.
     */
    private val devicePlugin = PluginManager.service(IThingDevicePlugin::class.java)

    private val groupPlugin = PluginManager.service(IThingGroupPlugin::class.java)

    private fun getDeviceBean(devId: String?): DeviceBean? {
        return devicePlugin.thingSmartDeviceInstance.getDev(devId)
    }

    private fun getGroupBean(groupId: Long?): GroupBean? {
        // A null group id returns null without touching the group cache.
        return groupId?.let { groupPlugin.groupCacheInstance.getGroupBean(it) }
    }

    private fun getProductBean(pid: String?): ProductBean? {
        return devicePlugin.thingSmartDeviceInstance.getProductBean(pid)
    }

    override fun hasDeviceBean(devId: String?): Boolean {
        return getDeviceBean(devId) != null
    }

    override fun hasGroupBean(groupId: Long?): Boolean {
        return getGroupBean(groupId) != null
    }

    override fun hasPanelBean(deviceId: String?, groupId: Long?): Boolean {
        // The device is checked first. For example, an unknown device "abc" with a cached group 5
        // still yields true through the group branch.
        if (deviceId != null && hasDeviceBean(deviceId)) {
            return true
        }
        return groupId != null && hasGroupBean(groupId)
    }

    override fun isVirtualExperience(deviceId: String?): Boolean {
        // Comparing with true turns both a missing bean and a false flag into false.
        return getDeviceBean(deviceId)?.isVirtualExperience == true
    }

    override fun getPanelI18nTime(deviceId: String?, groupId: Long?): Long {
        if (deviceId != null) {
            // A non-null device id that is not in the cache falls through to the group branch
            // instead of returning.
            getDeviceBean(deviceId)?.let {
                return it.i18nTime
            }
        }
        if (groupId != null) {
            getGroupBean(groupId)?.let {
                // For groups the time comes from the product bean found by the group's productId.
                // A group whose product bean is missing ends at 0L.
                getProductBean(it.productId)?.let { productBean ->
                    return productBean.i18nTime
                }
            }
        }
        // 0 means neither the device nor the group side resolved.
        return 0L
    }

    override fun getPanelName(deviceId: String?, groupId: Long?): String? {
        if (deviceId != null) {
            getDeviceBean(deviceId)?.let {
                // Once a device bean is found its name is returned even if it is null; the group
                // is not tried.
                return it.name
            }
        }
        if (groupId != null) {
            getGroupBean(groupId)?.let {
                return it.name
            }
        }
        return null
    }

    override fun getPanelProductId(deviceId: String?, groupId: Long?): String? {
        if (deviceId != null) {
            getDeviceBean(deviceId)?.let {
                return it.productId
            }
        }
        if (groupId != null) {
            getGroupBean(groupId)?.let {
                return it.productId
            }
        }
        return null
    }

    override fun getPanelUIString(deviceId: String?, groupId: Long?): String? {
        if (deviceId != null) {
            getDeviceBean(deviceId)?.let {
                // A found device returns its nested ui value even when the product bean or the ui
                // info is null, without falling back to the group.
                return it.productBean?.uiInfo?.ui
            }
        }
        if (groupId != null) {
            getGroupBean(groupId)?.let {
                // The group's product bean is read through the device plugin, the same source
                // getPanelI18nTime uses.
                getProductBean(it.productId)?.let { productBean ->
                    return productBean.uiInfo?.ui
                }
            }
        }
        return null
    }

    override fun panelInit(activity: Activity?, deviceId: String?, bundle: Bundle?) {
        val service: AbsPanelCallerService = MicroContext.findServiceByInterface(AbsPanelCallerService::class.java.name)
        // An unknown device id passes a null bean straight to goPanel.
        service.goPanel(activity, getDeviceBean(deviceId), bundle)
    }

    override fun panelInit(activity: Activity?, groupId: Long?, bundle: Bundle?) {
        val service: AbsPanelCallerService = MicroContext.findServiceByInterface(AbsPanelCallerService::class.java.name)
        service.goPanel(activity, getGroupBean(groupId), false, bundle)
    }

    /**
     * Makes the same service call as panelInitGoMiniApp below.
     */
    override fun panelInit(activity: Activity?, deviceId: String?, bundle: Bundle?, miniAppId: String?) {
        val service: AbsPanelCallerService = MicroContext.findServiceByInterface(AbsPanelCallerService::class.java.name)
        service.goMiniAppPanel(activity, getDeviceBean(deviceId), bundle, miniAppId)
    }

    override fun panelInitGoMiniApp(activity: Activity?, deviceId: String?, bundle: Bundle?, miniAppId: String?) {
        val service: AbsPanelCallerService = MicroContext.findServiceByInterface(AbsPanelCallerService::class.java.name)
        service.goMiniAppPanel(activity, getDeviceBean(deviceId), bundle, miniAppId)
    }

    override fun panelInit(activity: Activity?, groupId: Long?, bundle: Bundle?, miniAppId: String?) {
        val service: AbsPanelCallerService = MicroContext.findServiceByInterface(AbsPanelCallerService::class.java.name)
        service.goMiniAppPanel(activity, getGroupBean(groupId), false, bundle, miniAppId)
    }

    override fun panelInitByPanelUiBean(activity: Activity?, deviceId: String?, bundle: Bundle?, miniAppId: String?) {
        val service: AbsPanelCallerService = MicroContext.findServiceByInterface(AbsPanelCallerService::class.java.name)
        // Passing a null group means only the device bean is consulted, so an unknown device gives
        // a null pid.
        val productId: String? = getPanelProductId(deviceId, null)
        val panelUiBean = PanelUiBean()
        panelUiBean.pid = productId
        // This becomes 0 when the device is not cached.
        panelUiBean.i18nTime = getPanelI18nTime(deviceId, null)
        val uiInfo = UiInfo()
        // This fixed type, together with the mini app id as bizClientId, tells the panel service
        // which UI to open.
        uiInfo.type = "SMART_MINIPG"
        uiInfo.bizClientId = miniAppId
        panelUiBean.uiInfo = uiInfo
        // The device id string is passed rather than a bean, so the call is made even for a device
        // that is not in the cache.
        service.goPanel(activity, deviceId, panelUiBean, bundle, null, false)
    }

    override fun getUIByProductId(productId: String?): String? {
        // Null or empty ids return before any plugin lookup.
        if(productId.isNullOrEmpty()){
            return null
        }
        // Every step is null-safe, so a missing plugin, data instance, product or ui info yields
        // null.
        return PluginManager.service(IThingDevicePlugin::class.java)?.thingDeviceDataInstance?.getProductBean(productId)?.uiInfo?.ui
    }

}
