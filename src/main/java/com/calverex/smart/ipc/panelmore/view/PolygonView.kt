/*
 * Draws one area bean's polygon on a parent view's canvas and edits that bean's points in place.
 * On a down, `insidePolygon` picks the mode: deform when the touch is near a vertex of a selected
 * bean, drag when it is inside the shape. `onTouchEvent` then applies each move's delta from the
 * previous event. Both modes keep points within the bean's width and height, inset by the anchor
 * radius. Hit testing uses the path from the last `draw`, so `draw` must have run first.
 */
package com.calverex.smart.ipc.panelmore.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import android.view.MotionEvent
import android.view.View
import com.calverex.smart.camera.uiview.utils.DensityUtil
import com.calverex.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import kotlin.math.abs

class PolygonView {
    var polygonBean: CameraPolygonDetectionAreaBean = CameraPolygonDetectionAreaBean()
    var fillColor = "#33EB4343"
    var strokeColor = "#EE2424"
    /**
     * Used only to request redraws; if it is null, edits are not shown until something else
     * redraws.
     */
    var parentView: View? = null

    /**
     * Rebuilt on each draw and reused by `insidePolygon`.
     */
    private val mPath = Path()
    private var mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mPointPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * This is the same PointF object held in the bean's `pointArray`, so changing it moves that
     * vertex.
     */
    private var mTouchPointF: PointF? = null
    private var mDistancePoint = PointF()
    /**
     * Position of the previous event; every move adds the difference from it.
     */
    private var mLastX = 0f
    private var mLastY = 0f
    private var mTouchMode = 0
    private val anchorRadius: Float = CameraPolygonDetectionAreaBean.anchorRadius

    init {
        mPaint.strokeWidth = DensityUtil.dip2px(1F).toFloat()
        mPointPaint.style = Paint.Style.FILL_AND_STROKE
        // A stroke width of twice the radius with a round cap draws each point as a disc of radius
        // `anchorRadius`.
        mPointPaint.strokeWidth = anchorRadius * 2
        mPointPaint.strokeCap = Paint.Cap.ROUND
    }

    fun draw(canvas: Canvas) {
        mPath.reset()

        polygonBean.pointArray.forEachIndexed { index, pointF ->
            if (index == 0) {
                mPath.moveTo(pointF.x, pointF.y)
            } else {
                mPath.lineTo(pointF.x, pointF.y)
            }
        }

        mPath.close() // 使这些点构成封闭的多边形

        // The same path is painted twice: first filled, then outlined in the stroke colour.
        mPaint.style = Paint.Style.FILL_AND_STROKE
        mPaint.color = Color.parseColor(fillColor)
        canvas.drawPath(mPath, mPaint)

        mPaint.style = Paint.Style.STROKE
        mPaint.color = Color.parseColor(strokeColor)
        canvas.drawPath(mPath, mPaint)

        // Vertex anchors are drawn only for the selected bean.
        if (polygonBean.isSelected) {
            val floatArray = polygonBean.pointFloatArray
            mPointPaint.color = Color.parseColor(strokeColor)
            canvas.drawPoints(floatArray, mPointPaint)
        }
    }

    fun insidePolygon(event: MotionEvent): Boolean {
        // Vertices are checked before the body, last to first, so where zones overlap the later
        // vertex wins. Each zone spans 50 px on every side, so a vertex at (200,300) catches x
        // 150–250 and y 250–350.
        if (polygonBean.isSelected) {
            val margin = 50
            for (index in polygonBean.pointArray.size - 1 downTo 0) {
                val point = polygonBean.pointArray[index]
                val rf = RectF()
                // Kotlin's indexed-assignment form of `RectF.set(left, top, right, bottom)`.
                rf[point.x - margin, point.y - margin, point.x + margin] = point.y + margin
                if (rf.contains(event.x, event.y)) {
                    mTouchPointF = point
                    mTouchMode = TOUCH_MODE_DEFORM
                    return true
                }
            }
        }

        // The path is turned into a pixel Region clipped to its bounds; bounds and touch
        // coordinates are truncated to ints.
        val rect = RectF().also {
            mPath.computeBounds(it, true)
        }

        val region = Region()
        region.setPath(mPath, Region(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt()))
        val result = region.contains(event.x.toInt(), event.y.toInt())
        // A miss leaves the previous mode unchanged.
        if (result) {
            mTouchMode = TOUCH_MODE_DRAG
        }
        return result
    }

    fun onTouchEvent(event: MotionEvent): Boolean {
        // Only moves change the geometry, but every event updates the last position, so the
        // forwarded down sets the baseline.
        if (event.action == MotionEvent.ACTION_MOVE) {
            if (mTouchMode == TOUCH_MODE_DEFORM) {
                deform(event)
            } else {
                drag(event)
            }
            postInvalidate()
        }

        mLastX = event.x
        mLastY = event.y
        return true
    }

    private fun postInvalidate() {
        parentView?.postInvalidate()
    }

    /**
     * Each axis is checked over all points. If any point would leave the inset bounds, the whole
     * shape skips that axis for this event but may still move on the other. Example: width 1000,
     * radius 10, rightmost x 985, dx +8 gives 993 > 990, so x is frozen and y still moves.
     */
    private fun drag(event: MotionEvent) {
        var isMoveX = true
        var isMoveY = true

        polygonBean.pointArray.forEach { point ->
            if (point.x + event.x - mLastX > polygonBean.getWidth() - anchorRadius || point.x + event.x - mLastX < 0 + anchorRadius) {
                isMoveX = false
            }

            if (point.y + event.y - mLastY > polygonBean.getHeight() - anchorRadius || point.y + event.y - mLastY < 0 + anchorRadius) {
                isMoveY = false
            }
        }
        polygonBean.pointArray.forEach {
            if (isMoveX) {
                it.x += (event.x - mLastX)
            }
            if (isMoveY) {
                it.y += (event.y - mLastY)
            }
        }
        polygonBean.updatePointFloatArray()
        postInvalidate()
    }

    private fun deform(event: MotionEvent) {
        // Nothing happens if no vertex was picked on the down.
        mTouchPointF ?: return

        val lastX: Float = mTouchPointF!!.x
        val lastY: Float = mTouchPointF!!.y
        mTouchPointF!!.x += (event.x - mLastX)
        mTouchPointF!!.y += (event.y - mLastY)
        // The vertex is clamped to [anchorRadius, width − anchorRadius] and likewise for y, after
        // adding the delta.
        mTouchPointF!!.x = mTouchPointF!!.x.coerceAtMost(polygonBean.getWidth() -  anchorRadius)
        mTouchPointF!!.x = mTouchPointF!!.x.coerceAtLeast(0 + anchorRadius)
        mTouchPointF!!.y = mTouchPointF!!.y.coerceAtMost(polygonBean.getHeight() - anchorRadius)
        mTouchPointF!!.y = mTouchPointF!!.y.coerceAtLeast(0 + anchorRadius)

        // For a four-point non-polygon shape, the points go around a rectangle: 0–1 and 2–3 share
        // y, 0–3 and 1–2 share x. The touched vertex's neighbours are found from its index.
        if (!polygonBean.isPolygon() && polygonBean.pointArray.size == 4) {
            val directionArray = polygonBean.pointArray

            var parallelXPointF: PointF? = null
            var parallelYPointF: PointF? = null
            when (directionArray.indexOf(mTouchPointF)) {
                0 -> {
                    parallelYPointF = directionArray[1]
                    parallelXPointF = directionArray[3]
                }
                1 -> {
                    parallelYPointF = directionArray[0]
                    parallelXPointF = directionArray[2]
                }
                2 -> {
                    parallelYPointF = directionArray[3]
                    parallelXPointF = directionArray[1]
                }
                3 -> {
                    parallelYPointF = directionArray[2]
                    parallelXPointF = directionArray[0]
                }
            }

            // The x move is undone only when it shrinks the horizontal side below `minLen`;
            // growing is always allowed. Example: minLen 100, neighbour x 300, last x 410, new x
            // 395 gives 95 < 100 and 95 < 110, so x reverts to 410.
            if (parallelYPointF != null && abs(mTouchPointF!!.x - parallelYPointF.x) < polygonBean.minLen && abs(mTouchPointF!!.x - parallelYPointF.x) < abs(lastX - parallelYPointF.x)) {
                mTouchPointF!!.x = lastX
            }

            if (parallelXPointF != null && abs(mTouchPointF!!.y - parallelXPointF.y) < polygonBean.minLen && abs(mTouchPointF!!.y - parallelXPointF.y) < abs(lastY - parallelXPointF.y)) {
                mTouchPointF!!.y = lastY
            }

            // Copying the constrained coordinates to both neighbours keeps the rectangle
            // axis-aligned.
            parallelXPointF?.x = mTouchPointF!!.x
            parallelYPointF?.y = mTouchPointF!!.y
        }
        polygonBean.updatePointFloatArray()

        postInvalidate()

        mDistancePoint.x = mTouchPointF!!.x
        mDistancePoint.y = mTouchPointF!!.y
    }

    companion object {
        /**
         * `TOUCH_MODE_DRAG` equals the initial value of `mTouchMode`, so drag is the default until
         * a vertex is hit.
         */
        private const val TOUCH_MODE_DRAG = 0
        private const val TOUCH_MODE_DEFORM = 1
    }
}
