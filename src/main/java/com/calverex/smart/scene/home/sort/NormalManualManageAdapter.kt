/*
 * Binds a list of manual scenes to fixed-height cards in a RecyclerView and hands each card's data
 * to NormalManualManageViewHolder. ListAdapter compares items with ManualManageDiff, and each new
 * card gets an attach-state listener built around one shake animation that the whole adapter
 * shares. Card clicks go to the listener passed to the constructor.
 */
package com.calverex.smart.scene.home.sort

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.home.R
import com.calverex.smart.scene.home.databinding.ThingSceneManualCardManageBinding
import com.calverex.smart.scene.model.manage.NormalSceneChooseItem
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils

class NormalManualManageAdapter(private val listener: OnManualManageClickListener) :
    ListAdapter<NormalSceneChooseItem, RecyclerView.ViewHolder>(ManualManageDiff) {

    /**
     * Loaded once from the application context, so every card's AnimationScheduler gets this same
     * Animation instance.
     */
    private val shakeAnimation: Animation = AnimationUtils.loadAnimation(
        MicroContext.getApplication() as Context, R.anim.scene_manage_card_shake
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        L.d(TAG, "onCreateViewHolder, parentId: ${parent.id}, viewType: $viewType, itemHeight: $itemHeight")
        val binding = ThingSceneManualCardManageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        binding.root.addOnAttachStateChangeListener(AnimationScheduler(shakeAnimation))
        // Inflating with the parent but attachToRoot false gives the root layout params from the
        // parent, which is why this assignment works; every card gets the same height.
        binding.root.layoutParams.height = itemHeight
        return NormalManualManageViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val manualScene = getItem(position)
        L.i(
            TAG,
            "onBindViewHolder, holder.itemView: ${holder.itemView}, position: $position, bindData name: ${manualScene.name}"
        )
        // The cast holds only because onCreateViewHolder returns nothing but
        // NormalManualManageViewHolder; any other holder type would throw ClassCastException here.
        val viewHolder = (holder as NormalManualManageViewHolder)
        viewHolder.binding(manualScene)
    }

    /**
     * itemHeight is computed on first use of the companion and then shared by all adapters; toInt
     * drops any fractional pixels of the dimension expression.
     */
    companion object {
        const val TAG = "NormalManualManageAdapter"

        // 计算卡片的高度
        private val itemHeight: Int =
            UIBizComponentUtils.calculateDimenExpressionPixel("P3+IC4+P4+P4+T6.h+P1+T3.h+P3").toInt()
    }
}
