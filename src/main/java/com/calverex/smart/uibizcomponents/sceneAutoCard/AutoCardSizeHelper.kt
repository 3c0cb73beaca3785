/*
 * Holds one static helper, callable from Java, that enlarges fixed square text views whose pixel
 * text size exceeds their width.
 */
package com.calverex.smart.uibizcomponents.sceneAutoCard

import com.calverex.smart.widget.ThingTextView

class AutoCardSizeHelper {
    companion object{
        // Grows square views so that their text size fits inside them.
        @JvmStatic
    fun checkFontSize(views: Array<ThingTextView>){
            for (view in views) {
                val lp = view.layoutParams
                if (lp.width > 0 && lp.height == lp.width) {
                    // E.g. a 40×40 px view with 48 px text becomes 48×48, and reassigning
                    // layoutParams makes the change take effect.
                    if (view.textSize  > lp.width) {
                        lp.width = view.textSize.toInt()
                        lp.height = lp.width
                        view.layoutParams = lp
                    }
                }
            }
        }
    }
}
