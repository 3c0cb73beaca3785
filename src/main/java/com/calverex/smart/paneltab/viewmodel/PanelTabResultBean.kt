package com.calverex.smart.paneltab.viewmodel

/** How readying a panel ended, and for which device (or group). */
class PanelTabResultBean(
    success: Boolean,
    val errorCode: String? = null,
    val errorMsg: String? = null,
    source: PanelSourceDataBean? = null
) {
    val isSuccess: Boolean = success
    val params: PanelSourceDataBean? = source
}
