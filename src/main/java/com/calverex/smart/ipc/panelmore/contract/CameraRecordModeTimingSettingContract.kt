package com.calverex.smart.ipc.panelmore.contract

import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback

/**
 * The camera's weekly recording schedule (dp record_timing_set: seven strings, Sunday first, of 24
 * hour modes each).
 */
interface CameraRecordModeTimingSettingContract {

    interface View {
        fun showLoading()

        fun hideLoading()
    }

    interface Model {
        fun getData(callback: (String?) -> Unit)

        fun save(data: String, callback: IPublishDpsCallback)
    }
}
