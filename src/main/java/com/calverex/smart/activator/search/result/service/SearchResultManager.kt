/*
 * Handles two steps at the end of device activation, and each does nothing without a usable
 * context. finishActiveLogic closes a successful run: it may open the panel of a single device,
 * reports all device ids, sends a close-all-pages event, leaves the activity and clears
 * ActivatorContext.mCurrentRoomId. retryActive starts the user over, choosing the scan route or a
 * device guide by link mode.
 */
package com.calverex.smart.activator.search.result.service

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorImpl
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.eventbus.sender.ThingConfigEventSender
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.api.router.UrlRouter
import com.calverex.stencil.utils.BaseActivityUtils

object SearchResultManager {

    /**
     * 处理配网成功后的逻辑
     * 1.判断设备个数
     */
    fun finishActiveLogic(
        context: Context,
        successDeviceList: List<ThingDisplayActiveBean>?,
        openPanel: Boolean
    ) {
        // Returning here skips the report, the close event and the room reset.
        if (context is Activity && context.isFinishing) return
        logd("success device is : " + successDeviceList)

        // The panel opens only for exactly one device with openPanel set; a null list or two
        // devices skip it.
        if (successDeviceList?.size == 1 && openPanel) {
            ThingDeviceActivatorImpl.openDevicePanel(successDeviceList[0].successDevId)
        }

        logi("active device success , device num is " + successDeviceList?.size)
        // A null device list gives a null id list, which is passed on unchanged.
        val devIdList = successDeviceList?.map {
            it.successDevId
        }
        ThingDeviceActivatorImpl.activeDeviceSuccess(devIdList)
        ThingConfigEventSender.sentCloseAllPageEvent("close_all")
        (context as? Activity)?.let {
            BaseActivityUtils.back(it)
        }
        // The room reset runs last, after navigation, on every call that passes the finishing
        // check.
        ActivatorContext.mCurrentRoomId = 0L
    }

    fun retryActive(context: Context?, linkmode: Int, sourceFrom: String?, gwId: String?) {
        if (context == null) return
        // MATTER with any source, or ZIGSUB with source "zigbeeInstallCode", goes to the "scan"
        // route; ZIGSUB from any other source falls to the device guide.
        if (linkmode == ConfigModeEnum.MATTER.type ||
            (linkmode == ConfigModeEnum.ZIGSUB.type && TextUtils.equals(sourceFrom, "zigbeeInstallCode"))) {
            val bundle = Bundle().apply {
                putString("source", sourceFrom)
                putString("gwId", gwId)
            }
            UrlRouter.execute(UrlRouter.makeBuilder(context, "scan").putExtras(bundle))
        } else {
            RouterOperator.goToDeviceGuide(context, linkmode, gwId = gwId)
        }
    }
}
