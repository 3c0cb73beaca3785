package com.calverex.smart.family.main.view.adapter.role.cell

import com.calverex.smart.uispec.list.bean.IUIItemBean

/**
 * A role setting row: title, the current value and whether a tap edits it; [type] names the row.
 */
class ClickTxtBean(var type: String? = null) : IUIItemBean {
    var text: String? = null
    var subtitle: String? = null
    var clickable: Boolean = false
}
