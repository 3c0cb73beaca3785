/*
 * Draws a list of polygon area beans and lets the user pick and edit one by touch. Callers set the
 * list with `updateItems` and then call `notifyDataSetChanged`, which attaches a PolygonView to
 * each bean, colours it by position and requests a redraw. Unselected polygons are drawn first and
 * the selected one last. Touch handling decides which polygon owns a gesture, forwards the events
 * to that PolygonView and reports selection changes through the listener.
 */
package com.calverex.smart.ipc.panelmore.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import com.calverex.smart.ipc.panelmore.bean.CameraMotionRegionBean
import com.calverex.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean

/**
 * 多画面抓图
 *
 */
class MultiScreenNapShotView : View {

    /**
     * There are four fill/stroke pairs, picked by `index % 4`, so the fifth item reuses the first
     * pair.
     */
    private val mFillColors = arrayOf("#33EB4343", "#33EBB343", "#331DC976", "#33351DC9")
    private val mStrokeColors = arrayOf("#EE2424", "#EBB343", "#1DC976", "#3B21D7")

    private var mItems: List<CameraPolygonDetectionAreaBean> = ArrayList()

    /**
     * Cached selection, refreshed in `notifyDataSetChanged` and `selectItem`; it gives that
     * polygon first claim on a touch-down.
     */
    private var mSelectedItem: CameraPolygonDetectionAreaBean? = null

    /**
     * Polygon that receives the current gesture's events; it is cleared on up or cancel.
     */
    private var mTouchDownPolygonView: PolygonView? = null

    private var onMultiScreenNapShotViewListener: OnMultiScreenNapShotViewListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Only in the layout editor: after the first layout, one selected polygon sized to the view is
     * shown. The listener removes itself so this runs once.
     */
    init {
        if (isInEditMode) {
            viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val defItem = CameraMotionRegionBean()
                    defItem.ispoly = 1
                    val bean: CameraPolygonDetectionAreaBean? =
                        CameraPolygonDetectionAreaBean.initWithSize(width, height, defItem)
                    bean?.apply {
                        isSelected = true
                        updateItems(arrayListOf(this))
                        notifyDataSetChanged()
                    }
                }
            })
        }
    }

    /**
     * Only stores the list; no views are attached and nothing is redrawn until
     * `notifyDataSetChanged` is called.
     */
    fun updateItems(items: List<CameraPolygonDetectionAreaBean>) {
        mItems = items
    }

    fun setOnMultiScreenNapShotViewListener(listener: OnMultiScreenNapShotViewListener?) {
        onMultiScreenNapShotViewListener = listener
    }

    /**
     * Existing PolygonViews are kept, so their touch state survives. Colours are reassigned by
     * position, for example index 5 gets pair 5 % 4 = 1.
     */
    fun notifyDataSetChanged() {
        mItems.forEachIndexed { index, bean ->
            if (bean.polygonView == null) {
                val polygonView = PolygonView()
                polygonView.polygonBean = bean
                polygonView.parentView = this
                bean.polygonView = polygonView
            }
            bean.polygonView?.fillColor = mFillColors[index % 4]
            bean.polygonView?.strokeColor = mStrokeColors[index % 4]
        }
        mSelectedItem = mItems.firstOrNull {
            it.isSelected
        }
        // `postInvalidate` is used, so this can be called off the UI thread.
        postInvalidate()
    }

    /**
     * Drawing the selected polygon last keeps its outline and anchors on top of overlapping areas.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mItems.filter { !it.isSelected }
            .forEach {
                it.polygonView?.draw(canvas)
            }

        val selectedBean = mItems.firstOrNull {
            it.isSelected
        }
        selectedBean?.polygonView?.draw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Events from any pointer other than id 0 are consumed and ignored, so a second finger
        // cannot move a polygon.
        if (event.getPointerId(event.actionIndex) != 0) {
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The selected polygon is tested first, including its vertex zones, which
                // `insidePolygon` checks only for the selected bean.
                if (mSelectedItem?.polygonView?.insidePolygon(event) == true) {
                    mTouchDownPolygonView = mSelectedItem?.polygonView
                } else {
                    // The list is searched in reverse so the later-drawn, visually higher polygon
                    // wins an overlap.
                    mItems.reversed().firstOrNull {
                        it.polygonView?.insidePolygon(event) == true
                    }?.apply {
                        selectItem(this)
                        mTouchDownPolygonView = this.polygonView
                    }
                    // Returning false on a down means Android sends no further events of this
                    // gesture here. A tap therefore only selects, and a new touch is needed to
                    // drag; a miss also returns false.
                    return false
                }
            }

            // Clearing the target first means the up or cancel itself is not forwarded.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mTouchDownPolygonView = null
            }
        }

        // The down is forwarded too, so PolygonView records the start position that the first move
        // measures from.
        mTouchDownPolygonView?.onTouchEvent(event)
        return true
    }

    /**
     * Marks exactly one item selected, compared with `==`; it does not invalidate the view itself.
     */
    private fun selectItem(item: CameraPolygonDetectionAreaBean) {
        mSelectedItem = item
        mItems.forEach {
            it.isSelected = it == item
        }
        onMultiScreenNapShotViewListener?.onSelectedItem()
    }

    /**
     * 多画面抓图touch回调
     */
    interface OnMultiScreenNapShotViewListener {

        fun onSelectedItem()
    }
}
