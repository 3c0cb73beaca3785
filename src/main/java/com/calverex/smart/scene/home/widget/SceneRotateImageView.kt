/*
 * A linear 0 to 360 degree rotation animator turns the image, and startAnim and stopAnim switch it
 * on and off.
 */
package com.calverex.smart.scene.home.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

/** The spinner of an action still running on the execute result list: turns while started. */
class SceneRotateImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    /**
     * One full turn each second, at an even speed, repeating until it is cancelled.
     */
    private val animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
    }

    fun startAnim() {
        // Skipping an animator that has already started stops repeated calls from restarting the
        // turn at 0 degrees.
        if (!animator.isStarted) animator.start()
    }

    fun stopAnim() {
        animator.cancel()
        // cancel leaves the view at its last angle, so this sets it upright again.
        rotation = 0f
    }
}
