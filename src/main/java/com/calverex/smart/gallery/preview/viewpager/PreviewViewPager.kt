/*
 * ViewPager that lets multi-pointer gestures reach its own touch handling even after a child has
 * disallowed interception. It also calls onPageSelected(0) when item 0 is set while page 0 is
 * already shown, a case where ViewPager reports no page change. That extra call goes only to the
 * most recently added listener.
 */
package com.calverex.smart.gallery.preview.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class PreviewViewPager : ViewPager {
    /**
     * Mirrors the last disallow request so dispatchTouchEvent can turn it off for a moment and
     * then restore it.
     */
    private var mIsDisallowIntercept = false
    /**
     * Only the last added listener is kept; earlier ones still get normal callbacks from
     * ViewPager, but not the extra onPageSelected.
     */
    protected var listener: OnPageChangeListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        mIsDisallowIntercept = disallowIntercept
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // With two or more pointers the flag is cleared for this one dispatch, so ViewPager can
        // intercept, and then set back to true for the child.
        return if (ev.pointerCount > 1 && mIsDisallowIntercept) {
            requestDisallowInterceptTouchEvent(false)
            val handled = super.dispatchTouchEvent(ev)
            requestDisallowInterceptTouchEvent(true)
            handled
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    override fun addOnPageChangeListener(listener: OnPageChangeListener) {
        super.addOnPageChangeListener(listener)
        this.listener = listener
    }

    override fun setCurrentItem(item: Int) {
        // Read before super changes currentItem; true only when page 0 is selected again.
        val needLoad = currentItem == 0 && item == 0
        super.setCurrentItem(item)
        if (needLoad) {
            listener?.onPageSelected(0)
        }
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, smoothScroll)
    }
}
