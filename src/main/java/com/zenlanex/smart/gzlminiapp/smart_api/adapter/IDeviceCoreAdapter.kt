/*
 * Declares the device and group panel operations that a host supplies. DeviceCoreWrapper forwards
 * each call to the instance held in MiniAppConfig.config.deviceCoreAdapter. Query methods take an
 * optional device id and an optional group id. Panel starts come as overloads keyed either by
 * device id or by group id.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.adapter

import android.app.Activity
import android.os.Bundle

/**
 * deviceCore adapter
 */
interface IDeviceCoreAdapter {

    fun isVirtualExperience(deviceId: String?): Boolean

    fun getPanelName(deviceId: String? = null, groupId: Long? = null): String?

    fun hasDeviceBean(devId: String?): Boolean

    fun hasGroupBean(groupId: Long?): Boolean

    fun hasPanelBean(deviceId: String? = null, groupId: Long? = null): Boolean

    fun getPanelProductId(deviceId: String? = null, groupId: Long? = null): String?

    fun getPanelUIString(deviceId: String? = null, groupId: Long? = null): String?

    fun getPanelI18nTime(deviceId: String? = null, groupId: Long? = null): Long

    fun getUIByProductId(productId: String?): String?

    fun panelInit(activity: Activity?, groupId: Long?, bundle: Bundle?)

    fun panelInitGoMiniApp(activity: Activity?, deviceId: String?, bundle: Bundle?, miniAppId: String?)

    fun panelInit(activity: Activity?, deviceId: String?, bundle: Bundle?)

    /**
     * These overloads differ only in Long? versus String? for the second argument, so Kotlin
     * cannot resolve a call that passes a bare null there; it needs a typed value.
     */
    fun panelInit(activity: Activity?, groupId: Long?, bundle: Bundle?, miniAppId: String?)

    fun panelInit(activity: Activity?, deviceId: String?, bundle: Bundle?, miniAppId: String?)

    fun panelInitByPanelUiBean(activity: Activity?, deviceId: String?, bundle: Bundle?, miniAppId: String?)
}
