/*
 * Shared helpers for the search-result module: logging wrappers under one tag, a process-wide flag
 * for multi-mode activation, and lookups through SDKOperateManager and the whole-house service
 * found via MicroServiceManager. Device ids become DeviceBean objects through getDeviceList and
 * then display beans through transform2DisplayList. addDevListCardToHomePage hands ids to the
 * whole-house cloud repository and passes its outcome to an IResultCallback.
 */
package com.calverex.smart.activator.search.result.util

import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.ui.kit.bean.ThingActivatorSubRelationBean
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.home.adv.api.bean.DeviceItemUIBean
import com.calverex.smart.home.adv.api.interf.IResponse
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * Every wrapper below passes this tag, so all of this module's logs share one filter.
 */
private const val LOG_TAG = "activator-search-result"

fun d(msg: String) = logd(msg, LOG_TAG)
fun e(msg: String) = loge(msg, LOG_TAG)
fun w(msg: String) = logw(msg, LOG_TAG)
fun i(msg: String) = logi(msg, LOG_TAG)

const val CUSTOM_FAILURE_ERROR_CODE = "custom_failure_error_code"
const val DEVICE_DOUBLE_SCAN_CHECK_FAILURE = "device_double_scan_check_failure"

/**
 * 多模设备是否已首次激活成功
 */
var isMultModeFirstActivateSuccess = false

/**
 * 获取家庭下对应的房间列表
 */
fun getRoomList(): List<RelationBean> {
    // Returns an empty list when the resource flag is false, and also when the SDK gives back a
    // null relation list.
    return if (!MicroContext.getApplication().resources.getBoolean(R.bool.is_support_home_manager)) {
        ArrayList()
    } else {
        SDKOperateManager.getSubRelationList()?.run {
            map { bean: ThingActivatorSubRelationBean ->
                RelationBean(bean)
            }.toList()
        } ?: ArrayList()
    }
}

/**
 * 是否开启了whole home业务
 * @return Boolean true:开启了whole home 业务, false:未开启
 */
fun isOpenDiyHome(): Boolean {
    val absWholeHouseService = MicroServiceManager.getInstance()
        .findServiceByInterface<AbsWholeHouseService>(AbsWholeHouseService::class.java.getName())
    return absWholeHouseService?.isSupportWholeHouse() ?: false
}

/**
 * 设备id列表转deviceBean列表，其中已经过滤掉不可用的devicebean数据
 * @receiver List<String>
 * @return List<DeviceBean>
 */
fun List<String>.getDeviceList(): List<DeviceBean> {
    // Ids with no bean are dropped and order is kept, so three ids with one unknown yield a
    // two-element list.
    val deviceList =  ArrayList<DeviceBean>()

    this.forEach { devId ->
        SDKOperateManager.getDeviceBean(devId)?.run { deviceList.add(this) }
    }

    return deviceList
}

/**
 * 将deviceBean转成通用的设备对象
 * @receiver List<DeviceBean>
 * @return List<ThingDisplayActiveBean>
 */
fun List<DeviceBean>.transform2DisplayList(): List<ThingDisplayActiveBean> {
    val displayList = ArrayList<ThingDisplayActiveBean>()
    this.forEach { deviceBean ->
        displayList.add(ThingDisplayActiveBean(deviceBean))
    }
    return displayList
}

/**
 * 添加设备列表到家庭卡片首页
 * @param devIds List<String>
 */
fun addDevListCardToHomePage(devIds: List<String>, callBack: IResultCallback?) {
    // An empty list reports success at once, without looking up the whole-house service.
    if (devIds.isEmpty()) {
        callBack?.onSuccess()
    } else {
        // If the service or its cloud repo is null, no request is made and the callback is not
        // invoked.
        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsWholeHouseService>(AbsWholeHouseService::class.java.name)
            ?.run {
                val devlist = ArrayList<DeviceItemUIBean>()
                devIds.forEach { devId->
                    devlist.add(DeviceItemUIBean(devId))
                }
                this.getCloudRepo()?.run {
                    // The Boolean result is not inspected; any onSuccess from the repository is
                    // reported as success.
                    addDeviceCardToHome(devlist, object : IResponse<Boolean> {
                        override fun onSuccess(result: Boolean) {
                            callBack?.onSuccess()
                        }

                        override fun onError(errorCode: String?, errorMessage: String?) {
                            callBack?.onError(errorCode, errorMessage)
                        }

                    })
                }
            }
    }
}
