/*
 * Fills an auto-scan failure row with title, retry button text, help text and an icon-font warning
 * glyph. Taps on the help text and on the retry button go to the two methods of an
 * OnAutoScanFailureItemAction.
 */
package com.calverex.smart.activator.home.entrance.autoscan.items

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder

class AutoScanFailureViewHolder(itemView: View) : AbsTextViewHolder<AutoScanErrorItemUIBean>(itemView) {

    private var mFailureItemAction: OnAutoScanFailureItemAction? = null

    override fun update(bean: AutoScanErrorItemUIBean) {
        super.update(bean)
        // The title is always overwritten. Button, help and glyph texts change only when the bean
        // supplies them, and keep earlier values otherwise.
        itemView.findViewById<TextView>(R.id.tvTitle).text = bean.text
        bean.actionText?.run {
            itemView.findViewById<TextView>(R.id.btnRetry).text = this
        }
        bean.helpText?.run {
            itemView.findViewById<TextView>(R.id.tvHelpContent).text = this
        }

        bean.warningIcUnicode?.run {
            itemView.findViewById<TextView>(R.id.ivSearchTimeoutIcon)
                .typeface = Typeface.createFromAsset(itemView.context.assets, bean.iconFont)
            itemView.findViewById<TextView>(R.id.ivSearchTimeoutIcon)
                .text = this
        }
        // The listener field is read at tap time, so one set after update still gets clicks. With
        // none set, taps do nothing.
        itemView.findViewById<TextView>(R.id.tvHelpContent).setOnClickListener {
            mFailureItemAction?.onHelpTextClicked()
        }
        itemView.findViewById<TextView>(R.id.btnRetry).setOnClickListener {
            mFailureItemAction?.onActionButtonClicked()
        }
    }

    fun setFailureClickAction(listener: OnAutoScanFailureItemAction) {
        this.mFailureItemAction = listener
    }
}
