/*
 * Shows guide banners in a RecyclerView, diffing lists by icon URL for identity and by the context
 * field for content, and binds each row through a GuideViewHolder.
 */
package com.calverex.smart.scene.home.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.home.databinding.SceneGuideItemBinding
import com.calverex.smart.scene.model.ext.GuideBanner

class GuideAdapter :
    ListAdapter<GuideBanner, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<GuideBanner>() {
        override fun areItemsTheSame(
            oldItem: GuideBanner,
            newItem: GuideBanner
        ): Boolean {
            // Two banners count as the same item when their icon URLs match, so a banner whose URL
            // changes is treated as removed and re-added.
            return oldItem.iconUrl == newItem.iconUrl
        }

        override fun areContentsTheSame(
            oldItem: GuideBanner,
            newItem: GuideBanner
        ): Boolean {
            // Only the context field is compared for content, so a change in any other field alone
            // does not cause a rebind.
            return oldItem.context == newItem.context
        }

    }) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding =
            SceneGuideItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GuideViewHolder(binding)
    }

    // The cast holds because onCreateViewHolder only returns GuideViewHolder.
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val banner = getItem(position)
        (holder as GuideViewHolder).binding(banner)
    }
}
