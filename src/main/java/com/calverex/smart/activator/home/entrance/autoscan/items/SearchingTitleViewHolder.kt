/*
 * Binds the searching header, which holds an icon, a title and an animation on the icon. When the
 * title has a highlighted phrase, EPromotionTitleTextView.setProtectTxt renders it. A click
 * anywhere on the title view goes to the listener given to setHighlightTextClickListener. The
 * animation is restarted on each update unless the bean is marked as waiting to start.
 */
package com.calverex.smart.activator.home.entrance.autoscan.items

import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.ui.kit.widgets.EPromotionTitleTextView
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder

/**
 * 标题 （header），雷达动画
 */
class SearchingTitleViewHolder(itemView: View) :
    AbsTextViewHolder<SearchingTitleBean>(itemView) {
    private var titleRichTextView: EPromotionTitleTextView? = null
    private var icon: ImageView? = null

    init {
        titleRichTextView = itemView.findViewById(R.id.tvSearchingTip)
        icon = itemView.findViewById(R.id.ivSearchingIcon)
    }
    private var mRotateAnimation: Animation? = null

    fun setHighlightTextClickListener(clickListener: View.OnClickListener) {
        titleRichTextView?.setOnClickListener(clickListener)
    }

    override fun update(dataBean: SearchingTitleBean) {
        super.update(dataBean)
        dataBean.iconRes?.let { icon?.setImageResource(it) }

        //set text and link text
        if (TextUtils.isEmpty(dataBean.highlightText)) {
            titleRichTextView?.text = dataBean.text
        } else {
            titleRichTextView?.setProtectTxt(dataBean.text, dataBean.highlightText)
        }

        //动画
        if (!dataBean.isWaitForStart) {
            // An unfinished animation is cancelled before a new one is loaded. No duration is set
            // here, so the resource's own duration applies.
            if (mRotateAnimation != null && !mRotateAnimation!!.hasEnded()) {
                mRotateAnimation!!.cancel()
            }
            mRotateAnimation = AnimationUtils.loadAnimation(
                itemView.context,
                R.anim.rorate_circle_progress
            )
            mRotateAnimation?.interpolator = LinearInterpolator()
            icon?.startAnimation(mRotateAnimation)
        }


    }

}
