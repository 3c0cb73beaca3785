package com.calverex.smart.device.list.api.data

/** Maps one kind of the device list's data (T) into its cards. */
interface IDeviceMapper<T>
