/*
 * Holds one child at a time in a FrameLayout: either an internal image view fed by URI, resource
 * or drawable, or a view the caller supplies. Any image setter replaces a custom view with the
 * image view. setCustomButtonView removes whatever is shown, including the image view, which is
 * added back on the next image call.
 */
package com.calverex.smart.widget.common.cell

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.calverex.smart.widget.ThingSimpleDraweeView

class CellFunctionButtonWrapper @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigning this property directly changes only the reference; children are swapped only by
     * setCustomButtonView and ensureImageView.
     */
    var customButtonView: View? = null
    private val thingSimpleDraweeView = ThingSimpleDraweeView(context)

    /**
     * Returns null whenever a custom view is set, even if the image view still holds a drawable.
     */
    val imageDrawable: Drawable?
        get() {
            if (customButtonView != null) {
                return null
            }
            return thingSimpleDraweeView.drawable
        }

    fun setImageURI(uri: String?) {
        ensureImageView()
        thingSimpleDraweeView.setImageURI(uri)
    }

    fun setImageResource(resId: Int) {
        ensureImageView()
        thingSimpleDraweeView.setActualImageResource(resId)
    }

    fun setImageDrawable(drawable: Drawable?) {
        ensureImageView()
        thingSimpleDraweeView.setImageDrawable(drawable)
    }

    private fun ensureImageView() {
        // Any first child other than the image view is treated as a custom view and cleared.
        if (childCount > 0 && getChildAt(0) !== thingSimpleDraweeView) {
            removeAllViews()
            customButtonView = null
        }
        if (childCount == 0) {
            // -1, -1 is MATCH_PARENT for width and height.
            addView(thingSimpleDraweeView, -1, -1)
        }
    }

    fun setCustomButtonView(buttonView: View?, layoutParams: FrameLayout.LayoutParams?) {
        if (childCount > 0) {
            removeAllViews()
        }
        customButtonView = buttonView
        // Null params default to match-parent; a null view just leaves the wrapper empty.
        val lp = layoutParams ?: FrameLayout.LayoutParams(-1, -1)
        if (buttonView != null) {
            addView(buttonView, lp)
        }
    }
}
