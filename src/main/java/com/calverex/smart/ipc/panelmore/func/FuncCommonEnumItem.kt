/*
 * Builds a reusable settings row for any enum data point. The title comes from nameResId, and the
 * subtitle is the text that enumMap gives for the point's current value. Support depends only on
 * whether the device reports dpCode. The dynamic type name is whatever the caller passed in.
 */
package com.calverex.smart.ipc.panelmore.func

import android.content.Context
import com.calverex.smart.camera.base.func.DevFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem

/**
 * 静态枚举配置 ，
 * 枚举的所有名称与 id 一一对应
 * desc 默认为 当前 dpid 对应的值
 */
class FuncCommonEnumItem(
    mMsgClick: Int,
    private val mThingCamera: IThingMqttCameraDeviceManager?,
    private val nameResId: Int,
    private val dpCode: String,
    private val enumMap: Map<String, String>?,
    private val dynamicTypeName: String
) : DevFunc(mMsgClick){
    override fun getNameResId(): Int = nameResId

    override fun isSupport(): Boolean = mThingCamera?.querySupportByDPCode(dpCode) ?: false

    override fun getDisplayableItemClassType(context: Context): MutableList<out IDisplayableItem<*>>? {
        val list=ArrayList<IDisplayableItem<*>>()
        list.add(DelegateUtil.generateCheckClickItem(
            id,
            context.getString(nameResId),
            getDescribe(context),
            NormaItem.LOCATE.MIDDLE,
            CheckClickItem.CHECK_STATUS.NONE,
            true
        ))
        return  list
    }

    /**
     * Returns an empty string when enumMap is null or has no entry for the current value, so the
     * subtitle never shows a raw value.
     */
    fun getDescribe(context: Context): String {
        return enumMap?.get(mThingCamera?.queryValueByDPCode(dpCode,String::class.java))?:""
    }

    override fun dynamicTypeName(): String {
        return dynamicTypeName
    }
}
