package com.calverex.smart.device.list.api.data.minor

/** A cache of the device list's minor data (states shown on cards beside the device's own). */
interface IMinorDataCache<T>
