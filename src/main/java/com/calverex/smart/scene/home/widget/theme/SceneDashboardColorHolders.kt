package com.calverex.smart.scene.home.widget.theme

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calverex.smart.home.theme.api.HomeTheme
import com.calverex.smart.home.theme.api.PropertyHolder
import com.calverex.smart.home.theme.api.PropertyTransformer
import com.calverex.smart.theme.ThingTheme

/** A dashboard card's text colour as the themed property. */
class SceneDashboardTxColorHolder : PropertyHolder<Int> {
    override fun getFromView(view: View): Int? = (view as? TextView)?.currentTextColor

    override fun setToView(view: View, data: Int?) {
        if (data != null) (view as? TextView)?.setTextColor(data)
    }
}

/** The card text on a themed background: white on style 1, the theme's B3 N1 on style 3, else as it is. */
class SceneDashboardTxColorTransformer : PropertyTransformer<Int> {
    override fun transform(theme: HomeTheme?, style: Int, dark: Boolean, data: Int?): Int? = when (style) {
        1 -> Color.WHITE
        3 -> ThingTheme.B3().n1
        else -> data
    }
}

/** A dashboard card's icon as the themed property. */
class SceneDashboardIconColorHolder : PropertyHolder<Drawable> {
    override fun getFromView(view: View): Drawable? = (view as? ImageView)?.drawable

    override fun setToView(view: View, data: Drawable?) {
        (view as? ImageView)?.setImageDrawable(data)
    }
}
