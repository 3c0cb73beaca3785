/*
 * Converts a motion-detection region stored as percentage anchor points into pixel points on a
 * view of known size, and back again. initWithSize validates the region and falls back to a
 * default shape when the data is unusable. It then maps each percentage into the area inset by
 * anchorRadius on every side and fills pointArray and the flat pointFloatArray. After the points
 * are moved, getCameraMotionRegionBean maps them back to clamped integer percentages in the same
 * region object. The scale factors live in the companion, so each initWithSize call overwrites
 * them.
 */
package com.calverex.smart.ipc.panelmore.bean

import android.graphics.PointF
import com.calverex.smart.camera.uiview.utils.DensityUtil
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panelmore.view.PolygonView
import kotlin.math.min
import kotlin.math.round

class CameraPolygonDetectionAreaBean {

    companion object {
        private const val TAG = "CameraPolygonDetectionAreaBean"
        val anchorRadius = DensityUtil.dip2px(6f).toFloat()

        private var scaleXProp = 1.0f
        private var scaleYProp = 1.0f

        fun initWithSize(width: Int, height: Int, region: CameraMotionRegionBean): CameraPolygonDetectionAreaBean? {
            // A zero width or height yields null instead of a bean.
            if (width == 0 || height == 0) {
                L.e(TAG, "The size is illegal, width:$width, height:$height")
                return null
            }

            var isLegal = region.pointList != null && region.pointList.isNotEmpty()
            // A non-polygon region is legal only when it has exactly four points.
            if (region.ispoly == 0 && region.pointList.size != 4) {
                isLegal = false
            }
            val b = CameraPolygonDetectionAreaBean()
            b.mWidth = width
            b.mHeight = height

            // scaleXProp equals width / (width - 2 * anchorRadius), so width / scaleXProp below is
            // the inset width. For example, width 1000 and anchorRadius 18 give 964.
            scaleXProp = width / (width - 2 * anchorRadius)
            scaleYProp = height / (height - 2 * anchorRadius)

            var points: List<CameraMotionRegionBean.AnchorPoint>? = region.pointList
            points?.forEach { point ->
                if (isLegal) {
                    if (point.x < 0 || point.y < 0) {
                        isLegal = false
                    }
                }
                // Coordinates above 100 are clamped in place on the region's own points, whether
                // or not the data is legal.
                point.x = min(point.x, 100f)
                point.y = min(point.y, 100f)
            }

            if (!isLegal) {
                L.e(TAG, "The data is illegal：$region")
                // Illegal data is replaced by the default eight-point shape when ispoly is 1,
                // otherwise by the default four-point rectangle.
                points = if (region.ispoly == 1) {
                    b.defaultPolygonAnchorPoints
                } else {
                    b.defaultQuadrilateralAnchorPoints
                }
            }

            points?.forEach {
                // convert percentage to real coordinate
                val x = (anchorRadius + width / scaleXProp * it.x / 100f)
                val y = (anchorRadius + height / scaleYProp * it.y / 100f)
                b.pointArray.add(PointF(x, y))
            }

            b.mRegion = region
            b.updatePointFloatArray()
            return b
        }
    }

    /**
     * Points in real coordinates
     */
    var pointArray = mutableListOf<PointF>()
    private var mWidth = 1080
    private var mHeight = 1920
    private var mRegion: CameraMotionRegionBean? = null
    val minLen = DensityUtil.dip2px(44f)
    var pointFloatArray: FloatArray = floatArrayOf()
    var polygonView: PolygonView? = null
    var defaultPolygonAnchorPoints: List<CameraMotionRegionBean.AnchorPoint> =
        arrayListOf<CameraMotionRegionBean.AnchorPoint>(
            CameraMotionRegionBean.AnchorPoint(40f, 30f),
            CameraMotionRegionBean.AnchorPoint(50f, 30f),
            CameraMotionRegionBean.AnchorPoint(60f, 30f),
            CameraMotionRegionBean.AnchorPoint(60f, 50f),
            CameraMotionRegionBean.AnchorPoint(60f, 70f),
            CameraMotionRegionBean.AnchorPoint(50f, 70f),
            CameraMotionRegionBean.AnchorPoint(40f, 70f),
            CameraMotionRegionBean.AnchorPoint(40f, 50f))
    var defaultQuadrilateralAnchorPoints: List<CameraMotionRegionBean.AnchorPoint> =
        arrayListOf<CameraMotionRegionBean.AnchorPoint>(
            CameraMotionRegionBean.AnchorPoint(40f, 30f),
            CameraMotionRegionBean.AnchorPoint(60f, 30f),
            CameraMotionRegionBean.AnchorPoint(60f, 70f),
            CameraMotionRegionBean.AnchorPoint(40f, 70f))

    var isSelected = false

    fun updatePointFloatArray() {
        // Reallocates only when the point count has changed, then interleaves the coordinates;
        // three points give [x0, y0, x1, y1, x2, y2].
        if (pointFloatArray.size != pointArray.size * 2) {
            pointFloatArray = FloatArray(pointArray.size * 2)
        }

        pointFloatArray.indices.forEach {
            pointFloatArray[it] = if (it % 2 == 0) pointArray[it / 2].x else pointArray[it / 2].y
        }

    }

    fun getWidth() = mWidth.toFloat()

    fun getHeight() = mHeight.toFloat()


    fun isPolygon(): Boolean {
        return mRegion?.ispoly == 1
    }

    fun getCameraMotionRegionBean(): CameraMotionRegionBean? {
        // A non-positive size returns the region without rewriting its points.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return mRegion

        }
        val points = arrayOfNulls<Int>(pointArray.size * 2)
        pointArray.forEachIndexed { index, pointF ->
            var x =
                round((pointF.x - anchorRadius) / (getWidth() - 2 * anchorRadius) * 100f).toInt()

            L.i(TAG, "index：$index -- pointX:$x")
            if (x < 0) {
                x = 0
            } else if (x > 100) {
                x = 100
            }

            var y =
                round((pointF.y - anchorRadius) / (getHeight() - 2 * anchorRadius) * 100f).toInt()
            L.i(TAG, "index：$index -- pointY:$y")
            if (y < 0) {
                y = 0
            } else if (y > 100) {
                y = 100
            }

            points[2 * index] = x
            points[2 * index + 1] = y
        }
        // The same region instance is changed and returned, so any caller that already holds it
        // sees the new integer points.
        mRegion?.points = points
        return mRegion
    }

    override fun toString(): String {
        return mRegion?.toString() ?: "CameraPolygonDetectionAreaBean()"
    }


}
