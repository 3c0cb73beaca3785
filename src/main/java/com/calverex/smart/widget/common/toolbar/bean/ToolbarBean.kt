package com.calverex.smart.widget.common.toolbar.bean

import android.view.View

/**
 * One toolbar action: an icon or a text (from [resId], or [text] when set) and what a click does.
 */
class ToolbarBean(
    type: ToolbarActionType,
    iconRes: Int? = null,
    val textType: TextType = TextType.Normal,
    action: View.OnClickListener? = null
) {
    val actionType: ToolbarActionType = type
    val resId: Int? = iconRes
    val clickListener: View.OnClickListener? = action
    var text: String? = null

    constructor(type: ToolbarActionType, iconRes: Int?, action: View.OnClickListener?) : this(type, iconRes, TextType.Normal, action)

    /** A text action whose words are given as a string rather than a resource. */
    constructor(type: ToolbarActionType, text: String, textType: TextType = TextType.Normal, action: View.OnClickListener? = null) :
        this(type, null as Int?, textType, action) {
        this.text = text
    }
}
