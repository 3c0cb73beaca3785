package com.calverex.smart.device.offlinereminder.usecase.api.mode.bean

/** The client configuration's text that explains the offline reminder switch. */
class OffLineWarnText {
    var offlineSwitchRemind: String? = null
}
