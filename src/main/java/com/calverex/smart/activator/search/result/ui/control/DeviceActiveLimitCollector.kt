/*
 * Handles activation-limit events that arrive as a pair of mode and limit bean. If the bean names
 * a device the view's list does not yet hold, a display bean is built from it and added first, so
 * the failure has a row to appear on. Then the failure is passed to the presenter.
 */
package com.calverex.smart.activator.search.result.ui.control

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.util.e
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceActiveLimitCollector(
    private val presenter: SearchDeviceListPresenter
) : FlowCollector<Pair<ThingDeviceActiveModeEnum, ThingDeviceActiveLimitBean>> {
    override suspend fun emit(value: Pair<ThingDeviceActiveModeEnum, ThingDeviceActiveLimitBean>) {
        //当前激活没有展示设备，展示指定的传递过来的激活失败的设备
        if (!TextUtils.isEmpty(value.second.uniqueId)) {
            val displayActiveBean =
                presenter.mView.getAllData().find {
                    TextUtils.equals(
                        it.uniqueId,
                        value.second.uniqueId
                    )
                }
            if(displayActiveBean == null){
                val findDeviceBean = ThingDisplayActiveBean(value.second)
                presenter.mView.findDevice(findDeviceBean)
                e("activeLimitedDevice  findDevice-----add fail device  ")
            }
        }
        // The cloud error message is shown only when relyCloud is true; false or null yields an
        // empty string.
        val errMsg = if (value.second.relyCloud == true) {
            value.second.errorMsg
        } else {
            ""
        }
        // Retry is always passed as false here, and the limit bean itself is handed along as the
        // last argument.
        presenter.failureDisplayLogic(
            value.second.errorCode,
            value.first,
            value.second.uniqueId,
            false,
            null,
            errMsg,
            value.second
        )
    }
}
