/*
 * Uses Int.MIN_VALUE as a marker meaning "keep this side's current padding", so setPadding2
 * changes only the sides that are passed in. Because of this, Int.MIN_VALUE itself can never be
 * set as a padding.
 */
package com.calverex.smart.common.ktx

import android.view.View

fun View.setPadding2(
    left: Int = Int.MIN_VALUE,
    top: Int = Int.MIN_VALUE,
    right: Int = Int.MIN_VALUE,
    bottom: Int = Int.MIN_VALUE
) {
    setPadding(
        if (left == Int.MIN_VALUE) paddingLeft else left,
        if (top == Int.MIN_VALUE) this.paddingTop else top,
        if (right == Int.MIN_VALUE) this.paddingRight else right,
        if (bottom == Int.MIN_VALUE) this.paddingBottom else bottom
    )
}

fun View.setHorizontalPadding(padding: Int) {
    // Top and bottom stay unchanged, because they keep the marker default.
    setPadding2(left = padding, right = padding)
}

fun View.setVerticalPadding(padding: Int) {
    setPadding2(top = padding, bottom = padding)
}
