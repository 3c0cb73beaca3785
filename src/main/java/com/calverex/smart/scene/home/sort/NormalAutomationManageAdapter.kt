/*
 * Turns the automation manage list into cards. ListAdapter diffs submitted lists with
 * AutomationManageDiff. Each card is inflated, given an AnimationScheduler holding the shared
 * shake animation as its attach-state listener, and set to a fixed height.
 * NormalAutomationManageViewHolder then binds each item and routes clicks to the listener.
 */
package com.calverex.smart.scene.home.sort

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.home.R
import com.calverex.smart.scene.home.databinding.ThingSceneAutoCardManageBinding
import com.calverex.smart.scene.model.manage.NormalSceneChooseItem
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils

class NormalAutomationManageAdapter(
    private val listener: OnAutomationManageClickListener
) : ListAdapter<NormalSceneChooseItem, RecyclerView.ViewHolder>(AutomationManageDiff) {
    /**
     * The animation is loaded once per adapter from the application context, so every card's
     * scheduler shares the same Animation instance.
     */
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
        val binding = ThingSceneAutoCardManageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        binding.root.addOnAttachStateChangeListener(AnimationScheduler(shakeAnimation))
        // Setting the height works because inflating with a parent and attachToRoot false gives
        // the root layout params from that parent. Every card gets the same height.
        binding.root.layoutParams.height = itemHeight
        return NormalAutomationManageViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bindData = getItem(position)
        L.i(
            TAG,
            "onBindViewHolder, holder.itemView: ${holder.itemView}, position: $position, bindData name: ${bindData.name}"
        )
        (holder as NormalAutomationManageViewHolder).binding(bindData)
    }

    companion object {
        const val TAG = "NormalAutomationManageAdapter"
        /**
         * Computed once, when the companion is first used. The dimension expression is passed to
         * UIBizComponentUtils, and the resulting value is truncated to whole pixels.
         */
        private val itemHeight = UIBizComponentUtils.calculateDimenExpressionPixel(
            "P4+T7.h+T7.h+T3.h+P4+P4+I5+P4"
        ).toInt()
    }
}
