/*
 * A personal-center tab cell for the mall order entry. It is shown only outside pad landscape
 * layout, and only when the mall service is registered, enables the user-center mall, and has a
 * non-empty user-center URL. A click prefers customLink, then the applet link, then the plain URL,
 * each routed through UrlRouter.
 */
package com.calverex.smart.personal.center.plug.cell

import android.text.TextUtils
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
import com.calverex.smart.thingmall.api.ThingMallService

@ArcherCell(name = "personal_center_mall", type = CellType.DEFAULT)
class MallCell : PersonalTabCell("personal_center_mall"), View.OnClickListener {

    override fun getJustUpdateCellOnCreate(): Boolean = false

    override suspend fun show(): Boolean {
        return if (LargeScreen.showAsPadLandScape(MicroContext.getApplication())) {
            false
        } else {
            val thingMallService = MicroContext.findServiceByInterface<ThingMallService>(ThingMallService::class.java.name)
            // All three conditions must hold; for example, a registered service with the flag on
            // but an empty mallUserCenterUrl hides the cell.
            thingMallService != null && thingMallService.isUserCenterShowMall && thingMallService.mallUserCenterUrl.isNullOrEmpty().not()
        }
    }

    override fun onBindViewHolder(viewHolder: TabCellViewHolder) {
        val tabCellBean = TabCellBean().apply {
            text = viewHolder.itemView.context.getString(R.string.thing_profile_myorder)
            iconResId = R.drawable.personal_icon_mall
            colorIconResId = R.drawable.personal_icon_mall6
        }
        viewHolder.update(tabCellBean)
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        trackMenuEvent("mall", null)
        val link = customLink
        if (link != null) {
            UrlRouter.execute(v.context, link)
            return
        }
        // The service is looked up again on every click, so if it is missing at click time, both
        // links are null and nothing is routed.
        val thingMallService = MicroContext.findServiceByInterface<ThingMallService>(ThingMallService::class.java.name)
        val url = thingMallService?.mallUserCenterUrl
        val appletLink = thingMallService?.appletMallUserCenterLink
        // A non-empty applet link wins over the URL; if both are empty, the click does nothing.
        if (!TextUtils.isEmpty(appletLink)) {
            UrlRouter.execute(v.context, appletLink)
            return
        }
        if (!TextUtils.isEmpty(url)) {
            UrlRouter.execute(v.context, url)
        }
    }
}
