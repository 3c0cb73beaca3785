/*
 * Draws one push option as a cell with an icon, a name, a checkbox image and a caption, and sends
 * row clicks back with the item that is bound to it.
 */
package com.calverex.smart.scene.action.push

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.action.databinding.MessagePushItemBinding
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.getIcon
import com.calverex.smart.scene.business.extensions.getName
import com.calverex.smart.scene.model.action.PushItemData

class MessagePushViewHolder(
    private val binding: MessagePushItemBinding,
    private val onPushClickListener: (pushItem: PushItemData) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Only checked rows show a caption: contacts while uses remain (lastTimes > 0) and unableTip
     * otherwise. An unchecked row's caption is cleared.
     */
    fun binding(pushItemData: PushItemData) {
        binding.cellMessagePush.apply {
            showIcon = true
            infoType = 3
            setIcon(pushItemData.getIcon())
            title = context.getString(pushItemData.getName())
            // The checkbox image follows the checked flag, so a change in selection shows only
            // after a list with the new flag is submitted to the adapter.
            setInfoFunctionButtonImage(ContextCompat.getDrawable(
                context,
                if (pushItemData.checked) R.drawable.scene_ic_checkbox_checked else R.drawable.scene_ic_checkbox_uncheck
            ))
            if (pushItemData.checked) {
                caption = if (pushItemData.lastTimes > 0) pushItemData.contacts else pushItemData.unableTip
            } else {
                caption = ""
            }
        }

        // The listener is set again on each bind, so a recycled view reports the item bound most
        // recently rather than the one it first showed.
        binding.root.setOnClickListener {
            onPushClickListener.invoke(pushItemData)
        }
    }
}
