/*
 * Shows the PIR alarm-interval choices and publishes the selected one to "pir_alarm_interval". The
 * single FuncSelectAlarmInterval function is created once at construction, while the displayed
 * items are rebuilt on every getListShowData call. The publish passes no callback. Confirmation
 * arrives through onDeviceDpUpdate, which posts MSG_RING_CLICK_SELECT so the caller can refresh.
 */
package com.calverex.smart.ipc.panelmore.model

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.ipc.panelmore.func.FuncSelectAlarmInterval

/**
 * @Description PIR报警间隔model
 */
class CameraPIRAlarmIntervalModel(ctx: Context?, devId: String?, handler: SafeHandler?) :
    BasePanelMoreModel(ctx, devId, handler), ICameraRecordingTimeModel {

    private val mData: MutableList<IDisplayableItem<*>> = mutableListOf()

    private val mFuncList: MutableList<ICameraFunc> = mutableListOf()


    companion object {
        // 报警间隔DP更新后发送
        const val MSG_RING_CLICK_SELECT = 1000
    }

    init {
        // mFuncList is declared above this block, so it is already initialized when the function
        // is added.
        initAllFuncList()
    }

    override fun getListShowData(): MutableList<IDisplayableItem<*>>? {
        initList()
        return mData
    }

    private fun initList() {
        mData.clear()
        for (func in mFuncList) {
            if(func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext))
            }
        }
    }

    private fun initAllFuncList() {
        mFuncList.add(FuncSelectAlarmInterval(mMQTTCamera))
    }

    /**
     * Only exact id matches count here. Each match is invoked as a CLICK with status false.
     */
    override fun onOperateClickItem(id: String?) {
        for (func in mFuncList) {
            if (func.getId() == id) {
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK,  false, mHandler)
            }
        }
    }

    override fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE?, status: Boolean) {
        if(id!=null) {
            if (id.startsWith("FuncSelectAlarmInterval")) {
                // Strips the prefix to get the interval key. For example,
                // "FuncSelectAlarmInterval30" yields "30".
                val timeKey = TextUtils.substring(id, "FuncSelectAlarmInterval".length, id.length)
                // With a null callback, success or failure is not reported here. Only the later DP
                // update signals the change.
                mMQTTCamera?.publishDP("pir_alarm_interval", timeKey, null)
            }
        }
    }

    override fun onDeviceDpUpdate(dpCode: String?) {
        if (TextUtils.equals(dpCode, "pir_alarm_interval")) {
            mHandler.sendEmptyMessage(MSG_RING_CLICK_SELECT)
        }
    }

    /**
     * Progress changes are not handled by this model.
     */
    override fun onProgressChanged(id: String?, progress: Int, callback: IPublishDpsCallback) {
    }
}
