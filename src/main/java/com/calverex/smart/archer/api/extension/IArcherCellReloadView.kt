package com.calverex.smart.archer.api.extension

import android.view.View

/**
 * Adjusts a cell's view after it was bound (for example the page's own styling).
 */
interface IArcherCellReloadView {
    fun rebindView(view: View, name: String)
}
