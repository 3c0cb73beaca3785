package com.calverex.smart.home.adv.api.bean

/**
 * A device of the whole-house device list, by its id.
 */
class DeviceItemUIBean(val devId: String)
