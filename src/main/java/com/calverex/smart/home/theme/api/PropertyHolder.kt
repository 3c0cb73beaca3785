package com.calverex.smart.home.theme.api

import android.view.View

/** Reads a themed property of a view and writes it back. */
interface PropertyHolder<T> {
    fun getFromView(view: View): T?

    fun setToView(view: View, data: T?)
}
