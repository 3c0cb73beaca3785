/*
 * Decides whether a product's red dot shows for the current user. The device id set by callers
 * picks the device and its product. A stored preference holds, per user id, a JSON array of
 * product ids whose dot is hidden.
 */
package com.calverex.smart.panel.utils

import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.blelib.utils.StringUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.user.api.IBaseUser
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.panel.constants.PreferenceConstants
import com.calverex.smart.sdk.bean.DeviceBean
import kotlin.jvm.JvmStatic

object RedDotVisibleHelper {

    private var sUID: String = ""

    /**
     * Returns the logged-in user's id, or "" when it equals the stored sUID or no user service
     * exists.
     */
    fun getSUID(): String {
        val index = PluginManager.service(IBaseUser::class.java)?.let {
            if (sUID == it.getUid())
                ""
            else
                it.getUid()
        }
        return index ?: ""
    }

    fun setSUID(sUID: String) {
        this.sUID = sUID
    }
    private var deviceId: String = ""

    fun getDeviceId(): String {
        return deviceId
    }

    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    private val deviceInfo: DeviceBean?
        get() =
            ThingHomeSdk.getDataInstance().getDeviceBean(deviceId)

    fun getCurrentPidRedDotStatus(): Boolean {
        val device: DeviceBean? = deviceInfo
        // With no device bean for deviceId, the dot is reported as not shown.
        return device?.let {
            getCurrentPidRedDotStatus(
                PreferenceConstants.getRedDotShow(),
                getSUID(), it.productId
            )
        } ?: false
    }

    @JvmStatic
    fun getCurrentPidRedDotStatus(name: String, uid: String, pid: String): Boolean {
        // A missing or blank preference means the dot shows. Otherwise the dot is hidden only when
        // the array stored under uid contains pid.
        val pidJson = PreferencesUtil.getString(name, "")
        if (StringUtils.isBlank(pidJson)) {
            return true
        }
        val jsonObject = JSONObject.parseObject(pidJson)
        val jsonArray = jsonObject.getJSONArray(uid)
        return if (jsonArray != null && jsonArray.contains(pid)) {
            false
        } else {
            true
        }
    }

}
