/*
 * Binds a tip row: the bean's text goes into the tvTitle view.
 */
package com.calverex.smart.family.main.view.adapter.role.cell.tip

import android.view.View
import android.widget.TextView
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.adapter.role.cell.AbsBaseViewHolder
import com.calverex.smart.family.main.view.adapter.role.cell.TipTextBean

class TipTextViewHolder(itemView: View) : AbsBaseViewHolder<TipTextBean>(itemView) {

    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)

    override fun update(dataBean: TipTextBean) {
        // Without this call the tag would keep whatever bean the recycled row showed before, or
        // none, so a tap would report that bean instead.
        super.update(dataBean)
        tvTitle.text = dataBean.text
    }
}
