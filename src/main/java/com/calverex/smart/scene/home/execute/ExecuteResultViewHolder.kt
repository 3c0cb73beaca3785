/*
 * Binds one action's execution result into a list row. The row shows the action's title, a
 * description line, an icon and a status area. The description is the action's subtitle, with a
 * delay label in front when the result is under delay. For the "aiAction" executor the description
 * is hidden and the title is centred vertically. The status area is picked by executeStatus: a
 * progress bar while loading, a rotating image during a delay, a warning icon with a message for
 * offline, timeout, failed and removed, and a tick otherwise.
 */
package com.calverex.smart.scene.home.execute

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.cloudIcon
import com.calverex.smart.scene.business.extensions.localIcon
import com.calverex.smart.scene.business.extensions.deviceTypeActions
import com.calverex.smart.scene.business.extensions.subtitle
import com.calverex.smart.scene.business.extensions.title
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.execute.model.ActionExecuteResult
import com.calverex.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.scene.home.databinding.ExecuteResultItemBinding
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.IconView

/**
 * Wraps the row's generated view binding. Rows are recycled, so binding() must run for every item,
 * because it overwrites each view state it touches.
 */
class ExecuteResultViewHolder constructor(
    private val binding: ExecuteResultItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun binding(actionExecuteResult: ActionExecuteResult) {
        val action = actionExecuteResult.action
        binding.tvActionName.text = action.title(binding.tvActionName.context)

        // Each branch sets the description's visibility and adds or removes CENTER_VERTICAL on the
        // title, so a reused row never keeps the layout of its previous item. The cast assumes the
        // title sits inside a RelativeLayout.
        binding.tvActionDescription.text =
            if (actionExecuteResult.underDelay) {
                binding.tvActionDescription.visibility = View.VISIBLE
                (binding.tvActionName.layoutParams as RelativeLayout.LayoutParams).removeRule(
                    RelativeLayout.CENTER_VERTICAL
                )
                // Text is built as delay label, two spaces, then the subtitle, e.g. "<delay label>
                // <subtitle>".
                val descSpannableString = SpannableStringBuilder()
                descSpannableString.append(binding.tvActionDescription.context.getString(R.string.scene_delay))
                    .append("  ").append(
                        action.subtitle(binding.tvActionDescription.context)
                    )
                descSpannableString
            } else {
                // For the "aiAction" executor the description is hidden and the title centred, but
                // the subtitle is still assigned as the description's text by the expression
                // below.
                if (action.actionExecutor == "aiAction") {
                    binding.tvActionDescription.visibility = View.GONE
                    (binding.tvActionName.layoutParams as RelativeLayout.LayoutParams).addRule(
                        RelativeLayout.CENTER_VERTICAL
                    )
                } else {
                    binding.tvActionDescription.visibility = View.VISIBLE
                    (binding.tvActionName.layoutParams as RelativeLayout.LayoutParams).removeRule(
                        RelativeLayout.CENTER_VERTICAL
                    )
                }
                action.subtitle(binding.tvActionDescription.context)
            }

        // A cloud icon URI takes priority, and the local resource is used only when cloudIcon is
        // null.
        if (action.cloudIcon != null) {
            binding.ivActionIcon.setImageURI(action.cloudIcon)
        } else {
            binding.ivActionIcon.setActualImageResource(action.localIcon)
        }
        // A missing entityId becomes an empty id, and the lookup may return null. The null-safe
        // mesh checks below then treat the device as non-mesh.
        val deviceId = action.entityId ?: ""
        val device = DeviceUtil.getDevice(deviceId)
        // Every branch sets the visibility of the progress bar, the status row and the rotating
        // image, so a recycled row shows only the indicator for its current status.
        when (actionExecuteResult.executeStatus) {
            ActionExecuteStatus.EXECUTE_ACTION_RESULT_LOADING -> {
               binding.pbSceneExecute.visibility = View.VISIBLE
               binding.llExecuteStatus.visibility = View.GONE
               binding.ivRotate.visibility = View.GONE
            }
            ActionExecuteStatus.EXECUTE_ACTION_RESULT_DELAY -> {
                binding.ivRotate.visibility = View.VISIBLE
                binding.ivRotate.startAnim()

                binding.llExecuteStatus.visibility = View.GONE
                binding.pbSceneExecute.visibility = View.GONE
            }
            ActionExecuteStatus.EXECUTE_ACTION_RESULT_OFFLINE -> {
                binding.llExecuteStatus.visibility = View.VISIBLE

                // Bluetooth mesh or SIG mesh devices get the gateway-connection message. Any other
                // device, or a null device, gets the plain offline text.
                binding.tvExecuteStatus.setText(
                    if (device?.isBlueMesh == true || device?.isSigMesh == true)
                        R.string.thing_mesh_ble_not_cnnct_gw
                    else
                        R.string.thing_smart_scene_device_offline
                )

                binding.ivExecuteStatus.setData(IconView.IconType.WARN, ThingTheme.m2)
                binding.pbSceneExecute.visibility = View.GONE
                binding.ivRotate.stopAnim()
                binding.ivRotate.visibility = View.GONE
            }
            ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT -> {
                binding.llExecuteStatus.visibility = View.VISIBLE

                // Executors in deviceTypeActions, plus "deviceGroupDpIssue", get the no-response
                // message. Every other executor gets the generic timeout text.
                if (action.actionExecutor in deviceTypeActions ||
                    action.actionExecutor == "deviceGroupDpIssue" ) {
                    binding.tvExecuteStatus.setText(R.string.thing_smart_scene_feedback_no_respond)
                } else {
                    binding.tvExecuteStatus.setText(R.string.scene_execute_timeout)
                }
                binding.ivExecuteStatus.setData(IconView.IconType.WARN, ThingTheme.m2)
                binding.pbSceneExecute.visibility = View.GONE
                binding.ivRotate.stopAnim()
                binding.ivRotate.visibility = View.GONE
            }
            ActionExecuteStatus.EXECUTE_ACTION_RESULT_FAILED -> {
                binding.llExecuteStatus.visibility = View.VISIBLE

                binding.tvExecuteStatus.setText(R.string.scene_execute_failed)
                binding.ivExecuteStatus.setData(IconView.IconType.WARN, ThingTheme.m2)
                binding.pbSceneExecute.visibility = View.GONE
                binding.ivRotate.stopAnim()
                binding.ivRotate.visibility = View.GONE
            }
            ActionExecuteStatus.EXECUTE_ACTION_RESULT_REMOVE -> {
                binding.llExecuteStatus.visibility = View.VISIBLE

                binding.tvExecuteStatus.setText(R.string.thing_smart_scene_device_null)
                binding.ivExecuteStatus.setData(IconView.IconType.WARN, ThingTheme.m2)
                binding.pbSceneExecute.visibility = View.GONE
                binding.ivRotate.stopAnim()
                binding.ivRotate.visibility = View.GONE
            }
            else -> {
                // Any status not matched above shows the tick icon with the m3 colour and empty
                // status text, unlike the warning branches, which use m2.
                binding.llExecuteStatus.visibility = View.VISIBLE

                binding.tvExecuteStatus.text = ""
                binding.ivExecuteStatus.setData(IconView.IconType.TICK, ThingTheme.m3)
                binding.pbSceneExecute.visibility = View.GONE
                binding.ivRotate.stopAnim()
                binding.ivRotate.visibility = View.GONE
            }
        }
    }
}
