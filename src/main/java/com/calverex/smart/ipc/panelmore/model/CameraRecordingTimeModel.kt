/*
 * Backs a recording-time settings screen with two functions created once at construction: a
 * recording-time selector and a recording-finish switch. getListShowData rebuilds the shown items
 * from the supported functions on each call. Device data-point updates for the two codes become
 * handler messages. Clicks and switches are forwarded to functions whose id matches exactly. A
 * chosen time is published directly, taking the value from the item id.
 */
package com.calverex.smart.ipc.panelmore.model

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.ipc.panelmore.func.FuncRecordingFinishSwitch
import com.calverex.smart.ipc.panelmore.func.FuncSelectRecordingTime

class CameraRecordingTimeModel(ctx: Context?, devId: String?, handler: SafeHandler?) :
    BasePanelMoreModel(ctx, devId, handler), ICameraRecordingTimeModel {

    /**
     * The same instance is returned to callers and cleared on each rebuild.
     */
    private val mData = ArrayList<IDisplayableItem<*>>()

    private val mFuncList = ArrayList<ICameraFunc>()

    /**
     * Functions are built once, so their list does not change for the life of the model.
     */
    init {
        initAllFuncList()
    }

    override fun getListShowData(): MutableList<IDisplayableItem<*>> {
        initList()
        return mData
    }

    /**
     * 初始化列表数据
     */
    private fun initList() {
        mData.clear()
        mFuncList.forEach {
            if (it.isSupport) {
                mData.addAll(it.getDisplayableItemClassType(mContext))
            }
        }
    }

    override fun onDeviceDpUpdate(dpCode: String?) {
        // Only these two codes produce a message; any other code, including null, is ignored.
        if (TextUtils.equals(dpCode, "ipc_recording_finish")) {
            mHandler.sendEmptyMessage(UPDATE_DP_IPC_RECORDING_FINISH_ITEM)
        } else if (TextUtils.equals(dpCode, "ipc_recording_time")) {
            mHandler.sendEmptyMessage(MSG_RING_CLICK_SELECT)
        }
    }

    override fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE?, status: Boolean) {
        // For example, id "FuncSelectRecordingTime30" publishes "30"; the null callback means the
        // outcome is not reported.
        if (id?.startsWith("FuncSelectRecordingTime") == true) {
            // the time key follows the function id prefix
            val value = TextUtils.substring(id, "FuncSelectRecordingTime".length, id.length)
            mMQTTCamera?.publishDP("ipc_recording_time", value, null)
        }
    }

    override fun onOperateClickItem(id: String?) {
        mFuncList.forEach {
            // Every function with an equal id receives the click, with no prefix matching.
            if (it.id == id) {
                it.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler)
            }
        }
    }

    fun onOperateSwitchItem(id: String?, isOpen: Boolean) {
       mFuncList.forEach {
           if (it.id == id) {
               it.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen, mHandler)
           }
       }
    }

    /**
     * Does nothing here, and the callback is never invoked.
     */
    override fun onProgressChanged(id: String?, progress: Int, callback: IPublishDpsCallback) {

    }

    private fun initAllFuncList() {
        mFuncList.add(FuncSelectRecordingTime(mMQTTCamera))
        mFuncList.add(FuncRecordingFinishSwitch(mMQTTCamera))

    }

    companion object {
        const val MSG_RING_CLICK_SELECT = 1000
        const val UPDATE_DP_IPC_RECORDING_FINISH_ITEM = 1001
        const val DP_IPC_RECORDING_FINISH_ERROR = 1002
    }
}
