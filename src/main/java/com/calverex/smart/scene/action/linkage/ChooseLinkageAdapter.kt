/*
 * Feeds ChooseLinkageData rows to a RecyclerView through ListAdapter, which diffs each submitted
 * list against the last one with ChooseLinkageDiff. Every row is inflated from
 * ChooseLinkageItemBinding, and its view holder receives the item together with the adapter's
 * click callback.
 */
package com.calverex.smart.scene.action.linkage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.calverex.smart.scene.action.databinding.ChooseLinkageItemBinding

/** The linkage chooser's list; a tap reports the row's id, whether it is chosen, and whether it holds a geofence. */
class ChooseLinkageAdapter(private val onLinkageClickListener: (String, Boolean, Boolean) -> Unit) :
    ListAdapter<ChooseLinkageData, ChooseLinkageViewHolder>(ChooseLinkageDiff) {

    /**
     * The row is inflated with attachToParent false, because RecyclerView attaches it itself;
     * every holder gets the same click lambda.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseLinkageViewHolder =
        ChooseLinkageViewHolder(
            ChooseLinkageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onLinkageClickListener
        )

    override fun onBindViewHolder(holder: ChooseLinkageViewHolder, position: Int) {
        // getItem reads from the list last handed to submitList.
        holder.binding(getItem(position))
    }

    /**
     * Rows are matched by linkageId, then compared by data-class equality, so flipping checked
     * from false to true rebinds that row in place rather than removing and inserting it.
     */
    private object ChooseLinkageDiff : DiffUtil.ItemCallback<ChooseLinkageData>() {
        override fun areItemsTheSame(oldItem: ChooseLinkageData, newItem: ChooseLinkageData) =
            oldItem.linkageId == newItem.linkageId

        override fun areContentsTheSame(oldItem: ChooseLinkageData, newItem: ChooseLinkageData) =
            oldItem == newItem
    }
}
