/*
 * Declares the settable icon, view, title and content of an empty-state component;
 * setNewTagVisible does nothing by default.
 */
package com.calverex.smart.uibizcomponents.home.weather.api

import android.view.View

interface IThingComfortableSpaceEmpty {

    var icon: String?

    var view: View?

    var title: CharSequence?

    var content: CharSequence?

    fun setNewTagVisible(visible: Boolean) {

    }
}
