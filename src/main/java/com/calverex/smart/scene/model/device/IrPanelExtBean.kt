package com.calverex.smart.scene.model.device

import com.calverex.smart.sdk.bean.UiInfo

/** The panel of an infrared device kept in the home's device extension: its product, ui id and ui infos. */
class IrPanelExtBean {
    var i18nTime: Long = 0L
    var pid: String? = null
    var uiid: String? = null
    var uiInfo: UiInfo? = null
    var androidUiInfo: UiInfo? = null
}
