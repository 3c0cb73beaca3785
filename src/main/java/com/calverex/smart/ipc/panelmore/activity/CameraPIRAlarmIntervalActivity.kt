package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent

/**
 * The PIR alarm interval page that the motion detection settings open: the PIR page over
 * [com.calverex.smart.ipc.panelmore.model.CameraPIRAlarmIntervalModel], under the name its caller gives.
 */
class CameraPIRAlarmIntervalActivity : CameraIPCPIRActivity() {

    companion object {
        fun getActivityIntent(devId: String?, context: Context?): Intent {
            return Intent(context, CameraPIRAlarmIntervalActivity::class.java).apply {
                putExtra("extra_camera_uuid", devId)
            }
        }
    }
}
