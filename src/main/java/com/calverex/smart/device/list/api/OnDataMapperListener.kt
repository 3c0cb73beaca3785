package com.calverex.smart.device.list.api

import com.calverex.smart.device.list.api.data.IDeviceMapper

/** Hears the device list map its data into cards: before, for each item with its mapper, after. */
interface OnDataMapperListener<T> {
    fun onBeforeDataMap()

    fun onDataMapping(mapper: IDeviceMapper<T>, data: T)

    fun onDataMapped()
}
