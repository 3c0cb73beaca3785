package com.calverex.smart.widget.common.toolbar.bean

/** The look of a text action: normal grey or bold in the main colour. */
enum class TextType {
    Normal,
    Bold
}
