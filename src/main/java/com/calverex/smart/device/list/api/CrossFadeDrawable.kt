/*
 * Draws a loading spinner that turns into a done icon. A ValueAnimator runs from 0 to 1.5 over 1.5
 * s, and each update invalidates the drawable. draw reads the animated value: below 1 the spinner
 * turns one full circle, from 0.8 to 1 the spinner fades out while the icon fades in, and past 1
 * both are drawn unrotated. run resets both alphas and restarts the animation. As a
 * Drawable.Callback, the class passes its child drawables' invalidations and schedules on to its
 * own host.
 */
package com.calverex.smart.device.list.api

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import androidx.core.content.res.ResourcesCompat

import com.calverex.smart.device.list.api.ext.getDimGlobal
import com.calverex.smart.device.list.api.ext.logDevList

class CrossFadeDrawable(
    private val context: Context,

    /**
     * 注意：动画会回调多次，非单次回调
     */
    private val listener: Animator.AnimatorListener
) : Drawable(), Drawable.Callback {

    private val len = 1.5f //动画时长 1.5s
    private val loading = 1f //加载动画比例

    private val animator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0f, len).apply {
            duration = (len * 1000).toLong()
            addListener(listener)
            addUpdateListener {
                // With no host callback the drawable is no longer attached, so the animation is
                // cancelled rather than left running.
                if (callback == null) {
                    logDevList("animation => callback is null, stop animation")
                    stop()
                }
                invalidateSelf()
            }
        }
    }

    private val progress: Drawable? by lazy {
        ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.ics_home_switch_animation_loading,
            null
        ).apply {
            this?.alpha = 0xff
        }
    }
    private val done: Drawable? by lazy {
        ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.ics_home_switch_animation_cross,
            null
        ).apply {
            this?.alpha = 0x00
        }
    }

    private fun stop() {
        animator.cancel()
    }

    fun run() {
        progress?.alpha = 0xff
        done?.alpha = 0x00
        animator.start() //动画回调多次
    }

    override fun draw(canvas: Canvas) {
        val value = animator.animatedValue as Float
        var draw = false
        if (value < loading) {
            val count = canvas.save()
            canvas.rotate(
                360 * value,
                (bounds.left + bounds.width() / 2).toFloat(),
                (bounds.top + bounds.height() / 2).toFloat()
            )
            progress?.draw(canvas)
            canvas.restoreToCount(count)
            draw = true
        }

        // Example: at value 0.9, ap = (1 - 0.9) * 255 = 25, so the spinner draws at alpha 25 and
        // the icon at 230; at exactly 1.0 the spinner reaches alpha 0.
        if (loading - 0.2 <= value && value <= loading) {
            //从loading渐隐，渐变显示icon
            val ap = ((loading - value) * 255).toInt()
            progress?.alpha = ap
            done?.alpha = 0xFF - ap
        }

        // Past 1.0 the spinner is still drawn, unrotated, with whatever alpha the fade window last
        // set.
        if (!draw) progress?.draw(canvas)
        done?.draw(canvas)
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        progress?.setBounds(left, top, right, bottom)
        done?.setBounds(left, top, right, bottom)
    }

    /**
     * Only the done icon takes this alpha; the spinner's alpha is driven by the animation.
     */
    override fun setAlpha(alpha: Int) {
        done?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        progress?.colorFilter = colorFilter
        done?.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun invalidateDrawable(who: Drawable) {
        invalidateSelf()
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        scheduleSelf(what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        unscheduleSelf(what)
    }

    /**
     * The drawable is square: its height mirrors the width read from the theme dimension.
     */
    override fun getIntrinsicWidth() =
        getDimGlobal(R.dimen.thing_theme_dimen_ic5)

    override fun getIntrinsicHeight() = intrinsicWidth

}
