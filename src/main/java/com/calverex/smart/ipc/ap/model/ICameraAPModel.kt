package com.calverex.smart.ipc.ap.model

import com.calverex.smart.ipc.ap.bean.APBean

/**
 * A camera's access point mode: ask for it, switch it, and the last state the camera reported.
 */
interface ICameraAPModel {
    fun checkAPModel()

    fun enableAPModel(apBean: APBean)

    fun getAPModel(): APBean?

    fun isSupportApSyncTime(): Boolean?

    fun onDestroy()
}
