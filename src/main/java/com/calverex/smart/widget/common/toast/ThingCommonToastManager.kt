/*
 * Turns a preset style into a toast builder: newBuilder keeps the application context, and style
 * loads the style's drawable and returns a ThingToastManager builder with that drawable as its
 * icon, where callers continue configuring the toast.
 */
package com.calverex.smart.widget.common.toast

import android.content.Context
import androidx.core.content.ContextCompat
import com.calverex.smart.widget.common.toast.api.IThingCommonToastBuilder
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import com.calverex.smart.widget.toast.ThingToastManager
import com.calverex.smart.widget.toast.api.IThingToastBuilder

class ThingCommonToastManager private constructor(val context: Context): IThingCommonToastBuilder {

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): IThingCommonToastBuilder {
            return ThingCommonToastManager(context.applicationContext)
        }
    }

    override fun style(style: ThingCommonToastStyleEnum): IThingToastBuilder {
        val iconDraw =
            ContextCompat.getDrawable(context, style.drawabelRes)
        val builder =  ThingToastManager.newBuilder(context)
        // If the drawable cannot be loaded, the builder comes back without an icon instead of
        // failing.
        iconDraw?.let {
            builder.icon(iconDraw)
        }
        return builder
    }
}
