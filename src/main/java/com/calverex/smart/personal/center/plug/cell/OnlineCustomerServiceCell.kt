/*
 * A personal-center tab cell for online customer service; its visibility and red dot come from
 * OnlineCustomerManager callbacks. It registers as a callback on create and unregisters on
 * destroy. Each callback stores the new state and asks the container to refresh the cell, which
 * re-runs show() and onBindViewHolder. A click opens the custom link if one is set, otherwise the
 * manager's customer-service URL.
 */
package com.calverex.smart.personal.center.plug.cell

import android.content.Context
import android.view.View
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.cell.base.PersonalTabCell
import com.calverex.smart.personal.center.plug.manager.OnlineCustomerManager
import com.calverex.smart.personal.center.plug.plug.TabCellBean
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder
import com.calverex.smart.personal.core.bean.OnlineCustomerBean

/**
 * online customer service
 *
 */
@ArcherCell(name = "personal_center_online_customer_service", type = CellType.DEFAULT)
class OnlineCustomerServiceCell :
    PersonalTabCell("personal_center_online_customer_service"), View.OnClickListener,
    OnlineCustomerManager.IOnlineCustomerCallback {

    private var onlineCustomerBean: OnlineCustomerBean? = null

    private var hasNew: Boolean = false

    override suspend fun show(): Boolean {
        // Shown only once a bean with a non-empty csAppCode has arrived; a null bean or an empty
        // code hides the cell.
        return !onlineCustomerBean?.csAppCode.isNullOrEmpty()
    }

    override fun onBindViewHolder(viewHolder: TabCellViewHolder) {
        val bean =
            TabCellBean().apply {
                text =
                    viewHolder.itemView.context.getString(R.string.thing_online_customer_service)
                iconResId = R.drawable.personal_icon_custom_service
                colorIconResId = R.drawable.personal_icon_custom_service6
                // The qualified this copies the cell's red-dot flag into the bean's property of
                // the same name.
                this.hasNew = this@OnlineCustomerServiceCell.hasNew
            }
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        trackMenuEvent("online_customer_service", null)
        val hrefUrl = getCustomLink()
        if (hrefUrl != null) {
            UrlRouter.execute(v.context, hrefUrl)
            return
        }

        // If the manager or its URL is null or empty, the click does nothing more.
        val url = OnlineCustomerManager.getInstance()?.onlineCustomerUrl
        if (!url.isNullOrEmpty()) {
            UrlRouter.execute(v.context, url)
        }
    }

    override fun onCreate(ctx: Context?) {
        super.onCreate(ctx)
        OnlineCustomerManager.getInstance()?.registerOnlineCustomerCallback(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        OnlineCustomerManager.getInstance()?.unregisterOnlineCustomerCallback(this)
    }

    override fun updateOnlineCustomerBean(bean: OnlineCustomerBean?) {
        // Refreshes on every update, even when the same bean arrives again.
        onlineCustomerBean = bean
        containerControl.updateCell(this)
    }

    override fun updateRedDot(hasNew: Boolean) {
        // Refreshes only on a change: for example, true followed by true gives one refresh, not
        // two.
        if (this.hasNew != hasNew) {
            this.hasNew = hasNew
            containerControl.updateCell(this)
        }
    }
}
