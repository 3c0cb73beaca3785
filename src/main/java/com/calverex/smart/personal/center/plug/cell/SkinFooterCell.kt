/*
 * Adds an empty spacer row as tall as the host activity's view with id android.R.id.tabs.
 */
package com.calverex.smart.personal.center.plug.cell

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.center.plug.cell.base.DefaultArcherCell

/**
 * @description SkinFooterCell
 */
@ArcherCell(name = "personal_center_skin_footer", type = CellType.DEFAULT)
class SkinFooterCell : DefaultArcherCell() {
    public override fun onCreateView(parent: ViewGroup): View? {
        val context: Context = parent.context
        // Outside an activity, a plain view with default layout params is returned. Inside an
        // activity that has no tabs view, no view is created.
        return if (context is Activity) {
            val tabLayout = context.findViewById<View?>(android.R.id.tabs)
            if (tabLayout != null) {
                // The height is read once, at creation. If the tab bar has not been laid out yet,
                // the height is 0 and the spacer is flat.
                val th = tabLayout.getHeight()
                val view = View(context)
                view.setLayoutParams(
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        th
                    )
                )
                view
            } else {
                null
            }
        } else View(context)
    }
}
