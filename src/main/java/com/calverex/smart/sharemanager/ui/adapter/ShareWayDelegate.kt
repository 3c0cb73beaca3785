/*
 * A list delegate that claims ShareItemBean items, inflates the share-way row layout, and binds
 * each row's name, icon and click. A tap hands the item's ShareType to the callback given at
 * construction. The panel that owns the callback decides what sharing to start.
 */
package com.calverex.smart.sharemanager.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.sharemanager.R
import com.calverex.smart.sharemanager.bean.ShareItemBean
import com.calverex.smart.sharemanager.constant.ShareType
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator

/**
 * Shows a way of sharing (icon and name) in a share panel; a tap hands its type on.
 */
class ShareWayDelegate(
    context: Context,
    private val onShareWayClick: (ShareType) -> Unit,
) : BaseUIDelegate<ShareItemBean, ShareWayDelegate.ShareWayViewHolder>(context) {

    /**
     * Only ShareItemBean items are drawn by this delegate; null is not claimed.
     */
    override fun isUIItemBeanYouT(iuiItemBean: IUIItemBean?): Boolean = iuiItemBean is ShareItemBean

    override fun getLayoutResId(): Int = R.layout.sharemanager_item_share_way

    override fun generateViewHolder(view: View): ShareWayViewHolder = ShareWayViewHolder(view)

    override fun updateViewHolder(holder: ShareWayViewHolder, itemT: ShareItemBean) {
        holder.name.setText(itemT.stringId)
        holder.icon.setImageResource(itemT.drawableId)
        // The listener is reset on every bind, so a recycled row reports the type of the item it
        // shows now.
        holder.itemView.setOnClickListener { onShareWayClick(itemT.type) }
    }

    /**
     * No item operator, so a row offers nothing beyond the tap.
     */
    override fun generateOperator(): IOperator<*>? = null

    class ShareWayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_share_way_icon)
        val name: TextView = itemView.findViewById(R.id.tv_share_way_name)
    }
}
