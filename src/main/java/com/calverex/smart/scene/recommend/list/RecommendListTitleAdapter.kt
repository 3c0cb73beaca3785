/*
 * Shows a list of plain title strings, compared by TitleDiff. Each string is bound into a
 * TitleViewHolder together with the adapter-wide titleSize.
 */
package com.calverex.smart.scene.recommend.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.recommend.databinding.RecommendListTitleItemBinding

class RecommendListTitleAdapter @JvmOverloads constructor(
    val titleSize: Int? = 20
) : ListAdapter<String, RecyclerView.ViewHolder>(TitleDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RecommendListTitleItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return TitleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        (holder as TitleViewHolder).binding(data, titleSize)
    }
}
