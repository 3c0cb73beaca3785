package com.calverex.smart.family.main.view.adapter.role.cell

import com.calverex.smart.uispec.list.bean.IUIItemBean

/**
 * The permission switch row: title, description and whether it is on.
 */
class SwitchTextBean : IUIItemBean {
    var text: String? = null
    var subtitle: String? = null
    var isOpen: Boolean = false
}
