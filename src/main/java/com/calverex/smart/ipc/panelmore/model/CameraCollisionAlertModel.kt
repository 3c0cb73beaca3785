/*
 * Builds the collision-alert settings list and forwards item operations to the function objects
 * behind it. Each getListShowData call rebuilds the function list from scratch. The alert switch
 * is always added, and the sensitivity function is added only while the switch currently reads
 * true. onOperate searches the list from the most recent build, so getListShowData has to run
 * first.
 */
package com.calverex.smart.ipc.panelmore.model

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem
import com.calverex.smart.ipc.panelmore.func.FuncCollisionAlertSwitch
import com.calverex.smart.ipc.panelmore.func.FuncCollisionSensitive

/**
 * @description 碰撞告警
 */
class CameraCollisionAlertModel(
    ctx: Context?,
    handler: SafeHandler?,
    devId: String?
) : BasePanelMoreModel(ctx, devId, handler) {

    private val mFuncList: MutableList<ICameraFunc> = mutableListOf()

    private val mData: MutableList<IDisplayableItem<*>> = mutableListOf()

    companion object {

        const val MSG_COLLISION_SENSITIVE_CLICK = 0x697
    }

    private fun initList() {
        mFuncList.clear()
        initAllFuncList()
        mData.clear()
        mData.add(SpaceItem())
       for (func in mFuncList) {
            if(func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext))
            }
        }

    }

    private fun initAllFuncList() {
        // Without an MQTT camera no functions are added, and the list holds only the spacer.
        val camera = mMQTTCamera ?: return
        val collisionAlertSwitch = FuncCollisionAlertSwitch(camera)
        mFuncList.add(collisionAlertSwitch)
        if(collisionAlertSwitch.currentValue) {
            mFuncList.add(FuncCollisionSensitive(camera))
        }
    }


    override fun getDevId(): String? {
        return mDeviceBean?.devId
    }

    public fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean) {
        for (func in mFuncList) {
            // Prefix matching lets item ids that carry an appended value reach their owning
            // function. Only the first match handles the call.
            if (func.id == id || id.startsWith(func.id)) {
                func.onOperate(id, type, status, mHandler)
                break
            }
        }
    }

    public fun getListShowData(): MutableList<IDisplayableItem<*>> {
        initList()
        return mData
    }

}
