/*
 * Personal-center entry for camera module settings. It is hidden in pad landscape and otherwise
 * gated by a pack-config flag whose default comes from a bool resource; a click opens the custom
 * link if set, or else a mini app.
 */
package com.calverex.smart.personal.center.plug.cell

import android.os.Bundle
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
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig

@ArcherCell(
    name = "personal_center_camera_module_setting",
    type = CellType.DEFAULT
)
class CameraModuleSettingCell :
    PersonalTabCell("personal_center_camera_module_setting"),
    View.OnClickListener {
    override suspend fun show(): Boolean {
        // Short-circuit: in pad landscape the config flag is not read at all.
        return !LargeScreen.showAsPadLandScape(MicroContext.getApplication()) && PackConfig.getBoolean(
            "is_support_camera_setting",
            ThingSdk.getApplication().resources.getBoolean(R.bool.is_support_camera_setting)
        )
    }

    override fun onBindViewHolder(viewHolder: TabCellViewHolder) {
        viewHolder.update(
            TabCellBean().also {
                it.text =
                    viewHolder.itemView.context.getString(R.string.ipc_camera_module_setting)
                it.iconResId = R.drawable.personal_icon_camera_module
                it.colorIconResId = R.drawable.personal_icon_camera_module6
            }
        )
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // also returns the non-null link, so the fallback bundle runs only when customLink is
        // null.
        customLink?.also {
            UrlRouter.execute(v.context, it)
        } ?: Bundle().apply {
            // The mini app is reached through the miniApp route, with its address under the url
            // key.
            putString("url", "godzilla://ty0es05oacfcqdeqau")
            UrlRouter.execute(UrlRouter.makeBuilder(v.context,"miniApp",this))
        }
    }

}
