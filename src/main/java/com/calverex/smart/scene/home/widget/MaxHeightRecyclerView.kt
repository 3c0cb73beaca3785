/*
 * RecyclerView whose measured height is capped by a maximum set through setMaxHeight. Until
 * setMaxHeight is called, the cap is Int.MAX_VALUE and has no effect.
 */
package com.calverex.smart.scene.home.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.R
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L

class MaxHeightRecyclerView : RecyclerView {
    companion object {
        private const val TAG = "MaxHeightRecyclerView"
    }
    private var maxHeight: Int = Int.MAX_VALUE
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, R.attr.recyclerViewStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle)

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        // Requests a new layout so the new cap is applied on the next measure.
        requestLayout()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var newHeightSpec = heightSpec
        var height = MeasureSpec.getSize(heightSpec)
        // An EXACTLY 1200 spec with maxHeight 800 becomes AT_MOST 800, so the content can end up
        // shorter. A spec whose size is 0 passes through unchanged.
        if (height > maxHeight) {
            height = maxHeight
            L.d(TAG, "onMeasure use maxHeight: $height")
            newHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthSpec, newHeightSpec)
    }
}
