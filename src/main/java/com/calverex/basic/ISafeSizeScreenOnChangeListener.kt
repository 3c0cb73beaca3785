package com.calverex.basic

/**
 * Told by LargeScreen when the window's safe area changes: [size] is the window size before and
 * [size2] the safe area after the change (width, height).
 */
interface ISafeSizeScreenOnChangeListener {
    fun onSafeSizeScreenChange(size: IntArray, size2: IntArray)
}
