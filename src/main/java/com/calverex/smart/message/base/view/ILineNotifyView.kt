package com.calverex.smart.message.base.view

import com.calverex.stencil.bean.MenuBean

/**
 * The LINE notify page: its rows, the switch state, the OAuth state of a LINE sign-in and the
 * number of devices pushed to LINE.
 */
interface ILineNotifyView {
    fun updateList(menuBeans: MutableList<out MenuBean>?)
    fun jumpToLineDeviceActivity()
    fun upDateSwitchStatus(isOpen: Boolean)
    fun upDateLineState(uuid: String)
    fun upDateCheckedDevice(size: Int)
}
