package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.ipc.panelmore.func.FuncSingleRecordingTime
import com.calverex.smart.ipc.panelmore.model.BasePanelMoreModel

/**
 * The single recording time page over the camera's recording_time dp; 1203 asks the presenter to
 * show the list again (the value was sent or the camera reported it).
 */
class CameraSingleRecordingTimeModel(ctx: Context?, devId: String?, handler: SafeHandler?) :
    BasePanelMoreModel(ctx, devId, handler) {

    private val mFunc: ICameraFunc? = mMQTTCamera?.let { FuncSingleRecordingTime(it) }

    fun getListShowData(): MutableList<IDisplayableItem<*>> {
        val data = mutableListOf<IDisplayableItem<*>>()
        if (mFunc?.isSupport() == true) {
            data.addAll(mFunc.getDisplayableItemClassType(mContext))
        }
        return data
    }

    fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE, status: Boolean) {
        if (id != null && mFunc != null && id.startsWith(mFunc.getId())) {
            mFunc.onOperate(id, type, status, mHandler)
        }
    }

    override fun onDeviceDpUpdate(dpCode: String?) {
        if ("recording_time" == dpCode) {
            mHandler?.sendEmptyMessage(1203)
        }
    }
}
