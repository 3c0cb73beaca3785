/*
 * A personal-center tab cell for an outdoor offline store entry. It is shown only when the app is
 * not displayed as a pad in landscape and the personal core reports support for the feature. A
 * click opens the custom link if one is set, otherwise the outdoor_offline_store_setting route.
 * Binding fills in the label, icons and click listener.
 */
package com.calverex.smart.personal.center.plug.cell

import android.view.View
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.cell.base.PersonalTabCell
import com.calverex.smart.personal.center.plug.plug.TabCellBean
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder
import com.calverex.smart.personal.core.PersonalCore

@ArcherCell(name = "personal_center_outdoor_offline_store", type = CellType.DEFAULT)
class OutdoorOfflineStoreCell :
    PersonalTabCell("personal_center_outdoor_offline_store"), View.OnClickListener {

    /**
     * Answers false to the base cell's on-create update query.
     */
    override fun getJustUpdateCellOnCreate(): Boolean = false

    override suspend fun show(): Boolean {
        // Both conditions must hold; for example, a pad in landscape hides the cell even when the
        // store is supported.
        return !LargeScreen.showAsPadLandScape(MicroContext.getApplication()) &&
                PersonalCore.isSupportOutdoorOfflineStore()
    }

    override fun onBindViewHolder(viewHolder: TabCellViewHolder) {
        val tabCellBean =
            TabCellBean().apply {
                text =
                    viewHolder.itemView.context.getString(R.string.thing_outdoor_offline_store)
                iconResId = R.drawable.personal_icon_outdoor_offline_store
                colorIconResId = R.drawable.personal_icon_outdoor_offline_store6
            }
        viewHolder.update(tabCellBean)
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        trackMenuEvent("outdoorOfflineStore", null)
        val hrefUrl = getCustomLink()
        if (hrefUrl != null) {
            UrlRouter.execute(v.context, hrefUrl)
            return
        }
        // Unlike the more-service route, this one is built without a bundle.
        val builder = UrlRouter.makeBuilder(v.context, ACTIVITY_OUTDOOR_OFFLINE_STORE_ENTRY)
        UrlRouter.execute(builder)
    }

    companion object {
        const val ACTIVITY_OUTDOOR_OFFLINE_STORE_ENTRY = "outdoor_offline_store_setting"
    }
}
