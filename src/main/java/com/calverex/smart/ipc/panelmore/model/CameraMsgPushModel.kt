/*
 * Builds the message-push settings list from a dependency chain of switches and routes item
 * operations to them. The notification switch is always present. When it reads true, the push and
 * PIR switches follow, and the motion-detection check appears only when the PIR switch is also
 * true. The chain is re-evaluated on each getListShowData call, so a toggle shows up as dependent
 * rows appearing or disappearing on the next rebuild.
 */
package com.calverex.smart.ipc.panelmore.model

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem
import com.calverex.smart.ipc.panelmore.func.FuncMsgMotionDetectionCheck
import com.calverex.smart.ipc.panelmore.func.FuncMsgNotificationSwitch
import com.calverex.smart.ipc.panelmore.func.FuncMsgPirSwitch
import com.calverex.smart.ipc.panelmore.func.FuncMsgPushSwitch

/**
 * @description 消息推送
 */
class CameraMsgPushModel(ctx: Context?, handler: SafeHandler?, devId: String?) :
    BasePanelMoreModel(ctx, devId, handler) {

    private val mFuncList: MutableList<ICameraFunc> = mutableListOf()

    private val mData: MutableList<IDisplayableItem<*>> = mutableListOf()

    companion object {
        const val MSG_UPDATE_LIST = 0x68E
        const val MSG_OPERATE_SUCC = 0x68F
        const val MSG_OPERATE_FAIL = 0x690
    }

    private fun initAllFuncList() {
        // The return comes before clear, so with no camera the function list from the previous
        // build is kept.
        val camera = mMQTTCamera ?: return
        mFuncList.clear()
        val msgNotificationSwitch = FuncMsgNotificationSwitch(camera)
        mFuncList.add(msgNotificationSwitch)
        // == true treats a null current value as off, which leaves out the dependent functions.
        if (msgNotificationSwitch.getCurrentValue() == true) {
            mFuncList.add(FuncMsgPushSwitch(camera))
            val msgPirSwitch = FuncMsgPirSwitch(camera)
            mFuncList.add(msgPirSwitch)
            if (msgPirSwitch.getCurrentValue() == true) {
                mFuncList.add(FuncMsgMotionDetectionCheck(camera))
            }
        }
    }

    private fun initList() {
        initAllFuncList()
        mData.clear()
        mData.add(SpaceItem())
        for (func in mFuncList) {
            if(func.isSupport()){
                mData.addAll(func.getDisplayableItemClassType(mContext))
            }
        }
    }

    fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean) {
        for (func in mFuncList) {
            // Ids are matched exactly or by prefix, so items whose ids carry a suffix still reach
            // their function. The loop stops at the first match.
            if (func.getId() == id || id.startsWith(func.getId())) {
                func.onOperate(id, type, status, mHandler)
                break
            }
        }
    }

    fun getListShowData(): MutableList<IDisplayableItem<*>>? {
        initList()
        return mData
    }
}
