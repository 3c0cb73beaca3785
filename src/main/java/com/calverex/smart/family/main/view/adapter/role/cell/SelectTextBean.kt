package com.calverex.smart.family.main.view.adapter.role.cell

import com.calverex.smart.uispec.list.bean.IUIItemBean
import java.io.Serializable

/**
 * A device or scene that a role may be given: [type] is its id; a scene has a background colour.
 */
class SelectTextBean(var type: String? = null) : IUIItemBean, Serializable {
    var text: String? = null
    var iconUrl: String? = null
    var iconBgColor: String? = null
    var isSelect: Boolean = false
}
