/*
 * Binds a one-line action row: its text, centred or at the start, and its text colour when the
 * bean sets one.
 */
package com.calverex.smart.family.main.view.adapter.role.cell.title

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.adapter.role.cell.AbsBaseViewHolder
import com.calverex.smart.family.main.view.adapter.role.cell.TitleTextBean

class TitleViewHolder(itemView: View) : AbsBaseViewHolder<TitleTextBean>(itemView) {

    private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)

    override fun update(dataBean: TitleTextBean) {
        super.update(dataBean)
        tvTitle.text = dataBean.text
        tvTitle.gravity = if (dataBean.centerInParent) Gravity.CENTER else Gravity.START
        // A null textColor leaves the view's current colour, which on a recycled row may be one an
        // earlier bean set.
        dataBean.textColor?.let { tvTitle.setTextColor(it) }
    }
}
