package com.calverex.smart.personal.center.plug.plug

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.smart.personal.SuperCellBean
import com.calverex.smart.personal.center.plug.databinding.PersonalItemTabCellBinding
import com.calverex.smart.personal.center.plug.widget.PersonalInfoCardViewStub
import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.personalinfocard.api.IThingPersonalInfoCardConfigEx
import com.calverex.smart.uibizcomponents.personalinfocard.bean.ThingPersonalCardFeatureBean
import com.calverex.smart.uibizcomponents.utils.TemplateUtils
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils

/**
 * A menu cell of the personal centre: a row card ("personalInfo") with icon, title and red badge.
 * A custom config of the cell's type (the server's user centre list) wins over the cell's own
 * title and icon.
 */
class TabCellViewHolder(
    itemView: View,
    private val customConfig: () -> SuperCellBean?
) : RecyclerView.ViewHolder(itemView) {

    private val stub: PersonalInfoCardViewStub =
        PersonalItemTabCellBinding.bind(itemView).personalInfoCardViewStub

    init {
        (stub.delegate as? View)?.let { stub.setDelegateView(it) }
    }

    fun update(bean: TabCellBean) {
        val card = stub.delegate as? IThingPersonalInfoCardConfigEx ?: return
        val custom = customConfig()
        card.setContent(custom?.text?.takeIf { it.isNotEmpty() } ?: bean.text)
        val url = custom?.iconUrl ?: bean.iconUrl
        if (!url.isNullOrEmpty()) {
            card.setIconUrl(url)
        } else {
            val style6 = TemplateUtils.getTemplateNo(itemView.context, NAME) == UiBizComponentsStyle.STYLE_6.no
            val res = if (style6) bean.iconResId else bean.colorIconResId
            card.setIcon(if (res != 0) res else bean.iconResId)
        }
        card.shouldShowRedBadge(bean.hasNew)
    }

    companion object {
        private const val NAME = "personalInfo"

        val feature: ThingPersonalCardFeatureBean
            @JvmName("feature") get() = PersonalInfoCardViewStub.FEATURE

        @JvmStatic
        fun getFeature(): ThingPersonalCardFeatureBean = feature

        /** Space between two cards of a row, in pixels. */
        @JvmStatic
        val innerPadding: Float
            get() = UIBizComponentUtils.calculateDimenExpressionPixel(
                if (ThingPadUtil.isPadLandScapeMode()) feature.padItemSpace else feature.itemSpace
            )

        /**
         * How many cards fit side by side: the screen width less the outer padding on each side,
         * divided by the card's minimum width (pad or phone), at least one.
         */
        @JvmStatic
        fun getColumn(context: Context): Int {
            val minWidth = if (ThingPadUtil.isPadLandScapeMode()) feature.padMinWidth else feature.minWidth
            if (minWidth <= 0) return 1
            val metrics = context.resources.displayMetrics
            val width = metrics.widthPixels - 2 * feature.getPadding(context)
            return (width / (minWidth * metrics.density)).toInt().coerceAtLeast(1)
        }

        /** Half the space between two cards, which each card takes on its sides; 0 for one column. */
        @JvmStatic
        fun getPerPadding(column: Int): Int {
            if (column <= 1) return 0
            return (innerPadding / 2).toInt()
        }
    }
}
