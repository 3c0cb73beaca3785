package com.calverex.smart.ipc.panel.api.doorbell

import android.net.Uri
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * The picture door bell's call page.
 */
interface IDoorBellView {
    fun showLoading()

    fun hideLoading()

    /** The picture the door bell took of the caller. */
    fun loadPicture(uri: Uri?)

    fun onGetDeviceBean(deviceBean: DeviceBean?)

    fun finishActivity()
}
