/*
 * Packs type and style as type*100+style: 7 and 2 give 702, unpacked by /100 and %100.
 */
@file:JvmName("IUiCardKt")

package com.calverex.smart.home.adv.api.ui

internal fun Int.getViewTypeByStyle(style: Int): Int {
    return this * 100 + style
}

internal fun Int.getCardStyleByType(): Int {
    return this % 100;
}


internal fun Int.getCardType(): Int {
    return this / 100;
}
