package com.calverex.smart.family.main.view.adapter.role.cell

import com.calverex.smart.uispec.list.bean.IUIItemBean

/**
 * A one-line action row (add a role, remove the role) of the permission pages.
 */
class TitleTextBean(var type: String? = null) : IUIItemBean {
    var text: String? = null
    var centerInParent: Boolean = false
    var textColor: Int? = null
}
