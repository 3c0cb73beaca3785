/*
 * Shows the item for an auto-scan that ended with no device found. update fills the title, button,
 * subtitle and icon-font warning glyph from the bean, then wires the retry button. Last, it
 * rebuilds the subtitle as a sentence containing a clickable help phrase. The button and the help
 * span both report through the OnAutoScanFailureItemAction set by setRetryClickAction, and taps
 * are ignored while none is set.
 */
package com.calverex.smart.activator.home.entrance.autoscan.items

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder

/***
 * 搜索结束
 * 没有设备
 * 包含文字帮助
 */
class BleSearchFailureViewHolder(itemView: View) :
    AbsTextViewHolder<AutoScanBleFailureUIBean>(itemView) {
    var mFailureClickAction: OnAutoScanFailureItemAction? = null

    fun setRetryClickAction(listener: OnAutoScanFailureItemAction) {
        mFailureClickAction = listener
    }

    override fun update(bean: AutoScanBleFailureUIBean) {
        super.update(bean)
        itemView.findViewById<TextView>(R.id.tvTitle).text = bean.text
        bean.actionText?.let {
            itemView.findViewById<TextView>(R.id.btnRetry).text = it
        }

        bean.helpText?.let {
            itemView.findViewById<TextView>(R.id.tvSubtitle).text = it
        }

        // The typeface is loaded from the bean.iconFont asset only when a glyph is given, so the
        // unicode text renders in that font.
        bean.warningIcUnicode?.let {
            itemView.findViewById<TextView>(R.id.ivBleSearchErrorIcon).typeface =
                Typeface.createFromAsset(itemView.context.assets, bean.iconFont)
            itemView.findViewById<TextView>(R.id.ivBleSearchErrorIcon).text = it
        }

        itemView.findViewById<TextView>(R.id.btnRetry).setOnClickListener {
            mFailureClickAction?.onActionButtonClicked()
        }

        // Runs last so that, when both help strings exist, the spannable text replaces the plain
        // helpText set above.
        applyHelpText(bean)

    }

    /*
        helper text 可高亮点击
     */
    private fun applyHelpText(data: AutoScanBleFailureUIBean) {
        // Needs both the pattern and the phrase; otherwise the subtitle keeps the plain helpText
        // set in update.
        if (TextUtils.isEmpty(data.helperFullText) || TextUtils.isEmpty(data.helpText)) return

        //点击帮助
        val fullText = String.format(data.helperFullText!!, data.helpText)
        val spanStr = SpannableString(fullText)
        val startIndex = fullText.indexOf(data.helpText!!)
        spanStr.setSpan(
            helpClickableSpan,
            startIndex,
            startIndex + data.helpText!!.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        itemView.findViewById<TextView>(R.id.tvSubtitle).movementMethod =
            LinkMovementMethod.getInstance()
        // The transparent highlight keeps LinkMovementMethod from painting a background over the
        // phrase when it is tapped.
        itemView.findViewById<TextView>(R.id.tvSubtitle).highlightColor = Color.TRANSPARENT
        itemView.findViewById<TextView>(R.id.tvSubtitle).text = spanStr
    }

    /*
        帮助按钮点击动作
     */
    private val helpClickableSpan: HelpClickableSpan by lazy { HelpClickableSpan() }

    private inner class HelpClickableSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            mFailureClickAction?.onHelpTextClicked()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ThingTheme.m4
            ds.isUnderlineText = false
        }
    }

}
