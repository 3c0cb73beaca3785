/*
 * Works out the status bar colour from the background colour of the scene navigation feature bean
 * and ignores the incoming data. Style 2 always swaps the colour's alpha for the theme's alpha.
 * Style 3 does the same only in light mode. Other styles return the colour as it is. When no bean
 * is available, the theme's b1 colour is used.
 */
package com.calverex.smart.scene.home.widget.theme

import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.theme.api.HomeTheme
import com.calverex.smart.home.theme.api.PropertyTransformer
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uibizcomponents.scenesnav.wrapper.SceneNavWrapper
import kotlin.math.roundToInt

class SceneStatusBarTransformer:PropertyTransformer<Int?> {
    override fun transform(
        theme: HomeTheme?,
        style: Int,
        isDarkMode: Boolean,
        data: Int?
    ): Int {
       // A null delegate or a null bean falls through to the b1 fallback.
       var statusBarModel= SceneNavWrapper(MicroContext.getApplication()).delegate?.obtainFeatureBean()
        if (statusBarModel!=null){
           var color= statusBarModel.backgroundColor
            when(style){
                2->{
                    // Keeps the RGB bits and puts the theme alpha in the top byte: 0xFF336699 with
                    // alpha 0.5 becomes 0x80336699. Without a theme, the colour is returned
                    // unchanged.
                    return if (theme != null) {
                        (0x00ffffff and color).or(
                            (255f * theme.alpha).roundToInt().shl(24)
                        )
                    } else color
                }
                3->{
                   // Dark mode keeps the bean colour's own alpha.
                   return if (isDarkMode){
                        color
                    } else{
                        var target= color
                        if (theme != null) {
                            target =
                                (0x00ffffff and color).or(
                                    (255f * theme.alpha).roundToInt().shl(24)
                                )

                        }
                        target
                    }
                }
                else->return color
            }
        }
        return  ThingTheme.b1
    }

}
