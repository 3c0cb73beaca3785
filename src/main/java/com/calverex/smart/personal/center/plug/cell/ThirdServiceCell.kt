/*
 * Shows the full third-party service panel by inflating its own layout and filling it from a
 * ThirdServiceConfig. Visibility, startup, teardown and redraw through the config callback work as
 * in the single-entry cell. The difference is that each bind builds a bean whose display type
 * depends on how many services fit in a row for the current context.
 */
package com.calverex.smart.personal.center.plug.cell

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.cell.base.BaseArcherCell
import com.calverex.smart.personal.center.plug.plug.ThirdServiceViewHolder

/**
 * @description 第三方关联视图
 */

@ArcherCell(name = "personal_center_third_service", type = CellType.DEFAULT)
class ThirdServiceCell : BaseArcherCell<ThirdServiceViewHolder>() {

    private val config : ThirdServiceConfig by lazy {
        ThirdServiceConfig(callback = { updateCell() })
    }

    override suspend fun show(): Boolean {
        return config.show()
    }

    override fun onCreateViewHolder(parent: ViewGroup): ThirdServiceViewHolder {
        // Inflated with attachToRoot false, so the list that holds the view can attach it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.personal_item_third_service, parent, false)
        return ThirdServiceViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ThirdServiceViewHolder) {
        val context = viewHolder.itemView.context
        // The context is passed on because the column count used to pick the display type depends
        // on it.
        val bean = config.initThirdServiceBean(context)
        viewHolder.update(bean)
    }

    override fun onCreate(context: Context?) {
        config.onCreate()
    }

    override fun onDestroy() {
        config.onDestroy()
    }
}
