/*
 * Lays out children like a frame: each visible child sits at its own left and top margins, so
 * children overlap, and the layout's height is the tallest measured child plus its vertical
 * margins. Measuring runs in two passes. Children with fixed or wrap heights, and match-parent
 * children under an exact positive parent height, are measured first and set the height. The
 * remaining match-parent children are collected in matchViews and then measured to exactly that
 * height. Children must carry MarginLayoutParams, which the layout-params overrides enforce.
 */
package com.calverex.smart.uibizcomponents.home.devicecard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

class SmallCardShellLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Scratch list of match-parent children whose height depends on the others. It is cleared at
     * the start of each measure pass, so it only holds views from the latest pass.
     */
    private val matchViews: ArrayList<View> by lazy { ArrayList<View>() }

    /**
     * Children added without params get MATCH_PARENT in both directions, so they take the
     * match-parent height path in onMeasure.
     */
    override fun generateDefaultLayoutParams(): LayoutParams =
            MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT)

    /**
     * Rejecting other param types makes addView convert them through generateLayoutParams(p),
     * which keeps the MarginLayoutParams casts in onMeasure and onLayout valid.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(getContext(), attrs)
    }

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    /**
     * Ignores the given bounds and any gravity. For example, a child with leftMargin 8 and
     * topMargin 4 measured at 100x50 is laid out at (8, 4, 108, 54).
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                val lp = child.layoutParams as MarginLayoutParams
                child.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + child.measuredWidth, lp.topMargin + child.measuredHeight)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val hm = MeasureSpec.getMode(heightMeasureSpec)
        val hs = MeasureSpec.getSize(heightMeasureSpec)

        var mh = 0
        matchViews.clear()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as MarginLayoutParams
            if (child.visibility != View.GONE) {
                // Match-parent children are measured here only when the parent gives an exact
                // positive height; under AT_MOST, UNSPECIFIED or a zero size they are deferred.
                if (child.layoutParams.height == MarginLayoutParams.MATCH_PARENT) {
                    if (hs > 0 && hm == MeasureSpec.EXACTLY) {
                        // Width is the parent's size minus horizontal margins, capped with AT_MOST
                        // for wrap-content widths; height is capped at the parent height minus
                        // vertical margins.
                        child.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - lp.leftMargin - lp.rightMargin,
                                if (lp.width == MarginLayoutParams.WRAP_CONTENT)
                                    MeasureSpec.AT_MOST
                                else
                                    MeasureSpec.getMode(widthMeasureSpec)),
                                MeasureSpec.makeMeasureSpec(hs - lp.topMargin - lp.bottomMargin, MeasureSpec.AT_MOST))
                        mh = max(mh, child.measuredHeight + lp.topMargin + lp.bottomMargin)
                    } else {
                        matchViews.add(child)
                    }
                } else {
                    // A positive height is a fixed pixel size and is measured exactly. A height of
                    // 0 or WRAP_CONTENT falls through to the AT_MOST branches below.
                    if (child.layoutParams.height > 0) {
                        child.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - lp.leftMargin - lp.rightMargin,
                                MeasureSpec.getMode(widthMeasureSpec)),
                                MeasureSpec.makeMeasureSpec(child.layoutParams.height, MeasureSpec.EXACTLY))
                    } else {
                        if (hm == MeasureSpec.UNSPECIFIED) {
                            // no height bound from the parent: use a large AT_MOST limit
                            child.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - lp.leftMargin - lp.rightMargin,
                                    if (lp.width == MarginLayoutParams.WRAP_CONTENT)
                                        MeasureSpec.AT_MOST
                                    else
                                        MeasureSpec.getMode(widthMeasureSpec)),
                                    MeasureSpec.makeMeasureSpec(9999, MeasureSpec.AT_MOST))
                        } else {
                            child.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - lp.leftMargin - lp.rightMargin,
                                    if (lp.width == MarginLayoutParams.WRAP_CONTENT)
                                        MeasureSpec.AT_MOST
                                    else
                                        MeasureSpec.getMode(widthMeasureSpec)),
                                    MeasureSpec.makeMeasureSpec(hs - lp.topMargin - lp.bottomMargin, MeasureSpec.AT_MOST))
                        }
                    }
                    // Only children that are not deferred set mh. For example, a child measured
                    // 100 high with top and bottom margins of 4 gives mh 108.
                    mh = max(mh, child.measuredHeight + lp.topMargin + lp.bottomMargin)
                }
            }
        }

        // Deferred children get the parent's width spec unchanged and an exact height of mh, so
        // with mh 108 they come out 108 high. If no other child is visible, mh stays 0.
        matchViews.forEach {
            it.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mh, MeasureSpec.EXACTLY))
        }

        // Height is always mh, whatever the parent's height spec, because getDefaultSize returns
        // the size of an EXACTLY spec. Width is the parent's spec size, or the suggested minimum
        // when the spec is UNSPECIFIED.
        setMeasuredDimension(
                getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                getDefaultSize(suggestedMinimumHeight, MeasureSpec.makeMeasureSpec(mh, MeasureSpec.EXACTLY))
        )

    }
}
