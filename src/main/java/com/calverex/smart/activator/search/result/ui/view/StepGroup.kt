/*
 * Shows a horizontal row of steps joined by progress lines, and moves through them. setStepData
 * stores the list and posts a step index, setCurrentStep checks that index, and onStepChange
 * rebuilds every child. The rebuild puts one Step per data item with a ConnectLine between each
 * pair, so steps sit at even child positions and lines at odd ones. The current index is compared
 * with these positions to pick each child's state. A line at the current position animates and,
 * when it ends, calls setCurrentStep() to reach the next step, which rebuilds the row again.
 */
package com.calverex.smart.activator.search.result.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.ui.kit.extension.dp2px
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper

class StepGroup(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ViewGroup(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val mStepWidth: Int get() = 20.dp2px(context)
    private val mStepCount: Int get() = mStepDatas?.size ?: 0
    private val mDashLineHeight: Int get() = 5.dp2px(context)

    private var mStepDatas: MutableList<StepData>? = null
    /**
     * Indexes the interleaved child positions, not the data list. With three items, 0, 2 and 4 are
     * steps and 1 and 3 are lines.
     */
    private var mCurrentStep: Int = 0

    val step get() = mCurrentStep

    /**
     * Each child starts mStepWidth before the previous child's right edge, so neighbours overlap
     * by that much. Example: a 200 px child and a 60 px mStepWidth put the next child at left 140.
     * Steps take the full height; lines start mStepWidth / 2 down.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        for (position in 0 until childCount) {
            val child = getChildAt(position)
            if (child is Step) {
                logi("StepGroup onLayout = ${child.measuredWidth}")
                child.layout(left, 0, left + child.measuredWidth, measuredHeight)
                left += (child.measuredWidth - mStepWidth)
            } else {
                logi("StepGroup onLayout = ${child.measuredWidth}")
                child.layout(
                    left,
                    mStepWidth / 2,
                    left + child.measuredWidth,
                    child.measuredHeight + mStepWidth / 2
                )
                left += (child.measuredWidth - mStepWidth)
            }
        }
    }

    /**
     * Children get this view's own specs, but ConnectLine ignores them for its fixed size. super
     * sizes this view from the specs, not from the children.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Only the first list passed is kept, and later calls only change the step. The step is
     * applied through post, so the rebuild runs later from the UI thread's queue.
     */
    fun setStepData(stepDatas: MutableList<StepData>, currentStep: Int = 0) {
        if (mStepDatas == null) {
            mStepDatas = stepDatas
        }
        post {
            setCurrentStep(currentStep)
        }
    }

    /**
     * With no argument, moves one child position forward. Accepts 0 through 2 * size - 1. With
     * three items, 5 lies past the last step, so every step shows done and no line animates.
     */
    fun setCurrentStep(step: Int = mCurrentStep + 1) {
        val mDatas = mStepDatas ?: return
        if (step < 0 || step > mDatas.size * 2 - 1) {
            return
        }
        mCurrentStep = step
        onStepChange()
    }

    fun onStepChange() {
        // clean
        removeAllViews()

        // judge whether to add a Step or a ConnectLine
        var isAddStep = true
        // Copied so that removeAt(0) can hand out the items in order without emptying the stored
        // list.
        val copyData = mStepDatas?.let { ArrayList(it) }

        // add child
        val totalViewCount = 2 * mStepCount - 1
        logi("totalViewCount = $totalViewCount , isAddStep = $isAddStep")
        // Runs 2n - 1 times. With n = 0 it adds nothing, and with n = 1 it adds one step, so the
        // division by n - 1 below is never reached.
        for (position in 0 until (totalViewCount)) {
            if (isAddStep) {
                val type: Int
                // Example with current 2: position 0 is done, 2 is loading and 4 stays in its
                // origin state.
                when (position) {
                    mCurrentStep -> type = Step.STATU_LOADING
                    in 0 until mCurrentStep -> type = Step.STATU_DONE
                    else -> type = Step.STATU_ORIGIN
                }
                copyData?.let {
                    addView(Step(context, it.removeAt(0), type))
                }

            } else {
                // Splits what is left after the steps and two more step widths evenly among the n
                // - 1 lines. With three 60 px steps and 900 px available, each line is (900 - 180
                // - 120) / 2 = 300 px.
                val mDashLineWidth =
                    (activityUseableScreenWidthSize - mStepCount * mStepWidth - mStepWidth * 2) / (mStepCount - 1)
                logi("mDashLineWidth = $mDashLineWidth")
                // Only the line at the current position animates; lines before it show full.
                addView(
                    ConnectLine(
                        context,
                        mDashLineWidth,
                        mDashLineHeight,
                        position == mCurrentStep,
                        position < mCurrentStep
                    ) { setCurrentStep() })
            }
            isAddStep = !isAddStep
        }
        requestLayout()
    }

    data class StepData(val originImageResId: Int, val descResId: Int)

    /**
     * An icon with its text, styled once at construction by a STATU_ constant. A new state needs a
     * new Step.
     */
    internal class Step : LinearLayout {
        private var tvStep: TextView? = null
        private val stepIvLoadingDrawable: Drawable by lazy { loadStepIvLoadingDrawable(context) }
        private val stepIvSuccessDrawable: Drawable by lazy { loadStepIvSuccessDrawable(context) }

        constructor(context: Context) : super(context)
        constructor(context: Context, data: StepData, status: Int) : this(context) {
            init(data, status)
        }

        private fun init(data: StepData, status: Int) {
            orientation = VERTICAL
            inflate(context, R.layout.activator_step_group, this)
            val tvStep = findViewById<TextView>(R.id.tvStep)
            val mStepIvBg = findViewById<View>(R.id.stepBg)
            val mStepIv = findViewById<ImageView>(R.id.mStepIv)
            tvStep.setText(data.descResId)
            when (status) {
                STATU_ORIGIN -> {
                    mStepIvBg.visibility = View.GONE
                    mStepIv.setImageResource(data.originImageResId)
                    tvStep.setTextColor(context.getActivatorColor(4))
                }
                // The linear interpolator keeps the spin at a constant speed.
                STATU_LOADING -> {
                    mStepIvBg.visibility = View.VISIBLE
                    mStepIv.setImageDrawable(stepIvLoadingDrawable)
                    val rotateAnim =
                        AnimationUtils.loadAnimation(context, R.anim.anim_config_progress)
                    rotateAnim.interpolator = LinearInterpolator()
                    mStepIv.startAnimation(rotateAnim)
                    tvStep.setTextColor(context.getActivatorColor(2))
                }
                // Stops any spin left on the icon; the text color is not set here.
                STATU_DONE -> {
                    mStepIvBg.visibility = View.VISIBLE
                    mStepIv.setImageDrawable(stepIvSuccessDrawable)
                    mStepIv.clearAnimation()
                }
            }
        }

        companion object {
            const val STATU_ORIGIN = 0x01
            const val STATU_LOADING = 0x02
            const val STATU_DONE = 0x03
        }

    }

    /**
     * Takes the first value from ActivatorLargeScreenWrapper.getActivitySafeSize and subtracts the
     * thing_mg_44 dimension twice. It is read again on each call.
     */
    private val activityUseableScreenWidthSize: Int
        get() {
            val display = ActivatorLargeScreenWrapper.getActivitySafeSize(context)[0]
            logi("getActivityUseableScreenWidthSize = ${display}")
            return display - (resources.getDimension(R.dimen.thing_mg_44) * 2).toInt()
        }

    private fun resolveActivity(context: Context): Activity? {
        return when (context) {
            is Activity -> context
            is ContextWrapper -> resolveActivity(context.baseContext)
            else -> null
        }
    }

    /**
     * Falls back to measuredWidth when no Activity or display is reachable.
     */
    private val activityScreenWidthSize: Int
        get() {
            val activity = resolveActivity(context)
            val display = activity?.windowManager?.defaultDisplay ?: return measuredWidth
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            logi("getActivityUseableScreenWidthSize = ${metrics.widthPixels}")
            return metrics.widthPixels - (resources.getDimension(R.dimen.thing_mg_44) * 2).toInt()
        }

    /**
     * A fixed-size holder for one inflated ProgressBar that can fill over one second and then call
     * a listener.
     */
    internal class ConnectLine(context: Context) : ViewGroup(context) {

        private var mAnimator: Animator? = null
        private var lineWidth: Int = -1
        private var lineHeight: Int = -1

        constructor(
            context: Context,
            lineWidth: Int,
            lineHeight: Int,
            needAnimation: Boolean = false,
            isComplete: Boolean,
            listener: () -> Unit
        ) : this(context) {
            this.lineWidth = lineWidth
            this.lineHeight = lineHeight
            init(needAnimation, isComplete, listener)
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            if (childCount == 0) {
                return
            }
            val child = getChildAt(0)
            logi("ConnectLine : childView = ${child.measuredWidth}")
            child.layout(0, 0, child.measuredWidth, child.measuredHeight)
        }

        private fun init(
            needAnimation: Boolean = false,
            isComplete: Boolean,
            listener: () -> Unit
        ) {
            inflate(context, R.layout.activator_step_group_progress, this)
            val mLineView = findViewById<ProgressBar>(R.id.mProgress)
            // Drives the progress setter from 0 to 100. The listener fires once, at the end.
            if (needAnimation) {
                val animator = ObjectAnimator.ofInt(mLineView, "progress", 0, 100)
                animator.duration = 1000
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        listener.invoke()
                    }
                })
                animator.start()
                mAnimator = animator
            }
            if (isComplete) {
                mLineView.setProgress(100)
            }
        }

        /**
         * Forces this view and its child to exactly lineWidth by lineHeight, whatever the parent
         * asks.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val widthSpec = MeasureSpec.makeMeasureSpec(lineWidth, MeasureSpec.EXACTLY)
            val heightSpec = MeasureSpec.makeMeasureSpec(lineHeight, MeasureSpec.EXACTLY)
            measureChildren(widthSpec,heightSpec)
            setMeasuredDimension(lineWidth,lineHeight)
        }

        /**
         * A rebuild detaches old lines, so dropping listeners keeps a removed line from calling
         * setCurrentStep when its animator ends. The animator itself is not cancelled.
         */
        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            mAnimator?.removeAllListeners()
        }
    }
}
