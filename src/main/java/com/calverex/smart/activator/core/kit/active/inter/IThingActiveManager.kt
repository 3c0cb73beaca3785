package com.calverex.smart.activator.core.kit.active.inter

import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.listener.IResultResponse

/** One activation at a time: started with a builder, stopped by the page that started it. */
interface IThingActiveManager {
    fun startActive(builder: ThingDeviceActiveBuilder)

    fun stopActive()

    /** A running or paused activation goes on: more devices of a batch, or the paused device with a network. */
    fun resumeActive(builder: ThingResumeActiveBuilder)

    /** One device (uuid) of the activation is no longer waited for. */
    fun stop(uid: String)

    /** The Wi-Fi networks a found device sees, before it is given one. */
    fun requestWifiList(bean: WifiInfoRequestBean, response: IResultResponse<List<ThingActiveWifiInfoBean>>)
}
