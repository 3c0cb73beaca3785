/*
 * Fills one option cell in two shapes: a virtual item becomes a text cell titled with the quoted
 * option name plus a duration label and showing durationTime, while any other item becomes a
 * checkbox cell reflecting checked; a tap reports the option key and the virtual flag.
 */
package com.calverex.smart.scene.device.datapoint.detail

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.device.databinding.OtherDatapointItemBinding

class OtherDatapointViewHolder(
    private val binding: OtherDatapointItemBinding,
    private val onDatapointClickListener: (optionKey: String, virtualItem: Boolean) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun binding(datapointDetail: OptionsUIData) {
        binding.cellOtherDatapoint.apply {
            // virtualItem is nullable, so null is treated like false here and in the click
            // callback.
            if (datapointDetail.virtualItem == true) {
                // text info type
                infoType = 0
                title = "\"${datapointDetail.optionDisplay}\"${
                    MicroContext.getApplication().resources.getString(R.string.thing_scene_dp_duration)
                }"
                // Both branches set title, infoType and showArrow, so a recycled cell that
                // switches type does not keep the previous values.
                showArrow = true
                infoTextView?.text = datapointDetail.durationTime
            } else {
                // function button info type
                infoType = 3
                title = datapointDetail.optionDisplay
                showArrow = false
                setInfoFunctionButtonImage(
                    ContextCompat.getDrawable(
                        context,
                        if (datapointDetail.checked) R.drawable.scene_ic_checkbox_checked
                        else R.drawable.scene_ic_checkbox_uncheck
                    )
                )
            }
        }

        binding.root.setOnClickListener {
            onDatapointClickListener(datapointDetail.optionKey, datapointDetail.virtualItem ?: false)
        }
    }
}
