/*
 * Wraps one recommend card for RecommendListAdapter. The card's delegate is resolved once in init,
 * and the adapter reads componentView to size it. Each call to binding applies the optional width,
 * the image, the colour, the title, the hot count and a fresh click listener. The extended click
 * listener takes precedence over the plain one.
 */
package com.calverex.smart.scene.recommend.list

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.drawable.ScalingUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.recommend.databinding.RecommendListItemBinding
import com.calverex.smart.uibizcomponents.recommendCard.api.IRecommendCardItemView

class RecommendListViewHolder constructor(
    private val cardWidth: Int = -1,
    private val binding: RecommendListItemBinding,
    private val onRecommendClickListener: ((RecommendScene, Int) -> Unit)? = null,
    private val onRecommendClickExtListener: ((RecyclerView?, RecommendScene, Int, Int) -> Unit)? = null
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val TAG = "RecommendListViewHolder"
    }

    /**
     * Non-null only when the card's delegate is a View; otherwise every call on it below is
     * skipped.
     */
    internal var componentView: View? = null
    private var componentApi: IRecommendCardItemView? = null

    init {
        componentApi = binding.cardRecommend.delegate
        componentView = componentApi as? View
        if (binding.cardRecommend.delegate is View) {
            binding.cardRecommend.setDelegateView(binding.cardRecommend.delegate as View)
        }
    }

    fun binding(recommendScene: RecommendScene, attachedRecyclerView: RecyclerView?) {
        // The default of -1 keeps the layout's own size. A positive width also fixes the height at
        // width / 2.15; for example, 430 gives 200.
        if (cardWidth > 0) {
            val layoutParams = itemView.layoutParams
            layoutParams?.let {
                it.width = cardWidth
                it.height = (layoutParams.width / 2.15).toInt()
            }
            itemView.layoutParams = layoutParams
            L.e(TAG, "reset ViewHolder.itemView layoutParams. w: ${layoutParams.width},"
                    + " h: ${layoutParams.height}")
        }
        // Picture, title and hot count are set on every bind, an absent one as empty, so a
        // recycled holder shows none of the scene it showed before. A null colour skips its
        // setter, so the card keeps the colour it had.
        componentApi?.setBackgroundImageURI(recommendScene.background)
        componentApi?.obtainBackground()?.hierarchy?.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
        recommendScene.color?.let {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, which
            // would fail the whole bind.
            componentView?.setBackgroundColor(Color.parseColor(it))
        }
        componentApi?.setTitle(recommendScene.name)
        componentApi?.setHotCount(recommendScene.hotCount)

        // The listener is replaced on every bind, so it always carries the current scene.
        // Positions are read when the click happens, not when binding runs, and are -1
        // (NO_POSITION) if the item is gone. The two positions differ only when this adapter is
        // nested, for example in a ConcatAdapter.
        componentView?.setOnClickListener {
            if (onRecommendClickExtListener != null) {
                onRecommendClickExtListener.invoke(attachedRecyclerView, recommendScene, absoluteAdapterPosition, bindingAdapterPosition)
            } else {
                onRecommendClickListener?.invoke(recommendScene, bindingAdapterPosition)
            }
        }
    }
}
