package com.calverex.smart.device.list.api.data.minor

/** Hears a cached item of the device list's minor data change. */
interface IMinorDataStateChangeListener<T> {
    fun onStateChange(data: T)
}
