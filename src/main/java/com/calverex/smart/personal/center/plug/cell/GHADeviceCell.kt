/*
 * A personal-center tab cell whose visibility depends on the home-device service's isSupportGHA
 * and on the login service not reporting a temporary user. show() decides visibility,
 * onBindViewHolder fills the row with a title and two icons, and onClick routes to the
 * "google_home_dev_List" page.
 */
package com.calverex.smart.personal.center.plug.cell

import android.view.View
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.google.home.api.AbsGoogleHomeDeviceService
import com.calverex.smart.login.plug.api.AbsLoginPlugService
import com.calverex.smart.personal.center.plug.cell.base.PersonalTabCell
import com.calverex.smart.personal.center.plug.plug.TabCellBean
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder

@ArcherCell(
    name = "personal_center_gha_device",
    type = CellType.DEFAULT
)
class GHADeviceCell : PersonalTabCell("personal_center_gha_device"), View.OnClickListener {

    override fun onBindViewHolder(viewHolder: TabCellViewHolder) {
        val text = viewHolder.itemView.context.getString(com.calverex.smart.personal.center.plug.R.string.profile_gha_device_title)
        val tabCellBean = TabCellBean().apply {
            this.text = text
            this.iconResId = com.calverex.smart.personal.center.plug.R.drawable.icon_personal_gha_device
            this.colorIconResId = com.calverex.smart.personal.center.plug.R.drawable.icon_personal_gha_device6
        }
        viewHolder.update(tabCellBean)
        // The cell itself is the click listener, so every bound row routes through onClick.
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        UrlRouter.execute(UrlRouter.makeBuilder(v.context, "google_home_dev_List"))
    }

    override suspend fun show(): Boolean {
        // A missing service yields null, and the == true comparison turns that into false, so the
        // entry stays hidden when the service is not registered.
        val isSupportGHA = serviceOf<AbsGoogleHomeDeviceService>()?.isSupportGHA() == true
        val isTemporaryUser = serviceOf<AbsLoginPlugService>()?.isTemporaryUser() == true
        L.i(TAG,"isSupportGHA：${isSupportGHA}，isTemporaryUser:${isTemporaryUser}")
        // A temporary user hides the entry even when support is reported; for example,
        // isSupportGHA true with isTemporaryUser true returns false.
        if (isTemporaryUser){
            return false
        }
        return isSupportGHA
    }

    companion object {
        private const val TAG = "GHADeviceCell"
    }
}
