/*
 * Follows the same flow as the non-V6 automation manage adapter, but uses the V6 card binding and
 * NormalAutomationManageViewHolderV6. ListAdapter diffs with AutomationManageDiff, each new card
 * gets an AnimationScheduler with the shared shake animation, and binding passes the item at the
 * position to the holder. Height is handled differently: only the holder's componentView is
 * resized, and only when the holder reports v6.
 */
package com.calverex.smart.scene.home.sort

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.util.PadSceneUtil
import com.calverex.smart.scene.home.R
import com.calverex.smart.scene.home.databinding.ThingSceneAutoCardManageV6Binding
import com.calverex.smart.scene.model.manage.NormalSceneChooseItem

class NormalAutomationManageAdapterV6(
    private val listener: OnAutomationManageClickListener
) : ListAdapter<NormalSceneChooseItem, RecyclerView.ViewHolder>(AutomationManageDiff) {
    private val shakeAnimation = AnimationUtils.loadAnimation(
        MicroContext.getApplication(),
        R.anim.scene_manage_card_shake
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val parentId = parent.id
        L.d(
            TAG,
            "onCreateViewHolder, parentId: $parentId, viewType: $viewType, itemHeight: $itemHeight"
        )
        val binding = ThingSceneAutoCardManageV6Binding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        binding.root.addOnAttachStateChangeListener(AnimationScheduler(shakeAnimation))
        return NormalAutomationManageViewHolderV6(binding, listener).also {
            // When v6 is false or componentView is null, the card keeps the height from its
            // layout. The fixed height goes on componentView, never on the root.
            if (it.v6) {
                it.componentView?.let { view ->
                    view.layoutParams.height = itemHeight
                }
            }
            // The values passed here are the v6 flag and the root's layout height, which this
            // method leaves as inflated.
            L.d(
                TAG,
                "onCreateViewHolder, v6: ${it.v6}, cell height: ${binding.root.layoutParams.height}"
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bindData = getItem(position)
        L.i(
            TAG,
            "onBindViewHolder, holder.itemView: ${holder.itemView}, position: $position, bindData name: ${bindData.name}"
        )
        (holder as NormalAutomationManageViewHolderV6).binding(bindData)
    }

    companion object {
        const val TAG = "NormalAutomationManageAdapterV6"
        /**
         * Read once from PadSceneUtil when the companion initializes and reused for every card, so
         * later changes to that property are not picked up here.
         */
        private val itemHeight = PadSceneUtil.sceneAutoCardV6Height
    }
}
