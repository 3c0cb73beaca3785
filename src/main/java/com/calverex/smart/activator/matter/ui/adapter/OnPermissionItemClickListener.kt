package com.calverex.smart.activator.matter.ui.adapter

/** A tap on a missing permission's row: the page asks for that permission. */
interface OnPermissionItemClickListener {
    fun onClickBluetoothPermissionRequest()

    fun onClickWifiPermissionRequest()

    fun onClickLocationPermissionRequest()
}
