/*
 * Shows FilterBean items as filter rows in a RecyclerView. Each row is inflated and themed once
 * with the home scene filter style at creation. It is wrapped in a FilterViewHolder holding the
 * shared click listener, then bound with the adapter's scene type and its bean.
 */
package com.calverex.smart.scene.home.optimize

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.theme.api.AbsHomeThemeService
import com.calverex.smart.scene.home.databinding.OptimizeLayoutLinkageListFilterBinding

/**
 * Beans are compared by FilterDiff, and sceneType is passed unchanged to every row.
 */
class LinkageFilterAdapter(
    private val sceneType: Int,
    private val listener: OnFilterClickListener
) : ListAdapter<FilterBean, RecyclerView.ViewHolder>(FilterDiff) {


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = OptimizeLayoutLinkageListFilterBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // Theming runs at creation rather than at bind, so recycled rows keep the style. If no
        // theme service is found, the row stays unstyled.
        val styleService = serviceOf<AbsHomeThemeService>()
        styleService?.applyTheme(binding.root, "home_scene_filter")
        return FilterViewHolder(binding, listener)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast below holds because onCreateViewHolder only returns FilterViewHolder.
        val data = getItem(position)
        L.i(
            TAG,
            "onBindViewHolder, holder.itemView: ${holder.itemView}, position: $position, bindData filterBean: ${data}"
        )
        (holder as FilterViewHolder).binding(sceneType, data)
    }

    companion object {
        const val TAG = "LinkageFilterAdapter"
    }
}
