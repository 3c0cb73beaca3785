/*
 * Builds the rows of the do-not-disturb screen from a small list of camera functions and routes
 * switch operations back to them. The function list is rebuilt at construction and again on every
 * getListShowData call, so support is re-checked on each refresh. A device data-point change for
 * the disturb code becomes message 1203 on the shared handler, and the presenter answers it by
 * rebuilding the list.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.func.FuncCommonSwitchItem
import com.calverex.smart.ipc.panelmore.func.FuncTip
import com.calverex.smart.ipc.panelmore.model.BasePanelMoreModel

class DoorbellNotDisturbSetModel(private val ctx: Context?, devId:String?, handler: SafeHandler?):BasePanelMoreModel(ctx, devId, handler) {

    private val mData: MutableList<IDisplayableItem<*>> = ArrayList()
    private val mFuncList: MutableList<ICameraFunc> = ArrayList()

    init {
        initFuncList()
    }

    private fun initFuncList(){
        mFuncList.clear()

        val funcNotDisturbSwitch = FuncCommonSwitchItem(mMQTTCamera, R.string.ipc_doorbell_do_not_disturb, "ipc_doorbell_disturb", "camerasetting_doorbell_not_disturb_set")
        mFuncList.add(funcNotDisturbSwitch)
        // The hint tip is added only when the switch itself is supported, so an unsupported device
        // shows neither row.
        if (funcNotDisturbSwitch.isSupport()){
            mFuncList.add(FuncTip("camerasetting_doorbell_not_disturb_set", ctx?.getString(R.string.ipc_doorbell_do_not_disturb_hint)))
        }
    }

    fun getListShowData(): MutableList<IDisplayableItem<*>> {
        initFuncList()
        mData.clear()
        mData.add(SpaceItem())
        mFuncList.filter { it.isSupport() }.forEach {
            mData.addAll(it.getDisplayableItemClassType(mContext))
        }
        return mData
    }

    fun onOperate(id:String?, type: ICameraFunc.OPERATE_TYPE, status:Boolean){
        // Picks the first function whose id equals the event id or is a prefix of it; a null or
        // unmatched id does nothing.
        val first =
            mFuncList.firstOrNull { it.getId() == id || id?.startsWith(it.getId()) == true }
        first?.onOperate(id,type, status,mHandler)
    }

    override fun onDeviceDpUpdate(dpCode: String?) {
        if ("ipc_doorbell_disturb" == dpCode) {
            mHandler?.sendEmptyMessage(1203)
        }
    }

}
