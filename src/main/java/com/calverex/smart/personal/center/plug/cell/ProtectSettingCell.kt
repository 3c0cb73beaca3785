/*
 * Adds a personal center tab entry for security modes. show keeps it out of pad landscape layouts,
 * onBindViewHolder fills text and icons and makes the cell its own click listener, and onClick
 * opens either a custom link or a mini app.
 */
package com.calverex.smart.personal.center.plug.cell

import android.content.Context
import android.os.Bundle
import android.view.View
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.cell.base.PersonalTabCell
import com.calverex.smart.personal.center.plug.plug.TabCellBean
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig

@ArcherCell(name = "personal_center_protect_setting", type = CellType.DEFAULT)
class ProtectSettingCell : PersonalTabCell("personal_center_protect_setting"), View.OnClickListener {

    override suspend fun show(): Boolean {
        // Hidden whenever LargeScreen reports pad landscape, before the pack config flag is read;
        // the resource boolean is only that flag's fallback.
        return !LargeScreen.showAsPadLandScape(MicroContext.getApplication() as Context)
                && PackConfig.getBoolean("is_protect_support", ThingSdk.getApplication().resources.getBoolean(R.bool.is_protect_support))
    }

    override fun onBindViewHolder(viewHolder: TabCellViewHolder) {
        val data = TabCellBean().apply {
            text = viewHolder.itemView.context.getString(R.string.hs_security_modes)
            iconResId = R.drawable.personal_icon_protect
            colorIconResId = R.drawable.personal_icon_protect6
        }
        viewHolder.update(data)
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // A non-null customLink takes precedence and returns early, so the default mini app route
        // below is skipped.
        customLink?.let {
            UrlRouter.execute(v.context, it)
            return
        }
        // The bundle carries mode_state 3 and the url, and is handed to the "miniApp" route
        // through makeBuilder.
        val bundle = Bundle()
        L.d("DD", "mDisarmedState : " + 3)
        bundle.putInt("mode_state", 3)
        bundle.putString("url", "godzilla://ty11wbxma5cphrpstq")
        UrlRouter.execute(UrlRouter.makeBuilder(v.context, "miniApp", bundle))
    }
}
