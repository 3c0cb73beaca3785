/*
 * Draws a centered horizontal row of numbered step badges and highlights one of them. setCount
 * rebuilds the children as TextViews labelled 1 to count and selects the first. setSelected then
 * restyles the previously selected child back to normal and the new one to selected. It remembers
 * the index in mLastSelected, so each call touches at most two children.
 */
package com.calverex.smart.activator.device.guide.ui.view.viewutil

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.ui.kit.extension.dp2px

class StepIndicator : LinearLayout {
    /**
     * -1 means no badge has been styled as selected yet; otherwise it holds the child index that
     * the next setSelected call resets to normal.
     */
    private var mLastSelected = -1


    companion object {

        //字体大小
        const val TEXT_SIZE = 11f

        //字体颜色
        val SELECTED_TEXT_COLOR = R.color.white

        //字体颜色
        val NORMAL_TEXT_COLOR = R.color.config_495054

        //背景颜色
        val SELECTED_BG = R.drawable.config_shape_number_selected

        //背景颜色
        val NORMAL_BG = R.drawable.config_shape_number

        /**
         * Badge size in dp, converted to pixels with dp2px for each badge.
         */
        const val HEIGHT = 14
        const val WIDTH = 14
    }


    constructor(context: Context?) : super(context) {
        gravity = Gravity.CENTER_HORIZONTAL
    }


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        gravity = Gravity.CENTER_HORIZONTAL
    }


    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        gravity = Gravity.CENTER_HORIZONTAL
    }


    /**
     * 设置步骤数量
     */
    fun setCount(count: Int) {
        removeAllViews()
        // Labels run from 1 to count; a count of zero or less leaves no children, and the
        // setSelected(0) below then finds no child and only records the index.
        for (i in 1 until count + 1) {
            val tempTxt = AppCompatTextView(context)
            setTextColorByResource(tempTxt, NORMAL_TEXT_COLOR)
            tempTxt.setBackgroundResource(NORMAL_BG)
            tempTxt.textSize = TEXT_SIZE
            tempTxt.gravity = Gravity.CENTER
            tempTxt.text = "$i"

            // Both calls strip extra vertical spacing from the text so the digit fits inside the
            // fixed 14dp-high badge.
            tempTxt.setFirstBaselineToTopHeight(0)
            tempTxt.includeFontPadding = false

            val lp = LayoutParams(dp2px(WIDTH, context),dp2px(HEIGHT, context))

            // 第一个步骤之前不留间距
            if (i != 1) {
                lp.leftMargin = dp2px(10, context)
            }
            addView(tempTxt, lp)
        }
        // Every badge is created in normal style, so this marks the first one; a stale
        // mLastSelected from an earlier count only resets a badge that is already normal, or finds
        // no child.
        setSelected(0)
    }

    private fun setTextColorByResource(textView: TextView, resId: Int) {
        val color = ContextCompat.getColor(textView.context,resId)
        textView.setTextColor(color)
    }

    /**
     * 设置选中步骤
     */
    fun setSelected(index: Int) {
        //重置上一次选中
        if (mLastSelected != -1) {
            val tempTv = getChildAt(mLastSelected)
            if (tempTv is TextView) {
                setTextColorByResource(tempTv, NORMAL_TEXT_COLOR)
                tempTv.setBackgroundResource(NORMAL_BG)
            }
        }
        //设置当前选中
        val tempTv = getChildAt(index)
        // An index outside the children makes getChildAt return null, so nothing is highlighted,
        // yet the index is still stored below.
        if (tempTv is TextView) {
            setTextColorByResource(tempTv, SELECTED_TEXT_COLOR)
            tempTv.setBackgroundResource(SELECTED_BG)
        }
        //保存这次选中
        mLastSelected = index
    }


}
