/*
 * Provides the entry row for CV motion-detection sensitivity. Its visibility depends on the
 * "ipc_cv_sensitive" DP code. Unlike the DevFunc entries, it takes its title from getDescribe
 * rather than a name resource. On a click it signals its handler with a fixed message number and
 * does nothing else; the level list itself is built elsewhere from the same DP.
 */
package com.calverex.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem
import com.calverex.smart.ipc.camera.ui.R

class FuncCVSensitive(iThingSmartCamera: IThingMqttCameraDeviceManager) : DpFunc(iThingSmartCamera) {
    companion object {
        /**
         * Doubles as the row id through getId(), so the id and TAG must stay equal for anything
         * matching on either.
         */
        const val TAG = "FuncCVSensitive"
    }

    override fun getId(): String {
        return TAG;
    }

    override fun getDescribe(context: Context?): String {
        // A null context gives a null string, which the elvis operator turns into an empty title
        // instead of a crash.
        val describe = context?.getString(R.string.ipc_movement_event_sensitivity)
        return describe ?: ""
    }

    override fun getCurrentValue(): Any? {
        // Always an empty string: this row shows no current value and only leads onward.
        return ""
    }

    /**
     * Zero means no name resource; the title is taken from getDescribe in
     * getDisplayableItemClassType instead.
     */
    override fun getNameResId() = 0

    override fun isSupport() = mIThingSmartCamera?.querySupportByDPCode("ipc_cv_sensitive") == true

    override fun getDisplayableItemClassType(context: Context?): MutableList<IDisplayableItem<Any>> {
        val dataList: MutableList<IDisplayableItem<Any>> = ArrayList()

        // Built through the generic helper and then cast to IDisplayableItem<Any> so it fits the
        // list type this override declares; the cast is unchecked.
        val item: IDisplayableItem<*> = DelegateUtil.generateCheckClickItem(
            id, getDescribe(context), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true)
        dataList.add(item as IDisplayableItem<Any>)
        return dataList
    }

    override fun onOperate(
        id: String?,
        operateType: ICameraFunc.OPERATE_TYPE?,
        status: Boolean,
        handler: Handler?
    ) {
        // 点击后进入灵敏度设置页
        if(operateType == ICameraFunc.OPERATE_TYPE.CLICK)
            // Any operate type other than CLICK is ignored, and a null handler makes the click a
            // no-op.
            handler?.sendEmptyMessage(1689)
    }

}
