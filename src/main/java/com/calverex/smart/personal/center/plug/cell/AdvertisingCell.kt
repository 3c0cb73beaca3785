/*
 * Personal-center advertising cell: it builds a root layout that hosts a banner from the
 * advertisement service, and it is shown only outside pad landscape when that service resolves.
 */
package com.calverex.smart.personal.center.plug.cell

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.smart.advertisement.api.AbsAdvertisementService
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.cell.base.DefaultArcherCell
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder

/**
 * 个人中心的广告位
*/
@ArcherCell(name = "personal_center_advertising", type = CellType.DEFAULT)
class AdvertisingCell : DefaultArcherCell() {

    /**
     * Resolved once on first access; it stays null if no advertisement service is available, which
     * hides the cell.
     */
    private val advertisementService by lazy {
        serviceOf<AbsAdvertisementService>()
    }

    override fun onCreateView(parent: ViewGroup): View {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.personal_item_advertising, parent,false)
        // The banner for placement key ty_user_center gets its top padding replaced by the section
        // spacing; with no service or no banner, the empty root is returned.
        advertisementService?.getADBannerView(rootView.context, "ty_user_center")?.also {
            it.setPadding(
                it.paddingLeft,
                TabCellViewHolder.feature.getSectionSpace(rootView.context).toInt(),
                it.paddingRight,
                it.paddingBottom
            )
            if (rootView is ViewGroup) {
                rootView.addView(it)
            }
        }
        return rootView
    }

    override suspend fun show(): Boolean {
        /**
         * 广告现在只有手机模式下做了广告适配,只在手机模式下显示.
         */
        if (ThingPadUtil.isPadLandScapeMode()) {
            return false
        }
        return advertisementService != null
    }
}
