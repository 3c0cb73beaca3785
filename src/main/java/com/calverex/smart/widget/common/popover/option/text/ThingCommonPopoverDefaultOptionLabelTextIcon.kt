/*
 * Carries an optional drawable, text size, text color and bold flag for a popover option label;
 * both secondary constructors pass false for bold, one tinting a given icon with no text size, the
 * other setting a text size with no icon.
 */
package com.calverex.smart.widget.common.popover.option.text

import android.graphics.drawable.Drawable
import com.calverex.smart.widget.util.TintDrawableUtil

class ThingCommonPopoverDefaultOptionLabelTextIcon(
    override val drawable: Drawable?,
    override val textSize: Float?,
    override val textColor: Int?,
    override val boldStyle: Boolean?
) : IThingCommonPopoverOptionLabelTextIcon {

    constructor(
        icon: Drawable?,
        iconTintColor: Int,
        textColor: Int?
    ) : this(
        icon?.let {
            TintDrawableUtil.tintDrawable(it, iconTintColor)
        },
        null,
        textColor,
        false
    )

    constructor(
        textSize: Float?,
        textColor: Int?
    ) : this(
        null,
        textSize,
        textColor,
        false
    )

}
