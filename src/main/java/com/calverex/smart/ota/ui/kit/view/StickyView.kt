package com.calverex.smart.ota.ui.kit.view

import android.view.View

/**
 * Tells the rows that stick to the top of the upgrade list: the gateway name rows, which the
 * adapter tags true.
 */
class StickyView {
    fun isStickyView(view: View): Boolean = view.tag == true
}
