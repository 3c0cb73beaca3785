/*
 * Feeds a list of integer counts into a RecyclerView, one invalid-scene tip row per item. Each row
 * is inflated from the tip layout and wrapped in an InvalidTipViewHolder that shares the adapter's
 * click listener. It is then bound with the adapter's scene type and its count.
 */
package com.calverex.smart.scene.home.optimize

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.home.databinding.SceneUiItemInvalidTitleBinding

/**
 * Items are plain Ints compared by InvalidDiff. The same sceneType goes to every bound row.
 */
class InvalidTipAdapter(
    private val sceneType: Int,
    private val onInvalidTipClickListener: OnInvalidTipClickListener
) : ListAdapter<Int, RecyclerView.ViewHolder>(InvalidDiff) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        L.d(TAG, "onCreateViewHolder, parentId: ${parent.id}, viewType: $viewType")
        // Inflated without attaching to the parent, because RecyclerView attaches the row itself.
        val binding = SceneUiItemInvalidTitleBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return InvalidTipViewHolder(binding, onInvalidTipClickListener)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The item is the invalid-scene count. The cast below holds because onCreateViewHolder
        // only returns InvalidTipViewHolder.
        val data = getItem(position)
        L.i(
            TAG,
            "onBindViewHolder, holder.itemView: ${holder.itemView}, position: $position, bindData invalid num: ${data}"
        )
        (holder as InvalidTipViewHolder).binding(sceneType, data)
    }

    companion object {
        const val TAG = "InvalidTipAdapter"
    }

}
