/*
 * Fills one subtitle row from a SubTitleTextBean: title text, an optional subtitle line, and
 * either a trailing arrow or an edit label.
 */
package com.calverex.smart.family.main.view.adapter.role.cell.subtitle

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.adapter.role.cell.AbsBaseViewHolder
import com.calverex.smart.family.main.view.adapter.role.cell.SubTitleTextBean

class SubtitleViewHolder(itemView: View) : AbsBaseViewHolder<SubTitleTextBean>(itemView) {

    private var tvTitle: TextView = itemView.findViewById(R.id.tv_title)

    private var tvSubTitle: TextView = itemView.findViewById(R.id.tv_subtitle)

    private var ivArrow: ImageView = itemView.findViewById(R.id.iv_arrow)

    private var tvEdit: TextView = itemView.findViewById(R.id.tv_edit)

    override fun update(dataBean: SubTitleTextBean) {
        super.update(dataBean)

        tvTitle.text = dataBean.text

        tvSubTitle.text = dataBean.subtitle
        // A null or empty subtitle collapses the line with GONE so it takes no space, e.g. ""
        // hides it while "Admin" shows it.
        tvSubTitle.visibility = if (dataBean.subtitle?.isNotEmpty() == true) {
          View.VISIBLE
        } else {
            View.GONE
        }
            // Exactly one trailing view is shown: isCustomBtn true shows the edit label and hides
            // the arrow, false does the reverse.
            if (dataBean.isCustomBtn) {
                ivArrow.visibility = View.GONE
                tvEdit.visibility = View.VISIBLE
            } else {
                ivArrow.visibility = View.VISIBLE
                tvEdit.visibility = View.GONE
            }

    }
}
