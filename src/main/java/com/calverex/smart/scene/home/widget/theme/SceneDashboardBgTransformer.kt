/*
 * Changes a dashboard background drawable for the home theme and returns the same instance. In IoT
 * scan preview it passes through untouched. For style 3 it is tinted with theme colour b3, and in
 * light mode, when a theme is given, it also gets the theme's alpha.
 */
package com.calverex.smart.scene.home.widget.theme

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.theme.api.DrawableTransformer
import com.calverex.smart.home.theme.api.HomeTheme
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.theme.R
import kotlin.math.roundToInt

class SceneDashboardBgTransformer: DrawableTransformer {

    override fun transform(
        theme: HomeTheme?,
        style: Int,
        isDarkMode: Boolean,
        data: Drawable?
    ): Drawable? {
        // Comparing with true treats a null result as not in preview.
        if (ConfigUtil.isIotScanPreview() == true){
            return data
        }
        if (style == 3) {
            data?.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(
                    MicroContext.getApplication(),
                    R.color.thing_theme_color_b3
                ), PorterDuff.Mode.SRC_IN
            );

            if (!isDarkMode && theme != null) {
                // Scales the theme alpha, from 0 to 1, onto 0–255: an alpha of 0.5 gives 127.5,
                // which rounds to 128.
                data?.alpha = (255f * theme.alpha).roundToInt()
            }
        }
        return  data
    }
}
