package com.calverex.smart.activator.input.wifi.presenter

/**
 * What the Wi-Fi list page shows for one kind of list (titles, and which buttons are visible).
 */
interface IViewStatus {
    fun titleName(): String
    fun secondTitleName(): String
    fun refreshFinishTitleName(): String?
    fun refreshButtonVisible(): Boolean
    fun notFindMyWifiVisible(): Boolean
    fun skipWifiInputVisible(): Boolean
    fun manualInputVisiable(): Boolean
    fun toolBarLeftActionButtonVisible(): Boolean
    fun toolBarRightActionButtonVisible(): Boolean
    fun chooseOtherHotSpotVisible(): Boolean
}
