/*
 * Holds the label, colour, text size and click listener for one popup menu entry, and converts it
 * into a popover option that carries only the text size, colour and label, not the listener.
 */
package com.calverex.smart.family.roomwithtag.iview

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat

import com.calverex.smart.family.main.view.R
import com.calverex.smart.widget.common.popover.option.ThingCommonPopoverOption
import com.calverex.smart.widget.common.popover.option.text.ThingCommonPopoverDefaultOptionLabelIcon

class TagManagerHubItem(
    val title: String,
    val titleColor: Int,
    val titleSize: Int,
    val clickAction: View.OnClickListener
) {
    fun getTintColor(context: Context, textColor: Int?) : Int {
        // A null textColor falls back to a theme colour resource; any non-null value is treated as
        // a colour resource id, not as a colour.
        return ContextCompat.getColor(context, textColor ?: R.color.thing_theme_color_b4_n1)
    }

    fun toOption() : ThingCommonPopoverOption {
        return ThingCommonPopoverOption(
            ThingCommonPopoverDefaultOptionLabelIcon(titleSize.toFloat(), titleColor),
            title
        )
    }
}
