/*
 * Shows recommended scenes as cards in a RecyclerView, using RecommendDiff to compare list
 * updates. onCreateViewHolder builds a RecommendListViewHolder and gives its card view a fixed
 * height. That height is computed once and shared by every instance of this adapter.
 * onBindViewHolder passes the scene to the holder along with the RecyclerView this adapter is
 * attached to. That RecyclerView is recorded and cleared by the attach and detach callbacks, so it
 * is null whenever the adapter is not attached.
 */
package com.calverex.smart.scene.recommend.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.recommend.databinding.RecommendListItemBinding
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils

class RecommendListAdapter constructor(
    private val cardWidth: Int = -1,
    private val onRecommendClickListener: ((RecommendScene, Int) -> Unit)? = null,
    private val onRecommendClickExtListener: ((RecyclerView?, RecommendScene, Int, Int) -> Unit)? = null
) : ListAdapter<RecommendScene, RecyclerView.ViewHolder>(RecommendDiff) {

    companion object {
        const val TAG = "RecommendListAdapter"
        
        /**
         * Computed once, when the companion is first used. The six expressions are joined with "+"
         * into one expression, so the height is their sum as calculateDimenExpressionPixel
         * resolves it, with the fraction dropped by toInt.
         */
        private val itemHeight: Int
        init {
            val height = arrayListOf<String>()
            height.add("P4+T7.h")
            height.add("T7.h")
            height.add("T4.h+P4")
            height.add("P4")
            height.add("I5")
            height.add("P4")
            itemHeight = UIBizComponentUtils
                .calculateDimenExpressionPixel(height.joinToString("+")).toInt()
        }
    }

    /**
     * Only passed on to the holder, which hands it to the extended click listener; that listener
     * can receive null.
     */
    private var attachedRecyclerView: RecyclerView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        L.d(TAG, "onCreateViewHolder, parentId: ${parent.id}, viewType: $viewType,"
                + " itemHeight: $itemHeight")
        val binding = RecommendListItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return RecommendListViewHolder(cardWidth, binding, onRecommendClickListener, 
            onRecommendClickExtListener)
            .also {
                it.componentView?.run {
                    // Only the card delegate's height is set here, not binding.root's. If the
                    // delegate is not a View, componentView is null and the height stays as the
                    // layout defines it.
                    layoutParams.height = itemHeight
                }

                L.d(TAG, "onCreateViewHolder, cell height: ${binding.root.layoutParams.height}")
            }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        L.i(TAG, "onBindViewHolder, holder.itemView: ${holder.itemView}, position: $position,"
                + " bindData name: ${data.name}")
        (holder as RecommendListViewHolder).binding(data, attachedRecyclerView)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Clearing it keeps the adapter from holding on to a RecyclerView it no longer belongs to.
        attachedRecyclerView = null
    }
}
