/*
 * Fills the auto-scan footer row with a title and a divider whose visibility follows the bean. A
 * null bean is accepted.
 */
package com.calverex.smart.activator.home.entrance.autoscan.items

import android.view.View
import android.widget.TextView
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder

class AutoScanFooterViewHolder(itemView: View): AbsTextViewHolder<AutoScanFooterBean>(itemView) {
    override fun update(dataBean: AutoScanFooterBean?) {
        super.update(dataBean)
        dataBean?.text?.run {
            itemView.findViewById<TextView>(R.id.tvManualTitle).text = this
        }
        // A null bean or null showDivider leaves the divider as it was. True shows it, and false
        // removes it from layout.
        dataBean?.showDivider?.run {
            itemView.findViewById<View>(R.id.line_footer).visibility = if (this) View.VISIBLE else View.GONE
        }
    }
}
