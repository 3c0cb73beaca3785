/*
 * Works out the record button's geometry as fractions of the view width, blending linearly between
 * an idle set and a recording set. updateAnimateProgress writes the blended fractions into
 * sizePercent, and initSize later turns them into pixel rects and widths, which RecordProgressView
 * reads in onDraw. A blend value of 0 gives the idle set and 1 gives the recording set.
 */
package com.calverex.smart.ipc.panelmore.view

import android.graphics.RectF
import com.calverex.smart.camera.utils.L

class RecordUISize{
    private val initialInstance = RecordUISizePercent(0.46153846f, 0.03846154f, 0.3846154f,0.3846154f)
    private val recordingInstance = RecordUISizePercent(0.46153846f, 0.07692308f, 0.23076923f, 0.07692308f)
    /**
     * This is the working set; updateAnimateProgress overwrites it one field at a time.
     */
    private val sizePercent =  initialInstance.clone()

    val arcRect = RectF()
    val roundRect = RectF()
    var ringWidth = 0f
    var circleCornersRadius = 0f
    var animateProgress = 0f

    /**
     * Every size scales by the width only, and both shapes are centred at the middle of the view.
     * For example, with a width of 200 and ringRadius 0.4, arcR is 80.
     */
    fun initSize( viewWidth: Int, viewHeight:Int) {
        val arcR = viewWidth.toFloat() * sizePercent.ringRadius
        arcRect.set(viewWidth / 2f - arcR, viewHeight/2f-arcR, viewWidth / 2f + arcR, viewHeight/2f+arcR)

        // circleWidth is used as a half-side, so the square is 2r wide.
        val r = sizePercent.circleWidth * viewWidth
        roundRect.set(viewWidth / 2f-r, viewHeight/2f-r,viewWidth / 2f+r, viewHeight/2f+r)

        ringWidth = viewWidth.toFloat() * sizePercent.ringWidth
        circleCornersRadius = viewWidth.toFloat() * sizePercent.circleCornersRadius
    }

    fun updateAnimateProgress(animateProgress: Float) {
        L.d("updateAnimateProgress", animateProgress.toString());
        this.animateProgress = animateProgress
        sizePercent.ringRadius = pro(initialInstance.ringRadius, recordingInstance.ringRadius, animateProgress)
        sizePercent.ringWidth = pro(initialInstance.ringWidth, recordingInstance.ringWidth, animateProgress)
        sizePercent.circleWidth = pro(initialInstance.circleWidth, recordingInstance.circleWidth, animateProgress)
        sizePercent.circleCornersRadius = pro(initialInstance.circleCornersRadius, recordingInstance.circleCornersRadius, animateProgress)
    }
    /**
     * Linear interpolation: a=0.4, b=0.2, p=0.5 gives 0.3.
     */
    private fun pro(a: Float, b: Float, p: Float):Float {
        return a + (b-a) * p
    }

}
