/*
 * Carries an optional drawable, text size and text color for a popover option label.
 */
package com.calverex.smart.widget.common.popover.option.text

import android.graphics.drawable.Drawable
import com.calverex.smart.widget.util.TintDrawableUtil

open class ThingCommonPopoverDefaultOptionLabelIcon(
    override val drawable: Drawable?,
    override val textSize: Float?,
    override val textColor: Int?
) : IThingCommonPopoverOptionLabelIcon {

    constructor(
        icon: Drawable?,
        iconTintColor: Int,
        textColor: Int?
    ) : this(
        icon?.let {
            // The tint is applied only when an icon is given; a null icon passes through as null
            // with no tint.
            TintDrawableUtil.tintDrawable(it, iconTintColor)
        },
        null,
        textColor
    )

    constructor(
        textSize: Float?,
        textColor: Int?
    ) : this(
        null,
        textSize,
        textColor
    )

}
