/*
 * Shows NormalSceneChooseItem values as sortable rows. ListAdapter diffs submitted lists with
 * LegacySortSceneDiffCompatV6. Each new row gets a LegacySceneSortViewHolderCompatV6 wired to the
 * delete callback, and binding passes the item at the row's position to that holder.
 */
package com.calverex.smart.scene.home.sort

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.home.databinding.SceneSortItemBinding
import com.calverex.smart.scene.model.manage.NormalSceneChooseItem

class LegacySceneSortAdapterCompatV6(
    private val onSceneDelete: (NormalSceneChooseItem) -> Unit
) : ListAdapter<NormalSceneChooseItem, RecyclerView.ViewHolder>(LegacySortSceneDiffCompatV6) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SceneSortItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LegacySceneSortViewHolderCompatV6(binding, onSceneDelete)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as LegacySceneSortViewHolderCompatV6).binding(item)
    }
}
