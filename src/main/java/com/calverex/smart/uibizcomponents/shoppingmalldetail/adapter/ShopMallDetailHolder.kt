/*
 * Holds one mall detail card and copies a MallDetailDataBean into that card's describer, whose
 * setters write to the child views. Each text is paired with a visibility: the stock label and
 * title hide when their text is null or empty. Both prices hide whenever the sale price is empty.
 */
package com.calverex.smart.uibizcomponents.shoppingmalldetail.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uibizcomponents.api.R
import com.calverex.smart.uibizcomponents.shoppingmalldetail.api.IThingMallDetailView
import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.MallDetailDataBean

/**
 * itemView must implement IThingMallDetailView, or the cast in update throws.
 */
class ShopMallDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun update(data: MallDetailDataBean) {
        (itemView as IThingMallDetailView)?.let {
            // The placeholder is set on every bind, before the image URL.
            it.describer?.placeHolderResId = R.color.thing_theme_color_b3_n7
            it.describer?.imageUrl = data.mainPic
            it.describer?.stockLabelText = data.outOfStockCopyWriting
            it.describer?.stockLabelVisible = if (data.outOfStockCopyWriting.isNullOrEmpty()) View.GONE else View.VISIBLE
            it.describer?.titleText = data.commodityName
            it.describer?.titleVisible = if (data.commodityName.isNullOrEmpty()) View.GONE else View.VISIBLE
            it.describer?.oldPriceText = data.originPrice
            it.describer?.priceText = data.salePrice
            // The old price follows only the sale price; for example, a salePrice of "9.9" with a
            // null originPrice still shows the old price view, with empty text.
            if (data.salePrice.isNullOrEmpty()) {
                it.describer?.priceVisible = View.GONE
                it.describer?.oldPriceVisible = View.GONE
            } else {
                it.describer?.priceVisible = View.VISIBLE
                it.describer?.oldPriceVisible = View.VISIBLE
            }

        }
    }
}
