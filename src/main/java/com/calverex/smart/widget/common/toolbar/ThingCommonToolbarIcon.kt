/*
 * Maps each standard toolbar icon to its drawable resource; the close icon is the only entry.
 */
package com.calverex.smart.widget.common.toolbar

import androidx.annotation.DrawableRes
import com.calverex.smart.uicommoncomponents.R

/** The common toolbar's standard icons. */
enum class ThingCommonToolbarIcon(@DrawableRes val resId: Int) {
    CLOSE(R.drawable.thing_common_ic_navbar_close_ic3_n1)
}
