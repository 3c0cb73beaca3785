/*
 * Tints a dashboard icon in place and returns it. Style 1 makes it white and style 3 uses the
 * theme's B3 n1 colour; SRC_ATOP keeps the icon's own shape. Other styles, and a null drawable,
 * pass through unchanged.
 */
package com.calverex.smart.scene.home.widget.theme

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import com.calverex.smart.home.theme.api.HomeTheme
import com.calverex.smart.home.theme.api.PropertyTransformer
import com.calverex.smart.theme.ThingTheme

class SceneDashboardIconTransformer: PropertyTransformer<Drawable> {
    override fun transform(
        theme: HomeTheme?,
        style: Int,
        isDarkMode: Boolean,
        data: Drawable?
    ): Drawable? {
        when(style){
            1->{
                if (data!=null){
                    data.colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
                }

            }
            3->{
                if (data!=null){
                    data.colorFilter = PorterDuffColorFilter(ThingTheme.B3().n1, PorterDuff.Mode.SRC_ATOP)
                }
            }
        }
        return data
    }

}
