package com.calverex.smart.multimedia.qrcode.api

/**
 * The built-in actions of the scan screen; a caller's own action is Normal.
 */
enum class ItemType {
    Normal,
    Album,
    Torch,
    Keyboard,
}
