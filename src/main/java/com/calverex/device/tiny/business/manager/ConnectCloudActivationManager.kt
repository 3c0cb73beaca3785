/*
 * Checks whether a device can be activated onto the cloud, then runs that activation along one of
 * three paths. The paths are: activating an extension module directly, activating a Wi-Fi
 * extension module with a network name and password the user enters, or switching a Wi-Fi-capable
 * device through a multi-mode activator. The public connectCloudActivation entry points look the
 * device up, pick the path from the extension module type and the meta entry "ext_module_in", and
 * hand off to private helpers. The Wi-Fi paths first open the Wi-Fi change screen, and its ssid
 * and password callback starts the helper. Each path has two overloads: one reports to an
 * ITinyBusinessResultCallback plus an optional UpdateViewCallback, and the other drives only an
 * UpdateViewCallback and shows its own success or failure toasts. After a successful Wi-Fi
 * activation the password is stored under a key built from the ssid, and a code-3 failure offers a
 * dialog whose confirm restarts the whole flow.
 */
package com.calverex.device.tiny.business.manager

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.calverex.device.tiny.business.R
import com.calverex.device.tiny.business.plug.api.callback.ITinyBusinessResultCallback
import com.calverex.device.tiny.business.plug.api.callback.UpdateViewCallback
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorManager
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IMultiModeActivatorListener
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.MultiModeActivatorBean
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.FamilyToastUtil
import com.calverex.smart.widget.common.toast.ThingCommonToastManager
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import com.calverex.smart.widget.loading.ThingLoadingToastController

/**
 * @file: ConnectCloudActivationManager
 * @Description: 管理云蓝牙类型设备连云
 */
class ConnectCloudActivationManager(val context: Context) {

    /**
     * Failure code from the multi-mode activator that, in both startWifiEnable overloads, opens
     * the dialog offering to retry the activation.
     */
    private val DEVICE_NETWORK_ERROR = 3
    /**
     * Prefix of the secure-preference key; the ssid is appended so each network's password gets
     * its own entry, e.g. ssid "home" gives the key THING_WIFI_PASSWDhome.
     */
    private val PANEL_CONNECT_CLOUD_PASSWD = "THING_WIFI_PASSWD"

    /**
     * Answers whether activation should be offered, using the same branch rules as
     * connectCloudActivation, without starting anything. Unknown ids, shared devices and offline
     * devices give false. A device with an extension module (type 1 or higher plus an
     * "ext_module_in" meta entry) qualifies only while that entry is 0. Any other device qualifies
     * only when wifiEnableState is 1. Example: type 2 with ext_module_in 1 gives false even if
     * wifiEnableState is 1, because the Wi-Fi check sits in the else branch.
     */
    fun isSupportConnectCloudActivation(devId: String): Boolean {
        val devicePlugin =
            PluginManager.service<IThingDevicePlugin>(IThingDevicePlugin::class.java)
        val data = devicePlugin.thingSmartDeviceInstance.getDev(devId) ?: return false

        if (data.isShare)   // 不支持分享设备
            return false

        // 设备不在线，不支持配网
        if (!isOnline(data)) {
            return false
        }

        var isSupport = false

        val blePlugin =
            PluginManager.service<IThingBlePlugin>(IThingBlePlugin::class.java)

        val moduleType = blePlugin?.thingBleManager?.getExtModuleType(data.devId)
        val meta =
            data.meta
        // moduleIn is compared below to the Int 0, so a meta value stored as another numeric type
        // (a Long 0, say) does not equal it and the result is false.
        val moduleIn = meta?.get("ext_module_in")

        // Both the module type and the meta entry must be present; if either is missing, the
        // device is judged only by its Wi-Fi switch state.
        if (moduleIn != null && moduleType != null && moduleType >= 1) {   // 有扩展模组设备
            if (moduleIn == 0) {   // 模组状态：未激活
                isSupport = true
            }
        } else if (data.wifiEnableState == 1) {   // 支持wifi配网切换
            isSupport = true
        }

        return isSupport
    }

    /**
     * For Bluetooth, mesh and beacon devices, a mesh-Wi-Fi device uses its cloud online flag and
     * another product with Wi-Fi uses the general online flag. Any other device also uses the
     * general online flag.
     */
    fun isOnline(data: DeviceBean): Boolean {
        return if (data.isBluetooth() || data.isBleMesh() || data.isBeacon()) {
            if (data.getProductBean().hasWifi()) {
                if (data.isBlueMeshWifi) data.isCloudOnline() else data.getIsOnline()
            } else {
                // A Bluetooth product without Wi-Fi always counts as online here, so
                // isSupportConnectCloudActivation goes on to the module checks for it.
                return true
            }
        } else {
            data.getIsOnline()
        }
    }

    /**
     * Runs activation and reports through callback, with updateViewCallback told true while work
     * runs and false when it ends. It returns silently if the device is unknown. An already
     * activated module (ext_module_in not 0) or a device whose wifiEnableState is not 1 gets
     * onError. A module device that is not locally online gets an error toast and then onError.
     * Module type 2 goes through credential entry to startBleWifiEnable, other module types go to
     * extDeviceConnectActivation, and Wi-Fi-switchable devices go through credential entry to
     * startWifiEnable.
     */
    fun connectCloudActivation(
        devId: String,
        updateViewCallback: UpdateViewCallback?,
        callback: ITinyBusinessResultCallback<Boolean>
    ) {
        val devicePlugin =
            PluginManager.service<IThingDevicePlugin>(IThingDevicePlugin::class.java)
        val mDeviceBean = devicePlugin?.thingSmartDeviceInstance?.getDev(devId)
        if (mDeviceBean == null || context == null) return

        val blePlugin =
            PluginManager.service<IThingBlePlugin>(IThingBlePlugin::class.java)

        val moduleType = blePlugin?.thingBleManager?.getExtModuleType(devId)
        val meta = mDeviceBean.meta
        // The cast makes a meta value that is present but not an Int throw a ClassCastException
        // here.
        val moduleIn = meta?.get("ext_module_in") as Int?
        if (moduleIn != null && moduleType != null && moduleType >= 1) {   // 有扩展模组设备
            if (moduleIn != 0) {// 模组已激活
                callback?.onError("", "current device is actived ")
                return
            }
            // Module paths require isLocalOnline, which is checked only here and not by isOnline
            // in isSupportConnectCloudActivation; when it is false, the offline toast is shown
            // before the error callback.
            if (!mDeviceBean.isLocalOnline) {
                ThingCommonToastManager.newBuilder(context)
                    .style(ThingCommonToastStyleEnum.ERROR)
                    .content(context.getString(R.string.blex_device_offline))
                    .show()
                callback?.onError("", "current device is actived ")
                return
            }
            if (moduleType == 2) {   // 有wifi模组
                extWifiDeviceConnectActivation(mDeviceBean, updateViewCallback, callback)
            } else {
                extDeviceConnectActivation(mDeviceBean, updateViewCallback, callback)
            }
        } else if (mDeviceBean.wifiEnableState != 1) {  // 不支持wifi配网切换
            callback?.onError("", "current device not support active ")
            return
        } else {  // 支持WiFi配网切换的设备，可以做连云激活
            // The context is cast to Activity to open the Wi-Fi change screen, so this path needs
            // the manager to be built with an Activity; the ssid and password that the screen
            // returns feed startWifiEnable.
            ThingDeviceActivatorManager.getWifiOperateManager()
                .startWifiChangeOperate(context as Activity?, devId
                ) { ssid, password -> startWifiEnable(mDeviceBean, ssid, password, updateViewCallback, callback) }

        }


    }

    /**
     * Makes the same branch choice as the callback overload, but every rejection returns silently
     * without reporting an error, and results are shown as toasts by the UpdateViewCallback-only
     * helpers.
     */
    fun connectCloudActivation(devId: String, callback: UpdateViewCallback) {
        val devicePlugin =
            PluginManager.service<IThingDevicePlugin>(IThingDevicePlugin::class.java)
        val mDeviceBean = devicePlugin?.thingSmartDeviceInstance?.getDev(devId)
        if (mDeviceBean == null || context == null) return

        val blePlugin =
            PluginManager.service<IThingBlePlugin>(IThingBlePlugin::class.java)
        val moduleType = blePlugin?.thingBleManager?.getExtModuleType(devId)
        val meta = mDeviceBean?.meta
        val moduleIn = meta?.get("ext_module_in") as Int?
        if (moduleIn != null && moduleType != null && moduleType >= 1) {   // 有扩展模组设备
            if (moduleIn!= 0)
                return
            if (!mDeviceBean.isLocalOnline) {
                ThingCommonToastManager.newBuilder(context)
                    .style(ThingCommonToastStyleEnum.ERROR)
                    .content(context.getString(R.string.blex_device_offline))
                    .show()
                return
            }
            if(moduleType == 2) {   // 有wifi模组
                extWifiDeviceConnectActivation(mDeviceBean, callback)
            }else {
                extDeviceConnectActivation(mDeviceBean, callback)
            }
        }else if(mDeviceBean.wifiEnableState != 1) {  // 不支持WiFi配网切换
            return
        } else {  // 支持WiFi配网切换的设备，可以做连云激活
            ThingDeviceActivatorManager.getWifiOperateManager()
                .startWifiChangeOperate(context as Activity?, devId
                ) { ssid, password -> startWifiEnable(mDeviceBean, ssid, password, callback) }
        }
    }

    /**
     * Opens the Wi-Fi change screen for the module's device and, once the user supplies
     * credentials, passes them with the same callbacks to startBleWifiEnable.
     */
    private fun extWifiDeviceConnectActivation(
        mDeviceBean: DeviceBean,
        updateViewCallback: UpdateViewCallback?,
        callback: ITinyBusinessResultCallback<Boolean>
    ) {
        ThingDeviceActivatorManager.getWifiOperateManager()
            .startWifiChangeOperate(context as Activity?, mDeviceBean.devId
            ) { ssid, password -> startBleWifiEnable(mDeviceBean, ssid, password, updateViewCallback, callback) }
    }

    private fun extWifiDeviceConnectActivation(
        mDeviceBean: DeviceBean,
        callback: UpdateViewCallback
    ) {
        ThingDeviceActivatorManager.getWifiOperateManager()
            .startWifiChangeOperate(context as Activity?, mDeviceBean.devId
            ) { ssid, password -> startBleWifiEnable(mDeviceBean, ssid, password, callback) }
    }

    /**
     * Activates a non-Wi-Fi extension module while a loading toast is shown and turns the result
     * into a toast: the two known codes get localized messages, and any other code shows the raw
     * error text. callback.update(false) runs on both outcomes, while this overload never calls
     * update(true).
     */
    private fun extDeviceConnectActivation(mDeviceBean: DeviceBean, callback: UpdateViewCallback) {
        val plugin = PluginManager.service<IThingBlePlugin>(IThingBlePlugin::class.java)
        if (context == null || plugin == null) return
        val loading = ThingLoadingToastController.newBuilder()
        loading.show(context)
        plugin.thingBleManager.activeExtenModuleByBLEActived(mDeviceBean.devId, object : IResultCallback {
            override fun onError(code: String, error: String) {

                // Per the code's own note, "205230" is the activation-timeout code;
                // "BLE_FRONT_OPERATION_ILLEGAL" gets its own message, and everything else falls to
                // the raw error.
                if (code == "205230") {  // 激活超时
                    ThingCommonToastManager.newBuilder(context)
                        .style(ThingCommonToastStyleEnum.ERROR)
                        .content(context.getString(R.string.blex_device_active_fail_timeout))
                        .show()
                } else if (code == "BLE_FRONT_OPERATION_ILLEGAL") {
                    ThingCommonToastManager.newBuilder(context)
                        .style(ThingCommonToastStyleEnum.ERROR)
                        .content(context.getString(R.string.blex_device_active_fail_front_error))
                        .show()
                } else {
                    ThingCommonToastManager.newBuilder(context)
                        .style(ThingCommonToastStyleEnum.ERROR)
                        .content(error)
                        .show()
                }
                callback.update(false)
                loading.dismiss()
            }

            override fun onSuccess() {
                callback.update(false)
                ThingCommonToastManager.newBuilder(context)
                    .style(ThingCommonToastStyleEnum.SUCCESS)
                    .content(context.getString(R.string.thing_device_connect_cloud_activation_success))
                    .show()
                loading.dismiss()
            }

        })
    }

    /**
     * Callback variant: it marks the view busy, shows a loading toast and forwards the activation
     * result unchanged to callback, error code and message included, before clearing the busy
     * state. It shows no result toast of its own.
     */
    private fun extDeviceConnectActivation(
        mDeviceBean: DeviceBean,
        updateViewCallback: UpdateViewCallback?,
        callback: ITinyBusinessResultCallback<Boolean>
    ) {
        val plugin = PluginManager.service<IThingBlePlugin>(IThingBlePlugin::class.java)
        if (context == null || plugin == null) return
        updateViewCallback?.update(true)
        val loading = ThingLoadingToastController.newBuilder()
        loading.show(context)
        plugin.thingBleManager.activeExtenModuleByBLEActived(mDeviceBean.devId, object : IResultCallback {
            override fun onError(code: String, error: String) {
                loading.dismiss()
                callback?.onError(code, error)
                updateViewCallback?.update(false)
            }

            override fun onSuccess() {
                loading.dismiss()
                callback?.onSuccess(true)
                updateViewCallback?.update(false)
            }
        })
    }

    /**
     * Sends the user's credentials to the extension module in a map under the keys "ssid" and
     * "pwd"; a null becomes an empty string, so the map always holds both keys. On failure a
     * generic failure toast is shown, and on success the password is stored and a success toast is
     * shown. If the BLE plugin is missing it returns before any loading toast or busy state.
     */
    private fun startBleWifiEnable(
        mDeviceBean: DeviceBean,
        ssid: String?,
        password: String?,
        callback: UpdateViewCallback
    ) {
        val iThingBlePlugin =
            PluginManager.service(IThingBlePlugin::class.java) as IThingBlePlugin?
        if (iThingBlePlugin == null) return
        val loading = ThingLoadingToastController.newBuilder()
        loading.show(context)

        callback?.update(true)
        val map = HashMap<String, Any>()
        map["ssid"] = ssid ?: ""
        map["pwd"] = password ?: ""
        iThingBlePlugin.thingBleManager.activeExtenModuleByBLEActived(
            mDeviceBean.devId,
            map,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    ThingToast.show(
                        context,
                        context?.getString(R.string.thing_device_connect_cloud_activation_failed)
                    )
                    loading.dismiss()
                    callback?.update(false)
                }

                // The password is written only inside onSuccess, so credentials from a failed
                // activation are never stored under this ssid.
                override fun onSuccess() {
                    //处理完成后将wifi信息存储
                    ThingSecurityPreferenceGlobalUtil.set(
                        PANEL_CONNECT_CLOUD_PASSWD + ssid,
                        password
                    )
                    loading.dismiss()
                    callback?.update(false)
                    FamilyToastUtil.showFamilyToast(
                        context,
                        context?.getString(R.string.thing_device_connect_cloud_activation_success)
                    )
                }
            })

    }

    /**
     * Callback variant of the Wi-Fi module activation: the result code and message go to callback
     * unchanged, and on success the credentials are stored before onSuccess(true) is sent.
     */
    private fun startBleWifiEnable(
        mDeviceBean: DeviceBean,
        ssid: String?,
        password: String?,
        updateViewCallback: UpdateViewCallback?,
        callback: ITinyBusinessResultCallback<Boolean>
    ) {
        val iThingBlePlugin =
            PluginManager.service(IThingBlePlugin::class.java) as IThingBlePlugin?
        if(iThingBlePlugin == null) return
        val loading = ThingLoadingToastController.newBuilder()
        loading.show(context)

        updateViewCallback?.update(true)
        val map = HashMap<String, Any>()
        map["ssid"] = ssid ?: ""
        map["pwd"] = password ?: ""
        updateViewCallback?.update(true)
        iThingBlePlugin.thingBleManager.activeExtenModuleByBLEActived(mDeviceBean.devId, map, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                callback.onError(code, error)
                loading.dismiss()
                updateViewCallback?.update(false)
            }

            override fun onSuccess() {
                //处理完成后将wifi信息存储
                ThingSecurityPreferenceGlobalUtil.set(PANEL_CONNECT_CLOUD_PASSWD + ssid, password)
                loading.dismiss()
                updateViewCallback?.update(false)
                callback.onSuccess(true)
            }

        })
    }

    /**
     * Switches a Wi-Fi-capable device onto the entered network through a new multi-mode activator.
     * An empty device id or a missing activator plugin returns before any UI change. On success
     * the password is stored and callback gets onSuccess(true). On failure, code 3 first opens a
     * confirm dialog, and then callback gets onError with the code as text.
     */
    private fun startWifiEnable(
        mDeviceBean: DeviceBean, ssid: String?, pwd: String?, updateViewCallback: UpdateViewCallback?,
        callback: ITinyBusinessResultCallback<Boolean>
    ) {
        val mDevId = mDeviceBean.devId
        if (TextUtils.isEmpty(mDevId)) {
            return
        }

        val bean = MultiModeActivatorBean()
        bean.devId = mDevId
        bean.ssid = ssid ?: ""
        bean.pwd = pwd ?: ""
        // Timeout in milliseconds: 2 × 60 × 1000 = 120000, i.e. two minutes.
        bean.timeout = 2 * 60 * 1000L

        val deviceActivatorPlugin =
            PluginManager.service(IThingDeviceActivatorPlugin::class.java) as IThingDeviceActivatorPlugin?
        if (null == deviceActivatorPlugin) {
            return
        }
        updateViewCallback?.update(true)
        deviceActivatorPlugin.activator
            .newMultiModeActivator()
            .startWifiEnable(bean, object : IMultiModeActivatorListener {
                override fun onSuccess(deviceBean: DeviceBean) {
                    //处理完成后将wifi信息存储
                    ThingSecurityPreferenceGlobalUtil.set(
                        PANEL_CONNECT_CLOUD_PASSWD + ssid,
                        pwd
                    )
                    callback?.onSuccess(true)
                    updateViewCallback?.update(false)
                }

                override fun onFailure(code: Int, msg: String, handle: Any?) {
                    // The dialog does not end the handler, so onError and update(false) below run
                    // while the dialog is still open; a later confirm starts a fresh activation
                    // with the same callbacks.
                    if (code == DEVICE_NETWORK_ERROR) {
                        FamilyDialogUtils.showConfirmAndCancelDialog(
                            context,
                            context?.getString(R.string.thing_activator_wifi_pwd_error_dialog_tip),
                            null,
                            object : FamilyDialogUtils.ConfirmAndCancelListener {
                                override fun onConfirmClick() {
                                    // Confirming re-enters the public entry point, so the device
                                    // is looked up and every branch check runs again before the
                                    // Wi-Fi screen reopens.
                                    mDevId?.let { connectCloudActivation(it, updateViewCallback, callback) }
                                }

                                override fun onCancelClick() {
                                }

                            })
                    }
                    callback.onError(code.toString(), msg)
                    updateViewCallback?.update(false)
                }
            })
    }

    /**
     * UpdateViewCallback variant: it shows a success toast, the retry dialog for code 3, or a
     * failure toast for any other code, and update(false) follows each result.
     */
    private fun startWifiEnable(
        mDeviceBean: DeviceBean, ssid: String?, pwd: String?, callback: UpdateViewCallback) {
        val mDevId = mDeviceBean.devId
        if (TextUtils.isEmpty(mDevId)) {
            return
        }

        val bean = MultiModeActivatorBean()
        bean.devId = mDevId
        bean.ssid = ssid ?: ""
        bean.pwd = pwd ?: ""
        bean.timeout = 2 * 60 * 1000L
        callback?.update(true)
        val deviceActivatorPlugin =
            PluginManager.service(IThingDeviceActivatorPlugin::class.java) as IThingDeviceActivatorPlugin?
        if (null == deviceActivatorPlugin) {
            return
        }
        deviceActivatorPlugin.activator
            .newMultiModeActivator()
            .startWifiEnable(bean, object : IMultiModeActivatorListener {
                override fun onSuccess(deviceBean: DeviceBean) {
                    //处理完成后将wifi信息存储
                    ThingSecurityPreferenceGlobalUtil.set(
                        PANEL_CONNECT_CLOUD_PASSWD + ssid,
                        pwd
                    )
                    callback?.update(false)
                    FamilyToastUtil.showFamilyToast(
                        context,
                        context?.getString(R.string.thing_device_connect_cloud_activation_success)
                    )
                }

                override fun onFailure(code: Int, msg: String, handle: Any?) {
                    if (code == DEVICE_NETWORK_ERROR) {
                        FamilyDialogUtils.showConfirmAndCancelDialog(
                            context,
                            context?.getString(R.string.thing_activator_wifi_pwd_error_dialog_tip),
                            null,
                            object : FamilyDialogUtils.ConfirmAndCancelListener {
                                override fun onConfirmClick() {
                                    // The retry goes through the UpdateViewCallback overload of
                                    // connectCloudActivation, which returns silently if the device
                                    // no longer qualifies.
                                    mDevId?.let { connectCloudActivation(it, callback) }
                                }

                                override fun onCancelClick() {

                                }

                            })
                    } else {
                        ThingToast.show(
                            context,
                            context?.getString(R.string.thing_device_connect_cloud_activation_failed)
                        )
                    }
                    callback?.update(false)
                }
            })
    }
}
