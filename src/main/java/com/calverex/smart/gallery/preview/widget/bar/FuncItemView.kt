/*
 * A vertical LinearLayout that centres an icon above a title text, both sized to their content.
 * The title view is public so callers can style it directly, while the icon is reached only
 * through setIconImageResource.
 */
package com.calverex.smart.gallery.preview.widget.bar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * An action button of the picture preview's bottom bar: an icon with its title under it.
 */
class FuncItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val iconView = ImageView(context)

    val titleView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(iconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setIconImageResource(resId: Int) {
        iconView.setImageResource(resId)
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }
}
