package com.calverex.smart.dpc.provider.extension

import android.view.View

/**
 * Fills the item views of a simple list: once when a view is made, then with each item shown in it.
 */
interface UpdateDelegate<T> {
    fun viewInflated(view: View)

    fun bindView(position: Int, view: View, data: T)
}
