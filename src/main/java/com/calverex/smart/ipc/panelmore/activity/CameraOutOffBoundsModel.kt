/*
 * Builds the settings rows for the boundary-crossing detection page and routes taps and switch
 * changes to the matching camera function. Each call to getListShowData rebuilds the function list
 * from the switch's current value. The detection-setting row and the crossing-line row therefore
 * appear only while the switch reads on. onOperate searches that same list, so it only reaches
 * functions present at the last rebuild.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.os.Handler

import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.func.FuncCommonItem
import com.calverex.smart.ipc.panelmore.func.FuncOutOffBoundsSet
import com.calverex.smart.ipc.panelmore.func.FuncOutOffBoundsSwitch
import com.calverex.smart.ipc.panelmore.model.BasePanelMoreModel

class CameraOutOffBoundsModel(
    ctx: Context?,
    devId: String?,
    handler: SafeHandler?,
) : BasePanelMoreModel(ctx, devId, handler) {
    private val mData = mutableListOf<IDisplayableItem<*>>()
    private val mFuncList: MutableList<ICameraFunc> = mutableListOf()

    init {
        initFuncList()
    }

    companion object {
        const val MSG_OUT_OFF_BOUNDS_CLICK = 1689
        const val MSG_OUT_OFF_BOUNDS_LINE_CLICK = 1690
    }

    private fun initFuncList() {
        mFuncList.clear()
        // 越界检测开关
        val funcOutOffBoundsSwitch = FuncOutOffBoundsSwitch(this.mMQTTCamera)
        mFuncList.add(funcOutOffBoundsSwitch)
        // The extra rows depend on the switch value read at construction of this list, so toggling
        // the switch takes effect on the next getListShowData call.
        if (funcOutOffBoundsSwitch.currentValue) {
            // 越界检测设置
            mFuncList.add(FuncOutOffBoundsSet(this.mMQTTCamera))
            //越界标注线设置
            mFuncList.add(
                FuncCommonItem(
                    MSG_OUT_OFF_BOUNDS_LINE_CLICK,
                    this.mMQTTCamera,
                    R.string.ipc_smart_crossline_frame_settings,
                    "ipc_crossline_switch",
                    null
                )
            )
        }
    }


    fun getListShowData(): List<IDisplayableItem<*>?>? {
        // mData is reused, so callers get the same list instance each time, cleared and refilled;
        // unsupported functions add no rows.
        initFuncList()
        mData.clear()
        mFuncList.filter { it.isSupport }
            .forEach {
                mData.addAll(it.getDisplayableItemClassType(this.mContext))
            }
        return mData
    }

    fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE, status: Boolean) {
        // Matches an exact id or a prefix, e.g. an incoming id "abc_1" matches a function whose id
        // is "abc". The first match in list order wins; with no match the call is ignored.
        val cameraFunc = mFuncList.firstOrNull {
            it.id == id || (id?.startsWith(it.id) == true)
        } ?: return
        // The cast requires the base model's handler to be a non-null Handler, otherwise it
        // throws.
        cameraFunc.onOperate(id, type, status, mHandler as Handler)
    }

    fun isSupportMultiOutOffBounds(): Boolean {
        // False when there is no camera as well as when the code is unsupported.
        return mMQTTCamera?.querySupportByDPCode("out_bounds_mro_set") == true
    }
}
