/*
 * Shows a black, draggable overlay window that floats above other apps through WindowManager and
 * keeps a fixed width-to-height ratio. The constructor builds the window parameters and places the
 * window at the bottom-right. addToWindow and removeFromWindow attach and detach it. Touches pass
 * to children until a move exceeds the touch slop; after that, onTouchEvent moves the window
 * inside padded screen bounds and, on release, snaps it to the nearer side edge when isAdsorption
 * is on. setZoom switches between a half-width and a full-width size and keeps the window on the
 * same side.
 */
package com.calverex.smart.camera.floatwindow.view

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import com.calverex.smart.camera.floatwindow.R
import com.calverex.smart.camera.panelimpl.base.util.DensityUtil
import kotlin.math.absoluteValue

class FloatLayout(
    context: Context,
    private var aspectRatio: Float,
) : FrameLayout(context) {

    private var mWindowManager: WindowManager? = null
    private var mParams: WindowManager.LayoutParams? = null
    private var windowSize: Int = 1
    /**
     * Touch point inside the view at ACTION_DOWN, with the status bar height added to Y.
     * Subtracting these from raw screen coordinates during a drag gives the window's new top-left.
     */
    private var mDownX = 0
    private var mDownY = 0
    private var lastY = 0
    /**
     * Screen coordinates at ACTION_DOWN, used only to measure how far the finger has moved against
     * the touch slop.
     */
    private var mDownRawX = 0
    private var mDownRawY = 0
    private var mStatusBarHeight = 0
    private var mScreenHeight = 0
    private var mScreenWidth = 0
    private val mPaddingHorizontal = DensityUtil.dip2px(15f)
    private val mPaddingVertical = DensityUtil.dip2px(60f)
    private var centerX = 0
    private var centerY = 0
    /**
     * Side the window was last snapped to or found on, either DIRECTION_LEFT or DIRECTION_RIGHT.
     * setZoom keeps it unchanged when the window is exactly centered.
     */
    private var location = 0
    /**
     * Upward shift that clamping caused when growing to size 2, added back when returning to size
     * 1.
     */
    private var distanceY = 0
    private var smallRect = FloatArray(2)
    private var bigRect = FloatArray(2)
    /**
     * When false, the window stays wherever it is dropped, and setZoom keeps its x after clamping.
     */
    var isAdsorption = true

    init {
        setBackgroundColor(Color.BLACK)
        // Any ratio of zero or below is replaced by a fixed default, so heights computed as width
        // / aspectRatio stay positive and finite.
        this.aspectRatio = if (aspectRatio > 0) aspectRatio else 1.7777778f
        initWindow()
    }

    private fun initWindow() {
        mWindowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        mParams = WindowManager.LayoutParams().apply {
            // From Android O, windows drawn over other apps need TYPE_APPLICATION_OVERLAY; older
            // versions use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                type = WindowManager.LayoutParams.TYPE_PHONE
            }
            format = PixelFormat.TRANSLUCENT
            // Not focusable, so key input keeps going to the window behind the overlay.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            windowAnimations = R.style.FloatWindowAnimation
            // Top-left gravity makes x and y plain offsets from the screen's top-left corner,
            // which all the position math below relies on.
            gravity = Gravity.START or Gravity.TOP
        }

        mStatusBarHeight = getStatusBarHeight(context)

        val outMetrics = DisplayMetrics()
        mWindowManager?.defaultDisplay?.getRealMetrics(outMetrics)
        mScreenWidth = outMetrics.widthPixels
        mScreenHeight = outMetrics.heightPixels

        // The window starts at half the screen width less both side paddings, in the bottom-right
        // corner. On a 1080 px wide screen with 45 px padding, width is 540 - 90 = 450 and x is
        // 1080 - 450 - 45 = 585.
        val width = mScreenWidth / 2 - mPaddingHorizontal * 2
        val height = (width / aspectRatio).toInt()

        mParams?.width = width
        mParams?.height = height

        mParams?.x = mScreenWidth - width - mPaddingHorizontal
        // Y subtracts the status bar height, matching the vertical bounds applied while dragging.
        mParams?.y = mScreenHeight - mStatusBarHeight - height - mPaddingVertical
    }

    fun addToWindow(): Boolean {
        var status = false
        if (mWindowManager != null && !isAttachedToWindow) {
            // Any exception from addView is swallowed, so the method returns false instead of
            // throwing.
            try {
                mWindowManager?.addView(this, mParams)
                status = true
            } catch (e: Exception) {
            }
        }
        return status
    }

    fun removeFromWindow(): Boolean {
        var status = false
        if (mWindowManager != null && isAttachedToWindow) {
            // Removes the view synchronously, so it is already detached when this returns.
            mWindowManager?.removeViewImmediate(this)
            status = true
        }
        return status
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        var isIntercept: Boolean
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownRawX = ev.rawX.toInt()
                mDownRawY = ev.rawY.toInt()

                mDownX = ev.x.toInt()
                mDownY = ev.y.toInt() + getStatusBarHeight(context)

                // Down is never intercepted, so child views still receive taps.
                isIntercept = false
            }
            MotionEvent.ACTION_MOVE -> {
                val xMove = Math.abs(ev.rawX - mDownRawX)
                val yMove = Math.abs(ev.rawY - mDownRawY)
                // Once the finger moves past the touch slop on either axis, the gesture is taken
                // from the children and later events go to onTouchEvent.
                isIntercept =
                    (xMove > ViewConfiguration.get(context).scaledTouchSlop || yMove > ViewConfiguration.get(
                        context
                    ).scaledTouchSlop)
            }
            else -> {
                isIntercept = false
            }
        }
        return isIntercept
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                updateViewLayout(event.rawX.toInt() - mDownX, event.rawY.toInt() - mDownY)
            }
            MotionEvent.ACTION_UP -> {
                adsorptionViewLayout()
            }
        }
        super.onTouchEvent(event)
        // Returns true for every event so this layout keeps receiving the rest of the gesture.
        return true
    }

    private fun updateViewLayout(x: Int, y: Int) {
        val params = mParams ?: return

        var left = x
        var top = y

        // Clamping is skipped on any dimension whose screen size is 0. With a 1080 px screen, 45
        // px padding and a 450 px wide window, left is held within 45..585.
        if (mScreenWidth > 0) {
            val minL = mPaddingHorizontal
            val maxL = mScreenWidth - mPaddingHorizontal - params.width
            left = left.coerceAtLeast(minL)
            left = left.coerceAtMost(maxL)
        }

        if (mScreenHeight > 0) {
            // Vertical bounds subtract the status bar height, like the starting position set in
            // initWindow.
            val minT = mPaddingVertical - mStatusBarHeight
            val maxT = mScreenHeight - mStatusBarHeight - mPaddingVertical - params.height
            top = top.coerceAtLeast(minT)
            top = top.coerceAtMost(maxT)
        }

        params.x = left
        params.y = top
        mWindowManager?.updateViewLayout(this, mParams)
    }

    /**
     * UI滑动自动粘到rect边
     */
    private fun adsorptionViewLayout() {
        if (!isAdsorption) {
            return
        }
        val params = mParams ?: return
        centerX = params.x + params.width / 2
        centerY = params.y + params.height / 2
        // Snaps according to which half holds the window's center. A center of 500 on a 1080 px
        // screen is below 540, so x becomes the left padding.
        if (centerX < mScreenWidth / 2) {
            params.x = mPaddingHorizontal
            location = DIRECTION_LEFT
        } else {
            params.x = mScreenWidth - params.width - mPaddingHorizontal
            location = DIRECTION_RIGHT
        }
        mWindowManager?.updateViewLayout(this, params)
    }

    private fun getStatusBarHeight(context: Context): Int {
        var height = 0
        val resources = context.resources
        // Reads the platform status_bar_height dimension, or 0 when that resource is not found.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId)
        }
        return height
    }

    /**
     * 切换比例
     */
    fun setZoom(size: Int) {
        val params = mParams ?: return
        centerX = params.x + params.width / 2
        centerY = params.y + params.height / 2
        lastY = params.y // 缩放前的Y
        // An exactly centered window keeps its previous side; otherwise the side holding the
        // center wins.
        location = if (centerX == mScreenWidth / 2) {
            location
        } else (
                if (centerX < mScreenWidth / 2) {
                    DIRECTION_LEFT
                } else {
                    DIRECTION_RIGHT
                })
        // Size 2 uses the full width less both paddings; any other value uses the half-width size
        // from initWindow.
        val width = when (size) {
            2 -> mScreenWidth - mPaddingHorizontal * 2
            else -> mScreenWidth / 2 - mPaddingHorizontal * 2
        }
        val height = (width / aspectRatio).toInt()
        windowSize = size
        params.width = width
        params.height = height

        // Clamps the resized window into the same bounds used while dragging, which can pull a
        // grown window up or to the left.
        params.x = params.x.coerceAtLeast(mPaddingHorizontal)
        params.x = params.x.coerceAtMost(mScreenWidth - mPaddingHorizontal - params.width)
        params.y = params.y.coerceAtLeast(mPaddingVertical - mStatusBarHeight)
        params.y = params.y.coerceAtMost(mScreenHeight - mStatusBarHeight - mPaddingVertical - params.height)
        // Example: y is 1500 before growing, and the taller height clamps it to 1200, so 300 is
        // stored. Going back to size 1 moves y to 1200 + 300 = 1500. Shifts of 0 or 1 px are not
        // restored.
        if (size == 2) {
            distanceY = (lastY - params.y).absoluteValue
        }
        if (distanceY > 1 && size == 1) {
            params.y = params.y + distanceY
            distanceY = 0
        }
        // Re-snaps to the stored side, so the window stays against the same edge after resizing.
        if (isAdsorption) {
            if (location == DIRECTION_LEFT) {
                params.x = mPaddingHorizontal
            } else {
                params.x = mScreenWidth - params.width - mPaddingHorizontal
            }
        }
        mWindowManager?.updateViewLayout(this, params)
    }

    companion object {
        private const val DIRECTION_LEFT = 1
        private const val DIRECTION_RIGHT = 0
    }
}
