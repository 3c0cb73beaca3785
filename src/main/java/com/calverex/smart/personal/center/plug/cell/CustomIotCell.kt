/*
 * Cell driven by a supplied bean: it binds the bean as is and opens its link on click.
 */
package com.calverex.smart.personal.center.plug.cell

import android.content.Context
import android.view.View
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.personal.SuperCellBean
import com.calverex.smart.personal.center.plug.cell.base.PersonalTabCell
import com.calverex.smart.personal.center.plug.plug.TabCellBean
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder

class CustomIotCell(private val context: Context, private val cell: SuperCellBean) : PersonalTabCell("custom"), View.OnClickListener {
    override fun onBindViewHolder(viewHolder: TabCellViewHolder) {
        // Requires the given SuperCellBean to be a TabCellBean at runtime; the cast throws
        // otherwise.
        viewHolder.update(cell as TabCellBean)
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Null or empty links are ignored; routing uses the constructor context, not the view's.
        if (!cell.link.isNullOrEmpty()) {
            UrlRouter.execute(context, cell.link)
        }
    }

}
