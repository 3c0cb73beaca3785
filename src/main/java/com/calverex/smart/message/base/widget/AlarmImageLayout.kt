/*
 * A RelativeLayout that, in normal-pad large-screen mode, sizes itself to a 16:9 box from its
 * height.
 */
package com.calverex.smart.message.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.calverex.basic.split.LargeScreen

class AlarmImageLayout : RelativeLayout {
    /**
     * Lazily evaluated on the first measure, then cached for the life of the view.
     */
    private val pad: Boolean by lazy { LargeScreen.showAsNormalPad(context) }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val hm = MeasureSpec.getMode(heightMeasureSpec)
        // This applies only when the parent fixes the height exactly. Example: a height of 900 px
        // forces a width of 1600 px, and a fraction is truncated by toInt. Every other case falls
        // through to the normal measurement.
        if (pad && hm == MeasureSpec.EXACTLY) {
            val hs = MeasureSpec.getSize(heightMeasureSpec)
            val ws = hs * 16f / 9f
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(ws.toInt(), MeasureSpec.EXACTLY),
                heightMeasureSpec
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
