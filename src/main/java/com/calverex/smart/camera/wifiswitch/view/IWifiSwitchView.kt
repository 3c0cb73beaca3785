package com.calverex.smart.camera.wifiswitch.view

import com.calverex.smart.camera.wifiswitch.bean.WifiValueBean

interface IWifiSwitchView {
    /** The networks the camera sees (empty when it did not answer). */
    fun updateList(list: MutableList<WifiValueBean>)
}
