/*
 * A pull-to-refresh header that the parent SwipeToLoadLayout2 drives through the trigger
 * callbacks. While the pull is short, onMove scrubs a Lottie pull animation by distance. Past the
 * view's height, it cross-fades a first-phase view out and a second-phase view in, but only when
 * the parent enables a second pull. onPrepare, onRelease and onComplete swap between the pull,
 * looping refresh and done animations. onRefreshRelease intercepts a release beyond the combined
 * distances and asks the layout to scroll to the bottom.
 */
package com.calverex.smart.uispecs.component.swipetoloadlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.uispecs.R
import com.calverex.smart.uispecs.component.SwipeToLoadLayout2

open class MultiPullHeaderLayout : SwipeRefreshHeaderLayout, SwipeTrigger2 {

    private val headerHeight by lazy { resources.getDimensionPixelSize(R.dimen.uispecs_refresh_pull_offset) }
    private val da by lazy { resources.getDimensionPixelSize(R.dimen.phase_two_distance_a) }
    private val db by lazy { resources.getDimensionPixelSize(R.dimen.phase_two_distance_b) }
    private val dc by lazy { resources.getDimensionPixelSize(R.dimen.phase_two_distance_c) }
    private val dr by lazy { resources.getDimensionPixelSize(R.dimen.phase_two_distance_r) }
    private lateinit var phaseOne: View
    private lateinit var phaseTwo: View
    private lateinit var animationView: LottieAnimationView
    var animationListener: MultiPullAnimationListener? = null

    /**
     * Starts at 0, STATUS_INIT. onPrepare sets it to STATUS_START, and the first onComplete after
     * that sets it to STATUS_COMPLETE.
     */
    private var status = 0

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    override fun onFinishInflate() {
        super.onFinishInflate()

        phaseOne = findViewById<View>(R.id.phase_one)
        phaseTwo = findViewById<View>(R.id.phase_two)

        // The second phase stays hidden until setViewAlpha makes it visible during a long pull.
        phaseTwo.visibility = View.INVISIBLE

        val theColor =
            ContextCompat.getColor(context, R.color.thing_theme_color_b1_n1)
        val theStrokeKey = "Thing Theme Stroke 1"

        // 下拉第二阶动画
        findViewById<LottieAnimationView>(R.id.iv_load)?.let {
            animationView = it
            it.setAnimation(ANI_PULL)
            it.repeatCount = LottieDrawable.INFINITE
            // When the composition loads, every key path that matches the stroke key at depth 2
            // gets its stroke colour replaced by the theme colour.
            it.addLottieOnCompositionLoadedListener { composition ->
                val keyPaths = it.resolveKeyPath(KeyPath("**"))
                for (keyPath in keyPaths) {
                    if (keyPath.matches(theStrokeKey, 2)) {
                        it.addValueCallback(
                            keyPath,
                            LottieProperty.STROKE_COLOR
                        ) {
                            theColor
                        }
                    }
                }
            }
        }
    }

    override fun onMove(y: Int, isComplete: Boolean, automatic: Boolean) {
        if (!isComplete) {
            // Phase one stays opaque until y reaches height + da, then fades over db. Phase two
            // starts at height + da + db + 10·dr and reaches full over dc. With height 100, da 20,
            // db 40, dr 2 and dc 50, y = 140 gives phase one 0.5, and phase two gives -0.8, which
            // clamps to 0.
            if (y >= height) {
                transAlpha(
                    ((db - y + height + da) * 1f / db), ((y - height - da - db - dr * 10) * 1f / dc)
                )
            } else if (y < headerHeight) {
                // This branch runs only when y is below both height and headerHeight. It plays a
                // one-pixel window of progress, so headerHeight 200 and y 50 play 0.245 to 0.25.
                animationView.setMinAndMaxProgress((y - 1) * 1f / headerHeight, y * 1f / headerHeight)
                animationView.resumeAnimation()
            }
        }
    }

    private fun startAni(
        aniPath: String,
        isLoop: Boolean
    ) {
        // Cancelling first stops the running animation before the new asset replaces it. A
        // repeatCount of 0 plays the new asset once.
        animationView.cancelAnimation()
        animationView.setAnimation(aniPath)
        if (isLoop) {
            animationView.repeatCount = LottieDrawable.INFINITE
        } else {
            animationView.repeatCount = 0
        }
        animationView.playAnimation()
    }

    override fun onPrepare() {
        L.d(TAG, "onPrepare")
        animationListener?.onPrepare()
        startAni(ANI_PULL, false)
        status = STATUS_START
    }

    override fun onRefresh() {
        L.d(TAG, "onRefresh")
    }

    override fun onRelease() {
        L.d(TAG, "onRelease")
        startAni(ANI_REFRESH, true)
    }

    override fun onComplete() {
        L.d(TAG, "onComplete")
        // The guard lets the done animation play only once per onPrepare; later onComplete calls
        // are ignored until the next onPrepare.
        if (status == STATUS_START) {
            startAni(ANI_DONE, false)
            status = STATUS_COMPLETE
        }
    }

    override fun onRestoreState() {
        // Resets to phase one only, and GONE also removes phase two from layout.
        phaseOne.alpha = 1F
        phaseTwo.alpha = 0F
        phaseTwo.visibility = View.GONE
    }

    override fun onHitBottom() {
        animationListener?.onHitBottom()
    }


    override fun onRefreshRelease(layout: SwipeToLoadLayout2, distance: Int): Boolean {
        // The threshold is the sum of all the phase distances. With headerHeight 200 and the
        // values above it is 330, so only a release distance of 331 or more intercepts.
        return if (distance > headerHeight + da + db + dc + dr * 10) {
            val duration = 500
            // The same 500 duration goes to both the listener and the layout scroll.
            animationListener?.onStartScroll2Bottom(duration)
            layout.scrollTop2Bottom(duration)
            L.d(TAG, "onRefreshRelease: intercept yes")
            true
        } else {
            L.d(TAG, "onRefreshRelease: intercept no")
            false
        }
    }

    private fun transAlpha(oneAlpha: Float, twoAlpha: Float) {
        // Without a second pull, every move past the view's height resets to phase one instead of
        // fading.
        if (!isPhaseTwoEnabled()) {
            onRestoreState()
            return
        }
        setViewAlpha(phaseOne, oneAlpha)
        setViewAlpha(phaseTwo, twoAlpha)
    }

    private fun isPhaseTwoEnabled(): Boolean {
        val parentView = parent
        return if (parentView != null && parentView is SwipeToLoadLayout2) {
            parentView.isSecondPullEnabled
        } else {
            false
        }
    }

    private fun setViewAlpha(contentView: View, alpha: Float) {
        contentView.visibility = View.VISIBLE
        // The alpha is clamped to [0, 1], and the view is made visible even when its alpha is 0.
        if (alpha > 1) {
            contentView.alpha = 1F
        } else if (alpha < 0) {
            contentView.alpha = 0F
        } else {
            contentView.alpha = alpha
        }
    }

    /**
     * 宽高有效时，自身与子视图均按给定宽高精确测量
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The spec modes are ignored. Any non-zero size, including an AT_MOST or UNSPECIFIED one,
        // is forced to EXACTLY for this view and every child.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (width > 0 && height > 0) {
            val wMeasure = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
            val hMeasure = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            val childCount = childCount
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.measure(wMeasure, hMeasure)
            }

            this.setMeasuredDimension(wMeasure, hMeasure)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    companion object {
        private const val ANI_PULL = "homepage_ani_refresh_pull.json"
        private const val ANI_REFRESH = "homepage_ani_refresh_refresh.json"
        private const val ANI_DONE = "homepage_ani_refresh_done.json"

        private const val STATUS_INIT = 0
        private const val STATUS_START = 1
        private const val STATUS_COMPLETE = 2

        private const val TAG = "PhaseTwoHeaderLayout"
    }

}
