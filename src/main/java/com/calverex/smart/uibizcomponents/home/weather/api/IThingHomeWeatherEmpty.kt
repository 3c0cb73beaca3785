package com.calverex.smart.uibizcomponents.home.weather.api

import android.view.View
import androidx.annotation.DrawableRes

/**
 * The weather card of a home with no location yet: a welcome line, a hint to set the home's
 * location and the card's menu.
 */
interface IThingHomeWeatherEmpty {

    var view: View?

    var welcomeText: CharSequence?

    var homeLocationHint: CharSequence?

    fun setMenuResource(@DrawableRes resId: Int)

    fun setOnMenuClickListener(listener: View.OnClickListener?)
}
