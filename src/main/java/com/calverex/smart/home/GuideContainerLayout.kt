/*
 * Builds a full-screen guide overlay on the activity content. It dims everything with
 * half-transparent black and cuts a clear circle around a target view. setLayout must run first:
 * it stores the target's window location, which onDraw and checkLocation read, and it inflates the
 * hint layout and places its arrow below the target. Clicking the action view removes the overlay,
 * clears the target's tag and invokes the action.
 */
package com.calverex.smart.home

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import com.calverex.smart.android.common.utils.L
import kotlin.math.max

/**
 * @Description  提示层
 */
class GuideContainerLayout(context: Context) : FrameLayout(context) {

    /**
     * CLEAR mode erases the pixels it covers, so the colour is irrelevant; inside the saved layer
     * this opens the hole.
     */
    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.BLUE
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    private var param: GuideParam? = null

    private val drawRect by lazy {
        RectF()
    }

    private val location by lazy {
        IntArray(2)
    }

    init {
        // FrameLayout skips onDraw by default; without this line no dimming or hole would be
        // drawn.
        setWillNotDraw(false)
        setOnClickListener {
            //消耗点击事件，防止提示引导的重叠部分仍响应点击事件
        }
    }

    private var windowHeight = 0

    /**
     * Only horizontal movement is checked. The arrow's left margin is recomputed with the same
     * formula as in setLayout.
     */
    fun checkLocation() {
        param?.also { param ->
            val x = location[0]
            param.target?.getLocationInWindow(location)
            if (location[0] != x) {
                L.d("home_pop", "x coordinate changed from ${x} tp ${location[0]}")
                val arrow = findViewById<View>(param.arrowId)
                val lp = arrow.layoutParams as MarginLayoutParams
                // Example: target x 100, width 60, arrow width 20, offsetX 5 gives
                // 100+30-20+5=115, so the arrow's right edge sits at the target's centre plus the
                // offset.
                lp.leftMargin =
                    location[0] + param.target.width / 2 - arrow.measuredWidth + param.offsetX
                arrow.layoutParams = lp
            }
        }
    }

    fun setLayout(param: GuideParam, activity: Activity, action: () -> Unit) {
        this.param = param
        // The tag points at this overlay until the action is clicked.
        param.target.tag = this
        param.target.getLocationInWindow(location)
        windowHeight = activity.window?.decorView?.height ?: 0
        //关联的layout
        val associateView =
            LayoutInflater.from(activity).inflate(param.associateLayout, this, true)
        //计算指针位置
        val arrow = associateView.findViewById<View>(param.arrowId)
        // Measuring here gives measuredWidth before layout, so the margin below can use it.
        arrow.measure(
            MeasureSpec.makeMeasureSpec(9999, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(9999, MeasureSpec.AT_MOST)
        )
        val lp = (arrow.layoutParams as MarginLayoutParams).apply {
            // Places the arrow just under the target's bottom edge, shifted by offsetY.
            topMargin = location[1] + param.target.height + param.offsetY
            leftMargin =
                location[0] + param.target.width / 2 - arrow.measuredWidth + param.offsetX
        }
        arrow.layoutParams = lp
        //事件点击事件
        associateView.findViewById<View>(param.actionId).setOnClickListener {
            (parent as ViewGroup?)?.removeView(associateView)
            it.setOnClickListener(null)
            param.target.tag = null
            action.invoke()
        }
        // Inflating with attachToRoot true returns this container, so associateView is the overlay
        // itself and the click handler removes the whole guide.
        activity.findViewById<FrameLayout>(android.R.id.content).addView(this)
    }

    private val colorPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.BLUE
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The offscreen layer keeps the CLEAR paint from erasing the window beneath. On restore,
        // the cleared pixels show the content under the overlay.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        // Alpha 127 of 255 is roughly half opacity.
        val color = ColorUtils.setAlphaComponent(Color.BLACK, 127)
        canvas.drawColor(color)
        colorPaint.color = color
        param?.also {
            it.target?.also { target ->
                val r = max(target.width, target.height)
                val l = location[0] + target.width / 2.0f - r / 2.0f
                val t = location[1] + target.height / 2.0f - r / 2.0f
                drawRect.set(
                    l,
                    t,
                    l + r,
                    t + r
                )
                val x = r / 2.0f
                canvas.drawRoundRect(drawRect, x, x, paint)
            }
        }
        canvas.restoreToCount(layer)
    }
}
