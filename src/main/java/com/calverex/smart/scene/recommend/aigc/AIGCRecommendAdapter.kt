/*
 * Shows AIGCComprehensiveUIItemData rows, and ListAdapter works out the list changes through
 * AIGCComprehensiveDataDiff. Each row's view type comes from its own viewType field. Every view
 * type, including unknown ones, inflates the same cell layout into an AIGCRecommendViewHolder
 * wired to the click listener. Only AIGC_ITEM rows are bound to their data.
 */
package com.calverex.smart.scene.recommend.aigc

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.recommend.databinding.AigcRecommendListCellBinding

class AIGCRecommendAdapter(
    private val onAIGCClickListener: OnAIGCClickListener,
) : ListAdapter<AIGCComprehensiveUIItemData, RecyclerView.ViewHolder>(
    AIGCComprehensiveDataDiff
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // All four branches build an identical holder, so the view type only decides which
        // RecyclerView recycling pool a holder belongs to.
        return when (viewType) {
            AIGCComprehensiveViewType.AIGC_ITEM.type -> {
                AIGCRecommendViewHolder(
                    AigcRecommendListCellBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    ),
                    onAIGCClickListener
                )
            }
            AIGCComprehensiveViewType.CATEGORY_DEV.type -> {
                AIGCRecommendViewHolder(
                    AigcRecommendListCellBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    ),
                    onAIGCClickListener
                )
            }
            AIGCComprehensiveViewType.CATEGORY_MORE.type -> {
                AIGCRecommendViewHolder(
                    AigcRecommendListCellBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    ),
                    onAIGCClickListener
                )
            }
            else -> {
                AIGCRecommendViewHolder(
                    AigcRecommendListCellBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    ),
                    onAIGCClickListener
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        val type = getItemViewType(position)

        // CATEGORY_DEV and CATEGORY_MORE rows are never bound, so a recycled holder in those
        // positions keeps whatever content it showed before.
        when (type) {
            AIGCComprehensiveViewType.AIGC_ITEM.type -> {
                if (holder is AIGCRecommendViewHolder) {
                    // The total itemCount is passed along with the position and the row.
                    holder.bind(position, itemCount, data)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Because viewType defaults to AIGC_ITEM, rows built without an explicit type, such as
        // those from mapToUIDataList, take the AIGC_ITEM path.
        return getItem(position).viewType
    }
}
