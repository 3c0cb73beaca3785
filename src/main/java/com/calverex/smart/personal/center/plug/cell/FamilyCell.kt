/*
 * Personal-center entry for family management. show() resolves a dynamic link config, falling back
 * to the family_manage route URI, and keeps the result in a field. The cell is visible only when
 * that link is marked to show and PersonalCore supports home management. A click is tracked, then
 * opens the custom link or the stored link.
 */
package com.calverex.smart.personal.center.plug.cell

import android.view.View
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.RouterConstants
import com.calverex.smart.personal.center.plug.cell.base.PersonalTabCell
import com.calverex.smart.personal.center.plug.plug.TabCellBean
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.bean.LinkBean
import com.calverex.smart.personal.core.config.PersonalLinkConfig

@ArcherCell(name = "personal_center_family", type = CellType.DEFAULT)
class FamilyCell : PersonalTabCell("personal_center_family"), View.OnClickListener {

    companion object {
        /**
         * 家庭管理
         */
        const val ACTIVITY_FAMILY_MANAGE = "family_manage"
    }

    /**
     * Filled only by show(), so onClick finds it null if show() has not run.
     */
    private var linkFamily: LinkBean? = null

    override fun getJustUpdateCellOnCreate(): Boolean = false

    override suspend fun show(): Boolean {
        // Runs on every show() call, so the stored link follows the latest config.
        linkFamily = PersonalCore.dynamicLinkConfig(
            PersonalLinkConfig.FAMILY_MANAGER, RouterConstants.getUri(
                ACTIVITY_FAMILY_MANAGE
            )
        )

        return linkFamily != null && linkFamily?.isShow == true && PersonalCore.isSupportHomeManager()
    }

    override fun onBindViewHolder(viewHolder: TabCellViewHolder) {
        viewHolder.update(
            TabCellBean().also {
                it.text = viewHolder.itemView.context.getString(R.string.family_manage)
                it.iconResId = R.drawable.personal_icon_family
                it.colorIconResId = R.drawable.personal_icon_family6
            }
        )

        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        trackMenuEvent("family", "12CcnbbvnPSaJjkkhgLba")
        customLink?.also {
            UrlRouter.execute(v.context, it)
        } ?: run {
            // With no custom link, a null or empty stored link means the click only records the
            // event.
            if (!linkFamily?.link.isNullOrEmpty()) {
                UrlRouter.execute(v.context, linkFamily?.link)
            }
        }
    }
}
