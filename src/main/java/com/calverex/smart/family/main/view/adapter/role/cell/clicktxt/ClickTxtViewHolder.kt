/*
 * Fills an AdaptiveItemView row from a ClickTxtBean with a title, a subtitle and an arrow shown
 * only for clickable items. Each update also resets the short subtitle's margins to make room for
 * the arrow.
 */
package com.calverex.smart.family.main.view.adapter.role.cell.clicktxt

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.calverex.smart.family.base.utils.SizeUtils
import com.calverex.smart.family.main.view.R
import com.calverex.smart.family.main.view.adapter.role.cell.AbsBaseViewHolder
import com.calverex.smart.family.main.view.adapter.role.cell.ClickTxtBean
import com.calverex.smart.uispecs.component.AdaptiveItemView

class ClickTxtViewHolder(itemView: View) : AbsBaseViewHolder<ClickTxtBean>(itemView) {
    private val aiv: AdaptiveItemView = itemView.findViewById(R.id.aiv)

    override fun update(dataBean: ClickTxtBean) {
        super.update(dataBean)
        aiv.setTitle(dataBean.text)
        aiv.setSubtitle(dataBean.subtitle)

        val tvShortSubtitle: TextView = aiv.findViewById(R.id.tv_short_subtitle);

        // The right margin is 16dp without the arrow and 31dp with it. Both branches set the arrow
        // and the margin, so a reused row never keeps the previous item's state.
        var subTitleMarginRight = SizeUtils.dp2px(16f)
        if (dataBean.clickable) {
            aiv.showArrow()
            subTitleMarginRight = SizeUtils.dp2px(31f)
        } else {
            aiv.hideArrow()
        }
        val paramsSubtitle = tvShortSubtitle.layoutParams as RelativeLayout.LayoutParams
        // Left, top and bottom margins are copied from the AdaptiveItemView's own margins, or 0
        // when its layout params carry no margins.
        paramsSubtitle.setMargins(
            (aiv.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
            (aiv.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
            subTitleMarginRight,
            (aiv.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        )
        // Assigning layoutParams again makes the view request layout, so the new margins take
        // effect.
        tvShortSubtitle.layoutParams = paramsSubtitle
    }
}
