/*
 * Builds one row of the Zigbee validation result list. The label is the device's first room name,
 * its entity name and its action display pairs. A close or tick icon shows the success flag, and
 * the status line shows an optional string resource.
 */
package com.calverex.smart.scene.construct.zigbee

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.construct.databinding.SceneDialogZigbeeValidateResultItemBinding
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultItemBean
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.IconView

internal class SceneZigbeeValidateDialogViewHolder(private val binding: SceneDialogZigbeeValidateResultItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun binding(sceneZigbeeValidateDialogBean: ValidateSceneResultItemBean) {
        val showText = StringBuilder()
        // With no entity id, or a device with no room, the label starts directly with the entity
        // name.
        sceneZigbeeValidateDialogBean.sceneAction.entityId?.let {
            val roomName = RelationUtil.queryRoomNameByDevice(it)
            if (roomName.isNotEmpty()) {
                showText.append(roomName[0]).append(" ")
            }
        }
        showText.append(sceneZigbeeValidateDialogBean.sceneAction.entityName).append(" ")
        // For each non-null value of the display map, its first two elements are appended as
        // "first:second"; the keys are ignored.
        sceneZigbeeValidateDialogBean.sceneAction.actionDisplayNew?.forEach { (_, u) ->
            u?.let {
                showText.append(u[0]).append(":").append(u[1])
            }
        }
        binding.tvDevName.text = showText
        // The progress bar is hidden on every bind, so a bound row shows only the final state.
        binding.pbSceneExecute.isVisible = false
        if (sceneZigbeeValidateDialogBean.success.not()) {
            binding.ivDevIcon.setData(
                IconView.IconType.CLOSE,
                ThingTheme.B4().n6
            )
        } else {
            binding.ivDevIcon.setData(IconView.IconType.TICK, ThingTheme.m3)
        }
        binding.tvSceneStatus.isVisible = true
        // The status text is taken from the error resource when one is present. Otherwise the view
        // is cleared.
        binding.tvSceneStatus.text = sceneZigbeeValidateDialogBean.errMsgRes?.let { binding.root.context.resources.getString(it) } ?: ""
    }

}
