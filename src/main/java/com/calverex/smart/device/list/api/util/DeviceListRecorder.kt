package com.calverex.smart.device.list.api.util

/** Times the home's device list from its start until its cells are drawn. */
class DeviceListRecorder : Recorder("deviceList")
