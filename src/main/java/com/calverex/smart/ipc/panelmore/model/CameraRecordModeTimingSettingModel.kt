/*
 * Reads and writes the camera's "record_timing_set" value as a raw string, with no parsing.
 * getData passes the queried value to the callback, which gets null when no camera is present.
 */
package com.calverex.smart.ipc.panelmore.model

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.ipc.panelmore.contract.CameraRecordModeTimingSettingContract

class CameraRecordModeTimingSettingModel @JvmOverloads constructor(
    ctx: Context,
    devId: String,
    handler: SafeHandler,
) : BasePanelMoreModel(ctx, devId, handler), CameraRecordModeTimingSettingContract.Model {

    override fun getData(callback: (String?) -> Unit) {
        callback.invoke(
            mMQTTCamera?.queryValueByDPCode(
                "record_timing_set",
                String::class.java
            )
        )
    }

    /**
     * With no camera, nothing is published and the caller's callback is never invoked.
     */
    override fun save(data: String, callback: IPublishDpsCallback) {
        mMQTTCamera?.publishDP("record_timing_set", data, callback)
    }
}
