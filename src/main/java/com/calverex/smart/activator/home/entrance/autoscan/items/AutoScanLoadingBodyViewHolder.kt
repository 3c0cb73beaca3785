/*
 * Plays the animation from R.anim.rorate_circle_progress on the big searching icon in the middle
 * of the auto-scan list. Each call to update cancels any running animation, loads a fresh one,
 * sets a linear interpolator and a fixed duration, and starts it.
 */
package com.calverex.smart.activator.home.entrance.autoscan.items

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.activator.home.entrance.R

/**
 * 列表中间自动扫描动画
 */
class AutoScanLoadingBodyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var mRotateAnimation: Animation? = null
    private val ivSector: ImageView = itemView.findViewById(R.id.ivSearchingBigIcon)

    fun update() {
        // Only an animation that exists and has not ended is cancelled. On the first bind the
        // field is null, so this step is skipped.
        if (mRotateAnimation != null && !mRotateAnimation!!.hasEnded()) {
            mRotateAnimation!!.cancel()
        }
        mRotateAnimation = AnimationUtils.loadAnimation(
            itemView.context,
            R.anim.rorate_circle_progress
        )
        mRotateAnimation?.interpolator = LinearInterpolator()
        // 5 * 1000L gives 5000 ms, which overrides the duration declared in the resource.
        mRotateAnimation?.duration = 5 *1000L
        ivSector?.startAnimation(mRotateAnimation)
    }
}
