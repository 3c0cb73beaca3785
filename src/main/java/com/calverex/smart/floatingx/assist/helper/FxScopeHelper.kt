/*
 * Places a draggable view over one activity's content. The builder fixes the layout, start offset
 * and logging, and toControl gives each activity its own control. That control inflates the layout
 * into a DragContainer on first show and adds it to the content frame; move and the settings act
 * on that container. DragContainer reads the control's mode and edge settings on every event, so a
 * change applies to the next one. cancel discards the container, so the next show builds a fresh
 * one at the start offset.
 */
package com.calverex.smart.floatingx.assist.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.calverex.smart.floatingx.assist.FxDisplayMode
import com.calverex.smart.floatingx.listener.IFxTouchListener
import com.calverex.smart.floatingx.listener.IFxViewLifecycle
import com.calverex.smart.floatingx.listener.control.IFxConfigControl
import com.calverex.smart.floatingx.listener.control.IFxScopeControl
import com.calverex.smart.floatingx.listener.provider.IFxHolderProvider
import com.calverex.smart.floatingx.view.FxViewHolder

/**
 * A floating view inside one activity (over its content): built from a layout at a start
 * position; toControl(activity) gives the control that shows and moves it.
 */
class FxScopeHelper private constructor(
    private val x: Float,
    private val y: Float,
    @LayoutRes private val layoutId: Int,
    private val enableLog: Boolean,
    private val logTag: String
) {

    /**
     * Defaults are offset 0,0, layout id 0 and logging off; show inflates layoutId, so setLayout
     * is needed first.
     */
    class Builder {
        private var x = 0f
        private var y = 0f
        private var layoutId = 0
        private var enableLog = false
        private var logTag = "FloatingX"

        fun setXY(x: Float, y: Float) = apply { this.x = x; this.y = y }

        fun setLayout(@LayoutRes layoutId: Int) = apply { this.layoutId = layoutId }

        fun setEnableLog(isEnable: Boolean, tag: String) = apply { enableLog = isEnable; logTag = tag }

        fun build(): FxScopeHelper = FxScopeHelper(x, y, layoutId, enableLog, logTag)
    }

    /**
     * Each call makes a new control with its own container and settings; all of them share the
     * builder's values.
     */
    fun toControl(activity: Activity): IFxScopeControl = ScopeControl(activity)

    private inner class ScopeControl(private val activity: Activity) : IFxScopeControl, IFxConfigControl {

        private var container: DragContainer? = null
        private var displayMode = FxDisplayMode.Normal
        private var edgeRebound = true
        private var edgeAdsorption = true
        private val lifecycleListeners = mutableListOf<IFxViewLifecycle>()
        private var touchListener: IFxTouchListener? = null

        override val configControl: IFxConfigControl
            get() = this

        override fun show() {
            // Without the content frame nothing is shown and the listeners are not told.
            val parent = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            // Inflating and placing at the start offset happen only when no container exists, so a
            // second show keeps the current position.
            val view = container ?: DragContainer(activity).also {
                LayoutInflater.from(activity).inflate(layoutId, it, true)
                it.translationX = x
                it.translationY = y
                container = it
            }
            if (view.parent == null) {
                parent.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            view.visibility = View.VISIBLE
            log("show")
            lifecycleListeners.forEach { it.windowsVisibility(View.VISIBLE) }
        }

        override fun cancel() {
            // Listeners hear GONE even when nothing was shown.
            container?.let { (it.parent as? ViewGroup)?.removeView(it) }
            lifecycleListeners.forEach { it.windowsVisibility(View.GONE) }
            container = null
        }

        override fun move(x: Float, y: Float, useAnimation: Boolean) {
            // Before show, or after cancel, there is no container and the call does nothing.
            val view = container ?: return
            if (useAnimation) {
                view.animate().translationX(x).translationY(y).start()
            } else {
                view.translationX = x
                view.translationY = y
            }
        }

        override fun updateViewContent(provider: IFxHolderProvider) {
            container?.let { provider.apply(FxViewHolder(it)) }
        }

        override fun setDisplayMode(mode: FxDisplayMode) {
            displayMode = mode
        }

        override fun setEnableEdgeRebound(isEnable: Boolean) {
            edgeRebound = isEnable
        }

        override fun setEnableEdgeAdsorption(isEnable: Boolean) {
            edgeAdsorption = isEnable
        }

        override fun addViewLifecycleListener(listener: IFxViewLifecycle) {
            lifecycleListeners.add(listener)
        }

        override fun setTouchListener(listener: IFxTouchListener) {
            touchListener = listener
        }

        private fun log(msg: String) {
            if (enableLog) Log.d(logTag, msg)
        }

        /** Takes over a touch once it moves past the touch slop, in Normal mode only. */
        @SuppressLint("ClickableViewAccessibility")
        private inner class DragContainer(activity: Activity) : FrameLayout(activity) {
            /**
             * Distance in pixels a finger must travel before a press counts as a drag.
             */
            private val slop = ViewConfiguration.get(activity).scaledTouchSlop
            private var downX = 0f
            private var downY = 0f
            private var startX = 0f
            private var startY = 0f

            override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
                when (ev.actionMasked) {
                    // Every gesture passes here first, so the raw finger and view positions are
                    // saved for onTouchEvent to measure from.
                    MotionEvent.ACTION_DOWN -> {
                        downX = ev.rawX
                        downY = ev.rawY
                        startX = translationX
                        startY = translationY
                    }
                    // Only Normal mode takes over, and only once the finger has moved past the
                    // slop on either axis; until then children keep the touch and can be clicked.
                    MotionEvent.ACTION_MOVE -> return displayMode == FxDisplayMode.Normal &&
                        (Math.abs(ev.rawX - downX) > slop || Math.abs(ev.rawY - downY) > slop)
                }
                return false
            }

            override fun onTouchEvent(ev: MotionEvent): Boolean {
                // In the other modes the container consumes nothing, so it never moves.
                if (displayMode != FxDisplayMode.Normal) return false
                val parentView = parent as? View ?: return false
                when (ev.actionMasked) {
                    MotionEvent.ACTION_MOVE -> {
                        // The new offset is the start offset plus the finger's travel: start 100,
                        // down at raw 50 and now at raw 80 gives 130.
                        var nx = startX + ev.rawX - downX
                        var ny = startY + ev.rawY - downY
                        if (!edgeRebound) {
                            // With rebound off the view is held inside the parent while dragging;
                            // coerceAtLeast(0) keeps the upper bound valid when the view is larger
                            // than the parent, since coerceIn rejects a max below its min.
                            nx = nx.coerceIn(0f, (parentView.width - width).toFloat().coerceAtLeast(0f))
                            ny = ny.coerceIn(0f, (parentView.height - height).toFloat().coerceAtLeast(0f))
                        }
                        translationX = nx
                        translationY = ny
                        touchListener?.onDragIng(ev, nx, ny)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        val maxX = (parentView.width - width).toFloat().coerceAtLeast(0f)
                        if (edgeAdsorption) {
                            // Snaps by which half holds the view's centre. With a parent 1080 wide
                            // and a view 200 wide, x 300 gives a centre of 400 < 540, so 0. x 500
                            // gives 600, so the right edge 880.
                            translationX = if (translationX + width / 2f < parentView.width / 2f) 0f else maxX
                        } else if (edgeRebound) {
                            // Without adsorption, rebound pulls a view dragged past a side back
                            // inside.
                            translationX = translationX.coerceIn(0f, maxX)
                        }
                        // The vertical position is always brought back inside the parent on
                        // release.
                        translationY = translationY.coerceIn(0f, (parentView.height - height).toFloat().coerceAtLeast(0f))
                        touchListener?.onUp()
                    }
                }
                // Consuming every event in Normal mode keeps the rest of the gesture coming here.
                return true
            }
        }
    }
}
