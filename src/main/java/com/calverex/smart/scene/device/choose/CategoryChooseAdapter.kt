/*
 * Shows category choices in a RecyclerView. Updates are diffed with CategoryChooseDiff, and each
 * item is bound through CategoryChooseViewHolder, which reports taps to selectCategoryId with the
 * item's category id.
 */
package com.calverex.smart.scene.device.choose

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.device.databinding.CategoriesChooseItemBinding
import com.calverex.smart.scene.model.device.CategoryChooseItem

class CategoryChooseAdapter(
    private val selectCategoryId: (String) -> Unit
) : ListAdapter<CategoryChooseItem, RecyclerView.ViewHolder>(CategoryChooseDiff) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val categoriesChooseItemBinding = CategoriesChooseItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return CategoryChooseViewHolder(categoriesChooseItemBinding, selectCategoryId)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast below relies on onCreateViewHolder, which builds a CategoryChooseViewHolder for
        // every view type.
        val item = getItem(position)
        (holder as CategoryChooseViewHolder).binding(item)
    }
}
