package com.calverex.smart.dpc.provider.extension

import android.view.View
import android.view.ViewGroup

/**
 * Makes the item view of a simple list.
 */
interface ViewProvider {
    fun provideItemView(parentLayout: ViewGroup): View
}
