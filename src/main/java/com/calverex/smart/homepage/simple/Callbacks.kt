package com.calverex.smart.homepage.simple

/** Told when the scanned device is ready to be shown. */
interface DeviceReady {
    fun onDeviceReady()
}

/** Told when the current family changes. */
interface OnFamilyChange {
    fun onFamilyChange(familyId: Long)
}
