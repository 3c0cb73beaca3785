/*
 * Binds each AdMode to one adapter_product_desc_item cell: its title goes into the name text, and
 * Glide, scoped to that ImageView, loads its url into the image.
 */
package com.ty.treeow.ui.activity.me

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ty.treeow.R
import com.ty.treeow.model.AdMode

class ProductAdapter : BaseQuickAdapter<AdMode, BaseViewHolder>(R.layout.adapter_product_desc_item) {
    override fun convert(holder: BaseViewHolder, item: AdMode) {
        holder.setText(R.id.tv_device_name, item.title)
        val imageView = holder.getView<ImageView>(R.id.iv_equipment1)
        Glide.with(imageView).load(item.url).into(imageView)
    }
}
