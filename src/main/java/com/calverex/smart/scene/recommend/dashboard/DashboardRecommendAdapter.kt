/*
 * Shows recommended scenes in a RecyclerView, with one DashboardRecommendViewHolder for each
 * inflated dashboard item. Scenes come in through the ListAdapter list and are diffed by
 * DashboardRecommendDiff. The adapter passes three callbacks to each holder: the id-based dislike,
 * the dislike that takes a recommendation id and source, and the detail launcher. Binding logs the
 * position and the scene name, then hands the scene to the holder's binding method.
 */
package com.calverex.smart.scene.recommend.dashboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.recommend.databinding.DashboardRecommendItemBinding

class DashboardRecommendAdapter(
    @Deprecated("not recommend to use", ReplaceWith("newDislikeRecommend"))
    private val unlikeRecommend: ((Long) -> Unit)? = null,
    private val newDislikeRecommend: ((String?, String?) -> Unit)? = null,
    private val launchRecommendDetail: (RecommendScene) -> Unit
) : ListAdapter<RecommendScene, RecyclerView.ViewHolder>(DashboardRecommendDiff) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The layout is inflated against the parent so it gets the parent's layout params, but it
        // is not attached, because RecyclerView attaches holder views itself.
        return DashboardRecommendViewHolder(
            binding = DashboardRecommendItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            ),
            unlikeRecommend = unlikeRecommend,
            newDislikeRecommend=newDislikeRecommend,
            launchRecommendDetail = launchRecommendDetail
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val recommend = getItem(position)
        L.i("DashboardRecommendAdapter", "onBindViewHolder, pos: $position, holder: $holder, recommend.name: ${recommend.name}")
        // This cast cannot fail here, because onCreateViewHolder only ever returns
        // DashboardRecommendViewHolder.
        holder as DashboardRecommendViewHolder
        holder.binding(recommend)
    }
}
