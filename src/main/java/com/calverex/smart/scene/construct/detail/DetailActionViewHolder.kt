/*
 * Fills one action row from an ActionItem and forwards taps to the callback given at construction.
 * Colors, arrow image, alpha, title, icon and listener are all set again on every bind, because a
 * recycled row keeps whatever the previous item left on it.
 */
package com.calverex.smart.scene.construct.detail

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.construct.databinding.DetailActionItemBinding
import com.calverex.smart.scene.model.action.ActionItem
import com.calverex.smart.theme.R
import com.calverex.smart.uicommoncomponents.R as ArrowR

class DetailActionViewHolder(
    private val binding: DetailActionItemBinding,
    private val onActionClickListener: (ActionItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun binding(actionItem: ActionItem) {
        with(binding.cellDetailAction) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.thing_theme_color_b4))
            titleView?.setTextColor(ContextCompat.getColor(context, R.color.thing_theme_color_b4_n1))
            // A manual scene with an appPushTrigger action, or any disabled action, gets the
            // attention icon, and its title, icon and arrow are dimmed to 0.4. The else branch
            // puts them back to full opacity, so a reused row does not stay dimmed.
            if ((actionItem.isManual && actionItem.actionType == "appPushTrigger") || actionItem.disable) {
                setArrowImage(
                    com.calverex.smart.scene.business.R.drawable.scene_ic_attention,
                )
                titleView?.alpha = 0.4f
                iconView?.alpha = 0.4f
                findViewById<View>(ArrowR.id.arrowView)?.alpha = 0.4f
            } else {
                setArrowImage(
                    ArrowR.drawable.thing_common_cell_ic_arrow_24dp,
                    ContextCompat.getColor(context, R.color.thing_theme_color_b4_n6)
                )
                titleView?.alpha = 1f
                iconView?.alpha = 1f
                findViewById<View>(ArrowR.id.arrowView)?.alpha = 1f
            }
        }

        // clientCommon actions take title and icon from extendItem. Other actions pass actionName
        // to getString, so it must be a valid string resource ID.
        if (actionItem.actionType == "clientCommon") {
            binding.cellDetailAction.setTitle(
                actionItem.extendItem?.title
            )
            binding.cellDetailAction.setIcon(actionItem.extendItem?.iconUrl)
        } else {
            binding.cellDetailAction.setTitle(
                binding.cellDetailAction.context.getString(
                    actionItem.actionName
                )
            )
            binding.cellDetailAction.setIcon(actionItem.actionIcon)
        }
        // The listener is replaced on each bind, so a tap reports the item bound most recently.
        binding.root.setOnClickListener {
            onActionClickListener(actionItem)
        }
    }
}
