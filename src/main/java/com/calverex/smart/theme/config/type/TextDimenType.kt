package com.calverex.smart.theme.config.type

/** Parts of a text size: F font size, P paragraph spacing, H line height. */
enum class TextDimenType {
    F, P, H
}
