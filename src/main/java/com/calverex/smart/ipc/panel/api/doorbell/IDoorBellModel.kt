package com.calverex.smart.ipc.panel.api.doorbell

import com.calverex.smart.ipc.panel.api.base.basemvp.IBaseModel
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * The picture door bell's call: the ringing device, and the answer or refusal sent to it.
 */
interface IDoorBellModel : IBaseModel {
    /** The device (from the cache, else the cloud), and whether it was found. */
    fun initDeviceBean(callback: (DeviceBean?, Boolean) -> Unit)

    fun answer(success: (() -> Unit)? = null, fail: ((errorCode: String?, errorMsg: String?) -> Unit)? = null)

    fun refuse(success: (() -> Unit)? = null, fail: ((errorCode: String?, errorMsg: String?) -> Unit)? = null)
}
