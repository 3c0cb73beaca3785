/*
 * Passes every IDeviceListController call on to a swappable inner controller. Callers can hold one
 * stable object while the real controller is set, replaced or cleared through the public
 * controller property. When controller is null, each call does nothing and getActivity returns
 * null.
 */
package com.calverex.smart.device.list.api

import androidx.fragment.app.FragmentActivity

import com.calverex.smart.device.list.api.bean.ClientDpUiBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeUIHideTip
import com.calverex.smart.device.list.api.ui.IDeviceListController

/**
 * 仅转发调用到 controller，controller 为空时不做处理
 *
 * Desc : 装饰者设计模式
 * @see IDeviceListController
 */
class DelegateDeviceListController(
    var controller: IDeviceListController? = null
) : IDeviceListController {
    override fun getActivity(): FragmentActivity? {
        return controller?.getActivity()
    }

    /**
     * Dropped without notice when no controller is set, so the activity is not recorded anywhere.
     */
    override fun addActivity(activity: FragmentActivity) {
        controller?.addActivity(activity)
    }

    override fun onItemLongPressed(uiBean: HomeItemUIBean) {
        controller?.onItemLongPressed(uiBean)
    }

    override fun onItemClick(uiBean: HomeItemUIBean) {
        controller?.onItemClick(uiBean)
    }

    /**
     * Passes on both the tapped item and the shortcut data bean it belongs to.
     */
    override fun onDeviceShortcutsClick(bean: HomeItemUIBean, data: ClientDpUiBean) {
        controller?.onDeviceShortcutsClick(bean, data)
    }

    override fun onDeviceShortcutsBottomDialog(bean: HomeItemUIBean) {
        controller?.onDeviceShortcutsBottomDialog(bean)
    }

    override fun onSwitchClick(uiBean: HomeItemUIBean) {
        controller?.onSwitchClick(uiBean)
    }

    override fun onSwitchOpen(uiBean: HomeItemUIBean) {
        controller?.onSwitchOpen(uiBean)
    }

    override fun onSwitchClose(uiBean: HomeItemUIBean) {
        controller?.onSwitchClose(uiBean)
    }

    override fun onShowUsefulTools(bean: HomeItemUIBean) {
        controller?.onShowUsefulTools(bean)
    }

    override fun onDeviceSceneClick(bean: HomeItemUIBean) {
        controller?.onDeviceSceneClick(bean)
    }

    override fun onShareDevManagerClick() {
        controller?.onShareDevManagerClick()
    }

    override fun onAddDeviceClick() {
        controller?.onAddDeviceClick()
    }

    /**
     * The three onAddDeviceClick overloads (no argument, a Boolean for adding to a room, and a
     * room id) are each forwarded to the matching overload.
     */
    override fun onAddDeviceClick(addToRoom: Boolean) {
        controller?.onAddDeviceClick(addToRoom)
    }

    override fun onAddDeviceClick(roomId: Long) {
        controller?.onAddDeviceClick(roomId)
    }

    override fun onAddSceneClick() {
        controller?.onAddSceneClick()
    }

    /**
     * With no controller, adding devices is reported as not supported.
     */
    override fun isSupportAddDevice(): Boolean {
        return controller?.isSupportAddDevice() ?: false
    }

    /**
     * Both arguments are nullable and passed through unchanged; no defaults are filled in here.
     */
    override fun onHideAllDevGoDevManager(gridStyle: Boolean?, tip: HomeUIHideTip?) {
        controller?.onHideAllDevGoDevManager(gridStyle, tip)
    }

    override fun onShowOrHideDevTag(tip: HomeUIHideTip?) {
        controller?.onShowOrHideDevTag(tip)
    }
}
