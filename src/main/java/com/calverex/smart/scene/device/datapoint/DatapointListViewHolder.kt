/*
 * Binds one DeviceActionDetailBean into the datapoint list cell. It sets the title, then dims and
 * disables the row or restores it according to isHasChoose, then fills the info area according to
 * function type and currentValue. Both branches of the chosen check set the arrow, alpha and
 * clickability, so a recycled row does not keep an earlier item's state for those.
 */
package com.calverex.smart.scene.device.datapoint

import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.ColorUtil
import com.calverex.smart.scene.device.databinding.ActionDatapointListItemBinding
import com.calverex.smart.scene.model.device.DpCodeType
import com.calverex.smart.scene.model.device.DeviceActionDetailBean

class DatapointListViewHolder(
    private val binding: ActionDatapointListItemBinding,
    private val onFunctionClickInvoke: (deviceActionDetailBean: DeviceActionDetailBean) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun binding(item: DeviceActionDetailBean) {
        // The listener is set before isClickable below because setOnClickListener makes the view
        // clickable again; otherwise chosen items would still respond.
        binding.root.setOnClickListener {
            onFunctionClickInvoke(item)
        }
        binding.cellDatapointList.title = item.functionName
        if (item.isHasChoose){
            binding.cellDatapointList.showArrow = false
            // Items that are already chosen are shown at 20% opacity and cannot be picked again.
            binding.root.alpha = 0.2f
            binding.root.isClickable = false
        }else{
            binding.cellDatapointList.showArrow = true
            binding.root.alpha = 1f
            binding.root.isClickable = true
        }
        if (item.currentValue != null) {
            // Only the light and common types set the info area here.
            when (item.functionType) {
                DpCodeType.FUNCTION_TYPE_LIGHT.type -> {
                    // 4: custom view info type
                    binding.cellDatapointList.infoType = 4
                    binding.cellDatapointList.setInfoCustomView(
                        ImageView(MicroContext.getApplication()).also {
                            it.setImageResource(R.drawable.action_light_show_circle)
                            // The string form of currentValue is read as a hex color to tint the
                            // circle icon.
                            it.setColorFilter(ColorUtil.hexStringToColor(item.currentValue.toString()))
                        })
                }
                DpCodeType.FUNCTION_TYPE_COMMON.type -> {
                    // 0: text info type
                    binding.cellDatapointList.infoType = 0
                    binding.cellDatapointList.infoTextByDynamic =
                        item.currentValue.toString()
                }
            }

        } else {
            // With no current value, the text info type is set and both the info text and the
            // caption are cleared.
            binding.cellDatapointList.infoType = 0
            binding.cellDatapointList.infoText = ""
            binding.cellDatapointList.caption = ""
        }
    }
}
