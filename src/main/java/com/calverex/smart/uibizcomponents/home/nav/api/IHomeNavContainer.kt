package com.calverex.smart.uibizcomponents.home.nav.api

import android.view.View
import com.calverex.smart.uibizcomponents.api.IUiBizBase

/**
 * The home page's navigation bar ("homeNav"): the home's name with its drop-down arrow (a tap
 * opens the home list) and the add button.
 */
interface IHomeNavContainer : IUiBizBase {
    fun getHomeName(): CharSequence?

    fun setHomeName(value: CharSequence?)

    fun setOnHomeNameClickListener(listener: View.OnClickListener?)

    fun setOnAddClickListener(listener: View.OnClickListener?)
}
