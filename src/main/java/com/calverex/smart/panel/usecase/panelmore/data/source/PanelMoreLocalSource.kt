/*
 * Builds the menu from whatever mDevId resolves to. The group lookup wins when both a group and a
 * device are found, and if neither is found the empty list still goes to handleDataList. Each get…
 * helper adds its items to the shared list with a float order. The callback is kept so that
 * callbackData, which overrides the base class's hook, hands each built list to the latest caller.
 */
package com.calverex.smart.panel.usecase.panelmore.data.source

import android.content.Context
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean
import com.calverex.smart.uispec.list.bean.IUIItemBean

/**
 * The menu when the app ships no menu config (configList.json): the device's or group's items in the
 * app's fixed order.
 */
open class PanelMoreLocalSource(ctx: Context) : BasePanelMoreSource(ctx) {

    /**
     * Null until getMenuList runs; until then callbackData does nothing.
     */
    protected var callback: IThingResultCallback<List<IUIItemBean>>? = null

    override fun getMenuList(callback: IThingResultCallback<List<IUIItemBean>>) {
        this.callback = callback
        val menuBeanList = arrayListOf<IMenuBean>()
        val groupBean = getGroupInfo(mDevId)
        val deviceBean = getDeviceInfo(mDevId)
        // A shared group gets no header and no scene items, but its share, source and removal
        // items are still added.
        if (groupBean != null) {
            if (!groupBean.isShare) getBaseInfo(menuBeanList, groupBean.iconUrl, groupBean.name)
            getGroupDeviceManage(menuBeanList, groupBean, 1f)
            getGroupShare(menuBeanList, groupBean, 2f)
            if (!groupBean.isShare) getGroupSceneAuto(menuBeanList, 3f)
            getDevFrom(menuBeanList, mPanelName, groupBean.isShare, 4f)
            // The order numbers leave a gap from 4 to 10, so removal keeps the highest order in
            // both branches.
            getRemoveItem(menuBeanList, groupBean, 10f)
        } else if (deviceBean != null) {
            getBaseInfo(menuBeanList, deviceBean.iconUrl, deviceBean.name)
            getDevInfo(menuBeanList, deviceBean, 1f)
            // The order 1.5 puts the network check between device info (1) and scenes (2) without
            // renumbering the others.
            getNetworkCheck(menuBeanList, deviceBean, 1.5f)
            if (!deviceBean.isShare) getSceneSupport(menuBeanList, deviceBean, 2f)
            getOfflineSupport(menuBeanList, mDevId, 3f)
            getSectionOther(menuBeanList, 4f)
            getDevShare(menuBeanList, deviceBean, 5f)
            getCreateGroup(menuBeanList, deviceBean, 6f)
            getDevFrom(menuBeanList, mPanelName, deviceBean.isShare, 7f)
            getOTA(menuBeanList, deviceBean, 8f)
            getFeedBack(menuBeanList, 9f)
            getRemoveItem(menuBeanList, deviceBean, 10f)
        }
        // Runs even when the list is empty, for an id that is neither a group nor a device.
        handleDataList(menuBeanList)
    }

    override fun callbackData(data: List<IUIItemBean>) {
        callback?.onSuccess(data)
    }
}
