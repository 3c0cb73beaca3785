package com.calverex.smart.device.list.api.util

/** Times switching to another home (or DIY space) until its device list is drawn. */
class FamilySwitchRecorder(key: String = "familySwitch") : Recorder(key)
