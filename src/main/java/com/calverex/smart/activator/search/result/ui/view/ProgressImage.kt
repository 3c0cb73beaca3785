/*
 * A compound view that inflates config_progress_image, tints a fixed middle background and a
 * caller-chosen top background with ThingTheme.M1().n1, and spins only the middle layer. Each
 * constructor inflates the layout, but only setImageAndStart sets the top image and starts the
 * rotation.
 */
package com.calverex.smart.activator.search.result.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.calverex.smart.activator.search.result.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.DrawableUtils

class ProgressImage: FrameLayout {
    private val mRotateAnimation: RotateAnimation

    private lateinit var ivMiddle: ImageView
    private lateinit var ivTop: ImageView

    constructor(context: Context): super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Kotlin runs this block after the super call and before each secondary constructor body, so
     * the animation exists before initView.
     */
    init {
        // endless rotation around the view's own centre
        mRotateAnimation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        // One full turn takes 2000 ms, so the linear interpolator gives a steady 180 degrees per
        // second.
        mRotateAnimation.duration = 2000
        mRotateAnimation.repeatCount = Animation.INFINITE
        mRotateAnimation.interpolator = LinearInterpolator()
    }

    private fun initView() {
        inflate(context, R.layout.config_progress_image, this)
        ivMiddle = findViewById(R.id.ivMiddle)
        ivTop = findViewById(R.id.ivTop)
        // The !! throws if the drawable cannot be loaded.
        val bg = ContextCompat.getDrawable(context, R.drawable.config_progress_image_middle)!!
        ivMiddle.background = DrawableUtils.tintDrawable(bg, ThingTheme.M1().n1)
    }

    fun setImageAndStart(resId: Int) {
        val bg = ContextCompat.getDrawable(context, resId)!!
        ivTop.background = DrawableUtils.tintDrawable(bg, ThingTheme.M1().n1)
        // Clearing first makes each call restart the shared animation from 0 degrees.
        ivMiddle.clearAnimation()
        ivMiddle.startAnimation(mRotateAnimation)
    }
}
