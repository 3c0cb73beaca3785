/*
 * Callback that receives the whole current list of GHA devices when it changes.
 */
package com.calverex.smart.google.home.api

import com.calverex.smart.google.home.api.bean.GHAHomeDevice

interface DeviceListChangeListener {
    /**
     *  list :  GHA设备列表
     */
    fun onChanged(list: List<GHAHomeDevice>)
}
