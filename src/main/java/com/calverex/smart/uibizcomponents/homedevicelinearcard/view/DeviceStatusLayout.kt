/*
 * Lays out its children in one horizontal row, each centred vertically. Measuring first sizes
 * every visible child on its own. It then shares the width left by the middle children between the
 * first and last child, so the two ends shrink or stretch to fill the row. Layout places the
 * visible children left to right from x = 0, in child order.
 */
package com.calverex.smart.uibizcomponents.homedevicelinearcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

class DeviceStatusLayout: ViewGroup {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        for (index in 0 until childCount) {
            getChildAt(index).apply {
                if (this.visibility != GONE) {
                    // Centres each child in this view's own height: with b - t = 48 and a child 20
                    // tall, top = 14. Left edges only add up, so children that are wider in total
                    // than the row run past its right edge.
                    val top = (b - t - this.measuredHeight) / 2
                    layout(left, top, left + this.measuredWidth, top + this.measuredHeight)
                    left += this.measuredWidth
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxHeight = 0
        var middleWidth = 0
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val childCount = childCount
        for (index in 0 until childCount) {
            getChildAt(index).apply {
                if (this.visibility != GONE) {

                    // A positive layout width or height is imposed exactly. Non-positive values
                    // such as match_parent and wrap_content fall back to an AT_MOST bound: the
                    // row's width across, and a fixed 999 down.
                    measure(if (this.layoutParams.width > 0) {
                        MeasureSpec.makeMeasureSpec(this.layoutParams.width, MeasureSpec.EXACTLY)
                    } else MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    if (this.layoutParams.height > 0) {
                        MeasureSpec.makeMeasureSpec(this.layoutParams.height, MeasureSpec.EXACTLY)
                    } else {
                        MeasureSpec.makeMeasureSpec(999, MeasureSpec.AT_MOST)
                    }
                    )
                    maxHeight = max(maxHeight, measuredHeight)
                    // Only visible children strictly between the first and the last count here.
                    // With one or two children the range is empty and middleWidth stays 0.
                    if (index in 1 until childCount - 1) {
                        middleWidth += measuredWidth
                    }
                }
            }
        }

        if (childCount > 1) {
            getChildAt(0).apply first@{
                getChildAt(childCount - 1).apply {
                    val allWidth = width - middleWidth
                    // The first child is narrowed before the last is judged, so the second call
                    // sees the first child's new width. With a row of 300 and middle children of
                    // 100, allWidth is 200. If the ends are 150 and 40, the first gets 200 - 40 =
                    // 160 and the last keeps 40. If both are 150, the first gets 100, and the last
                    // also gets 100 because 100 * 2 is not below 200.
                    reMeasure(allWidth,this@first, this )
                    reMeasure(allWidth,this,this@first )
                    // The ends may have grown taller when narrowed, so the row height follows them.
                    if (this@first.visibility != GONE) maxHeight = max(maxHeight, this@first.measuredHeight)
                    if (this.visibility != GONE) maxHeight = max(maxHeight, this.measuredHeight)
                }
            }
        }

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (heightMode != MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY))
        } else {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
        }
    }


    private fun reMeasure(allWidth: Int, targetView: View, otherView: View) {
        val width = chooseWidth(allWidth, targetView, otherView)
        if (targetView.measuredWidth != width) {
            targetView.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                if (targetView.layoutParams.height > 0) {
                    MeasureSpec.makeMeasureSpec(targetView.layoutParams.height, MeasureSpec.EXACTLY)
                } else MeasureSpec.makeMeasureSpec(999, MeasureSpec.AT_MOST)
            )
        }
    }

    /**
     * A GONE target gets 0, and a target whose partner is GONE takes all of the space. A target
     * under half of all keeps its width. A target whose partner is under half gets the rest, and
     * otherwise each end gets half.
     */
    private fun chooseWidth(all: Int, targetView: View, otherView: View): Int {
        if (targetView.visibility == GONE) {
            return 0
        }
        if (otherView.visibility == GONE) {
            return all
        }

        if (targetView.measuredWidth * 2 < all) {
            return targetView.measuredWidth
        }
        if (otherView.measuredWidth * 2 < all) {
            return all - otherView.measuredWidth
        }
        return all / 2
    }
}
