/*
 * Draws a span of text in the theme colour thing_theme_color_m4 without an underline. A tap shows
 * a dialog that explains geofencing. The dialog's message depends on the same ConfigUtil flag that
 * decides whether inside and outside modes are offered, so the text matches the modes the list
 * shows.
 */
package com.calverex.smart.scene.condition.geofencing

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.theme.R
import com.calverex.smart.widget.common.dialog.ThingCommonDialog

class MClickableSpan(private val context: Context,
                     tintColor: Int? = null) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.apply {
            // The colour is resolved from the context given to the constructor, not from the
            // widget being drawn.
            color = ContextCompat.getColor(this@MClickableSpan.context, R.color.thing_theme_color_m4)
            isUnderlineText = false
        }
    }

    override fun onClick(widget: View) {
        (widget as? TextView)?.highlightColor = Color.TRANSPARENT
        ThingCommonDialog.Builder(widget.context)
            .setTitle(widget.context.getString(com.calverex.smart.scene.business.R.string.thing_scene_geofence_explain_title))
            .setMessage(if (ConfigUtil.isSupportGeoInSideAndOutSide()) widget.context.getString(com.calverex.smart.scene.business.R.string.thing_scene_geofence_explain_desc) else widget.context.getString(com.calverex.smart.scene.business.R.string.thing_scene_no_inout_geofence_explain_desc))
            .setMessageGravity(Gravity.LEFT)
            .setDialogType(1)
            .setShowCloseButton(true)
            .setPositiveButton(widget.context.getString(com.calverex.smart.scene.business.R.string.thing_scene_geofence_iknow)) { _, _ ->

            }
            .show()
    }
}
