/*
 * Shows manual scenes in the same way as the first adapter, but inflates the V6 card layout and
 * wraps it in NormalManualManageViewHolderV6. The fixed height from PadSceneUtil is applied to the
 * holder's delegate component view, not to the root, and only when the holder's v6 flag is true.
 * The adapter shares one shake animation across all cards and passes clicks to the listener given
 * at construction.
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
import com.calverex.smart.scene.business.util.PadSceneUtil
import com.calverex.smart.scene.home.R
import com.calverex.smart.scene.home.databinding.ThingSceneManualCardManageV6Binding
import com.calverex.smart.scene.model.manage.NormalSceneChooseItem

class NormalManualManageAdapterV6(private val listener: OnManualManageClickListener) :
    ListAdapter<NormalSceneChooseItem, RecyclerView.ViewHolder>(ManualManageDiff) {

    /**
     * One Animation instance, loaded from the application context, is shared by the
     * AnimationScheduler of every card.
     */
    private val shakeAnimation: Animation = AnimationUtils.loadAnimation(
        MicroContext.getApplication() as Context, R.anim.scene_manage_card_shake
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        L.d(
            TAG,
            "onCreateViewHolder, parentId: ${parent.id}, viewType: $viewType, itemHeight: $itemHeight"
        )
        val binding = ThingSceneManualCardManageV6Binding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        binding.root.addOnAttachStateChangeListener(AnimationScheduler(shakeAnimation))
        val v6ViewHolder = NormalManualManageViewHolderV6(binding, listener)
        // v6 is fixed in the holder's init; when it is false or componentView is null, no height
        // is set and the layout's own height stays.
        if (v6ViewHolder.v6) {
            v6ViewHolder.componentView?.let { it.layoutParams.height = itemHeight }
        }
        // This logs the root's height, which this method never changes, so it shows the inflated
        // value rather than itemHeight.
        L.d(
            TAG,
            "onCreateViewHolder, v6: ${v6ViewHolder.v6}, cell height: ${binding.root.layoutParams.height}"
        )
        return v6ViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val manualScene = getItem(position)
        L.i(
            TAG,
            "onBindViewHolder, holder.itemView: ${holder.itemView}, position: $position, bindData name: ${manualScene.name}"
        )
        // Safe only because onCreateViewHolder always returns NormalManualManageViewHolderV6;
        // another holder type would throw ClassCastException.
        val viewHolder = (holder as NormalManualManageViewHolderV6)
        viewHolder.binding(manualScene)
    }

    companion object {
        const val TAG = "NormalManualManageAdapterV6"
        /**
         * Read once when the companion is first used, so all instances share this height.
         */
        private val itemHeight: Int = PadSceneUtil.getOneClickCardV6Height()
    }
}
