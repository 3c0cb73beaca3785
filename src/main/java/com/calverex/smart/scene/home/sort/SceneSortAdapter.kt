/*
 * Adapter for the sortable scene list: a ListAdapter that diffs NormalScene items with
 * SortSceneDiff, inflates one row layout per holder and binds each position's scene into a
 * SceneSortViewHolder, passing the delete callback through to every row.
 */
package com.calverex.smart.scene.home.sort

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.scene.home.databinding.SceneSortItemBinding
import com.calverex.smart.scene.model.NormalScene

/**
 * Scene sort adapter.
 *
 * Deprecated since 6.0.0, use [LegacySceneSortAdapterCompatV6].
 */
@Deprecated(
    "Use LegacySceneSortAdapterCompatV6 instead since 6.0.0"
)
internal class SceneSortAdapter(
    private val onSceneDelete: (NormalScene) -> Unit
) : ListAdapter<NormalScene, RecyclerView.ViewHolder>(SortSceneDiff) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = SceneSortItemBinding.inflate(
            layoutInflater,
            parent,
            false
        )

        return SceneSortViewHolder(binding, onSceneDelete)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateViewHolder creates only SceneSortViewHolder, whatever the
        // viewType.
        val scene = getItem(position)
        (holder as SceneSortViewHolder).binding(scene)
    }
}
