/*
 * Binds one category chip: it sets the chip's text, colours it by whether the item is chosen, and
 * reports taps with the category id.
 */
package com.calverex.smart.scene.device.choose

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.device.databinding.CategoriesChooseItemBinding
import com.calverex.smart.scene.model.device.CategoryChooseItem
import com.calverex.smart.theme.R

class CategoryChooseViewHolder(
    private val binding: CategoriesChooseItemBinding,
    private val selectCategoryId: (String) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun binding(categoryChooseItem: CategoryChooseItem) {
        binding.root.setText(categoryChooseItem.categoryName)
        // A chosen item gets the m1 text colour with the m1_alpha_10 fill, and any other item gets
        // b1_n1 text on a b1_n9 fill. Both branches set both colours, so a recycled holder never
        // keeps the previous item's look.
        if (categoryChooseItem.choose) {
            binding.root.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.thing_theme_color_m1
                )
            )
            binding.root.setFillColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.thing_theme_color_m1_alpha_10
                )
            )
        } else {
            binding.root.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.thing_theme_color_b1_n1
                )
            )
            binding.root.setFillColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.thing_theme_color_b1_n9
                )
            )
        }
        // The listener is replaced on every bind, so a tap reports the id of the item bound now,
        // not one from a position this holder showed before.
        binding.root.setOnClickListener {
            selectCategoryId.invoke(categoryChooseItem.categoryId)
        }
    }

}
