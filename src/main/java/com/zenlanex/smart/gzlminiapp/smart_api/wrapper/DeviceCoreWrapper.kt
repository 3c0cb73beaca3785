/*
 * Forwards every IDeviceCoreAdapter call to MiniAppConfig.config.deviceCoreAdapter, first writing
 * a WrapperLog.d line with the ids for every method except getUIByProductId. The adapter is looked
 * up from the config on each call rather than kept in the wrapper, so the config must be populated
 * before any method runs. No call is wrapped in try/catch, so unlike EnvSettingWrapper, any
 * exception from the adapter reaches the caller unchanged.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import android.app.Activity
import android.os.Bundle

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IDeviceCoreAdapter

/**
 * deviceCore safe adapter wrapper
 */
interface DeviceCoreWrapper : IDeviceCoreAdapter {

    override fun isVirtualExperience(deviceId: String?): Boolean {
        WrapperLog.d("hasPanelBean,deviceId=${deviceId}")
        return MiniAppConfig.config.deviceCoreAdapter.isVirtualExperience(deviceId)
    }

    /**
     * Overrides may not redeclare default values, so Kotlin applies the ones from
     * IDeviceCoreAdapter. For example, getPanelName(deviceId = "x") called through this wrapper
     * still passes groupId as null.
     */
    override fun getPanelName(deviceId: String?, groupId: Long?): String? {
        WrapperLog.d("getPanelName,deviceId=${deviceId},groupId=${groupId}")
        return MiniAppConfig.config.deviceCoreAdapter.getPanelName(deviceId, groupId)
    }

    override fun hasDeviceBean(devId: String?): Boolean {
        WrapperLog.d("hasDeviceBean,devId=${devId}")
        return MiniAppConfig.config.deviceCoreAdapter.hasDeviceBean(devId)
    }

    override fun hasGroupBean(groupId: Long?): Boolean {
        WrapperLog.d("hasGroupBean,groupId=${groupId}")
        return MiniAppConfig.config.deviceCoreAdapter.hasGroupBean(groupId)
    }

    override fun hasPanelBean(deviceId: String?, groupId: Long?): Boolean {
        WrapperLog.d("hasPanelBean,deviceId=${deviceId},groupId=${groupId}")
        return MiniAppConfig.config.deviceCoreAdapter.hasPanelBean(deviceId, groupId)
    }


    override fun getPanelProductId(deviceId: String?, groupId: Long?): String? {
        WrapperLog.d("getPanelProductId,deviceId=${deviceId},groupId=${groupId}")
        return MiniAppConfig.config.deviceCoreAdapter.getPanelProductId(deviceId, groupId)
    }

    override fun getPanelUIString(deviceId: String?, groupId: Long?): String? {
        WrapperLog.d("getPanelUIString,deviceId=${deviceId},groupId=${groupId}")
        return MiniAppConfig.config.deviceCoreAdapter.getPanelUIString(deviceId, groupId)
    }

    /**
     * Returns a non-null Long straight from the adapter, with no fallback value if the adapter
     * throws.
     */
    override fun getPanelI18nTime(deviceId: String?, groupId: Long?): Long {
        WrapperLog.d("getPanelI18nTime,deviceId=${deviceId},groupId=${groupId}")
        return MiniAppConfig.config.deviceCoreAdapter.getPanelI18nTime(deviceId, groupId)
    }

    /**
     * Forwards without a log line, so product-id lookups leave no WrapperLog trace.
     */
    override fun getUIByProductId(productId: String?): String? {
        return MiniAppConfig.config.deviceCoreAdapter.getUIByProductId(productId)
    }

    /**
     * This is the group-keyed start: groupId is Long?, while the next overload takes a String?
     * device id. Kotlin picks between them by the static type of the second argument.
     */
    override fun panelInit(activity: Activity?, groupId: Long?, bundle: Bundle?) {
        WrapperLog.d("panelInit,groupId=${groupId}")
        MiniAppConfig.config.deviceCoreAdapter.panelInit(activity, groupId, bundle)
    }

    override fun panelInit(activity: Activity?, deviceId: String?, bundle: Bundle?) {
        WrapperLog.d("panelInit,deviceId=${deviceId}")
        MiniAppConfig.config.deviceCoreAdapter.panelInit(activity, deviceId, bundle)
    }

    override fun panelInit(activity: Activity?, groupId: Long?, bundle: Bundle?, miniAppId: String?) {
        WrapperLog.d("panelInit,groupId=${groupId},miniAppId=$miniAppId")
        MiniAppConfig.config.deviceCoreAdapter.panelInit(activity, groupId, bundle, miniAppId)
    }

    override fun panelInit(activity: Activity?, deviceId: String?, bundle: Bundle?, miniAppId: String?) {
        WrapperLog.d("panelInit,deviceId=${deviceId},miniAppId=$miniAppId")
        MiniAppConfig.config.deviceCoreAdapter.panelInit(activity, deviceId, bundle, miniAppId)
    }

    /**
     * Forwards all four arguments in the same order, without checking activity, deviceId or
     * miniAppId for null before passing them on.
     */
    override fun panelInitByPanelUiBean(activity: Activity?, deviceId: String?, bundle: Bundle?, miniAppId: String?) {
        WrapperLog.d("panelInitByPanelUiBean,deviceId=${deviceId},miniAppId=$miniAppId")
        MiniAppConfig.config.deviceCoreAdapter.panelInitByPanelUiBean(activity, deviceId, bundle, miniAppId)
    }

    override fun panelInitGoMiniApp(activity: Activity?, deviceId: String?, bundle: Bundle?, miniAppId: String?) {
        WrapperLog.d("panelInitGoMiniApp,deviceId=${deviceId},miniAppId=$miniAppId")
        MiniAppConfig.config.deviceCoreAdapter.panelInitGoMiniApp(activity, deviceId, bundle, miniAppId)
    }
}
