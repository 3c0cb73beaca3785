/*
 * A toolbar cell, registered as personal_center_toolbar_scan, that appears only when PersonalCore
 * reports scan support. onCreateView inflates the layout and styles the scan icon. The icon font
 * style comes from TabCellViewHolder.feature, and the text color is blended from the profile
 * head's nav background color. The cell is its own click listener: a click records a statistics
 * event, then routes to the scan page with a source extra in a Bundle.
 */
package com.calverex.smart.personal.center.plug.cell.toolbar

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.personal.center.plug.PersonalThemeInjector
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.cell.base.DefaultArcherCell
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder
import com.calverex.smart.personal.center.plug.widget.PersonalProfileViewStub
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.statapi.StatService
import com.calverex.smart.theme.core.color.ColorTextBlender
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uibizcomponents.personalinfocard.bean.ThingPersonalCardFeatureBean
import com.calverex.smart.uibizcomponents.profilePicture.bean.ProfilePictureFeatureBean
import com.calverex.smart.widget.ThingTextView

@ArcherCell(name = "personal_center_toolbar_scan", type = CellType.DEFAULT)
class ToolbarScanCell : DefaultArcherCell(), View.OnClickListener {

    override fun getJustUpdateCellOnCreate(): Boolean {
        return false
    }

    override suspend fun show(): Boolean {
        return PersonalCore.isSupportScan();
    }

    override fun onCreateView(parent: ViewGroup): View {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.personal_center_toolbar_scan, parent, false)
        // Because of the ?.run call, a layout without tv_menu_scan skips all styling and the click
        // listener, but the inflated view is still returned.
        itemView.findViewById<ThingTextView>(R.id.tv_menu_scan)?.run {
            setIconfont(
                tabCellFeature.iconfontStyle,
                "navbar_scanning_IC3_N1"
            )
            visibility = View.VISIBLE
            gravity = Gravity.CENTER
            // The label is needed because inside run, this refers to the text view, not the cell.
            setOnClickListener(this@ToolbarScanCell)
            val colorTextBlender = ColorTextBlender(headFeature.navBackgroundColor)
            // The icon color is the n1 shade that ColorTextBlender derives from the head feature's
            // nav background color.
            setTextColor(colorTextBlender.n1)
            PersonalThemeInjector.applyProfileHeadIcon(this)
        }
        return itemView
    }

    override fun onClick(v: View?) {
        // Routing needs an Activity, so a null view or a context that is not an Activity ends the
        // click before the event is recorded.
        val activity = v?.context as? Activity ?: return
        StatService::class.serviceOf()?.event("thing_1rryax6ldkbwjjjp4p6642gray3w3p1q")
        val bundle = Bundle()
        // The scan page receives SOURCE_FROM_DEVICE_TYPE under the key extra_source_from.
        bundle.putString("extra_source_from", SOURCE_FROM_DEVICE_TYPE)
        UrlRouter.execute(UrlRouter.makeBuilder(activity, ROUTER_SCAN).putExtras(bundle))
    }

    companion object {
        const val ROUTER_SCAN = "scan"
        const val SOURCE_FROM_DEVICE_TYPE = "4"
    }

    /**
     * Read from the shared static features on each access, so styling uses whatever values they
     * hold when onCreateView runs.
     */
    private val headFeature: ProfilePictureFeatureBean
        get() = PersonalProfileViewStub.FEATURE

    private val tabCellFeature: ThingPersonalCardFeatureBean
        get() = TabCellViewHolder.feature

}
