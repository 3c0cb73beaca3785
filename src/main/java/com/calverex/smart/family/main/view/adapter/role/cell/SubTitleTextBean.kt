package com.calverex.smart.family.main.view.adapter.role.cell

import android.os.Bundle
import com.calverex.smart.uispec.list.bean.IUIItemBean

/**
 * A role row of the permission page: title, description, the row's kind ([type]) and the data a
 * tap hands on ([bundle]); [customBtn] shows "edit" instead of the arrow.
 */
class SubTitleTextBean(var type: String? = null) : IUIItemBean {
    var text: String? = null
    var subtitle: String? = null
    var bundle: Bundle? = null
    var customBtn: Boolean = false
    val isCustomBtn: Boolean get() = customBtn
}
