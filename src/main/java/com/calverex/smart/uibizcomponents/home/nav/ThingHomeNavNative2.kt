package com.calverex.smart.uibizcomponents.home.nav

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

/**
 * The home navigation bar of style 6: the same bar with the larger home name of that style.
 */
class ThingHomeNavNative2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThingHomeNavNative(context, attrs, defStyleAttr) {

    init {
        homeNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
    }
}
