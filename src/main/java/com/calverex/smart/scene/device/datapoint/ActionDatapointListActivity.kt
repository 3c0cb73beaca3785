/*
 * Screen that lists a device's action datapoints for scene editing and lets the user pick one
 * before pressing next. Callers open it through the companion launchers, which pack device and
 * action details into Intent extras and start it either for a result or as a plain activity. In
 * onCreate the toolbar and a DatapointListAdapter are set up first. Then, while started, the
 * screen collects viewModel.deviceActionDataList, mapping its Loading, Success and Error states to
 * a page spinner, a new list or an error toast.
 */
package com.calverex.smart.scene.device.datapoint

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.device.databinding.ActionDatapointListActivityBinding
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.device.DeviceActionDetailBean
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActionDatapointListActivity : Hilt_ActionDatapointListActivity() {
    companion object {
        /**
         * Log tag used when a datapoint row is clicked.
         */
        private const val TAG = "EditScene_ActionDatapointListActivity"

        /**
         * Older entry point without the Zigbee device id parameter; it delegates to the full
         * launcher.
         */
        @Deprecated(
            message = "not recommend to use",
            replaceWith = ReplaceWith("launchActionDatapointList(context, deviceId, deviceType, actionIndex, sceneAction, resultLauncher, isFromRN, bizType)")
        )
        fun launchActionDatapointList(
            context: Context,
            deviceId: String? = "",
            deviceType: DeviceType = DeviceType.COMMON_DEVICE,
            actionIndex: Int? = null,
            sceneAction: SceneAction? = null,
            resultLauncher: ActivityResultLauncher<Intent>? = null,
            isFromRN: Boolean = false,
        ) {
            // Passes bizType 128 and zigbeeDevId null explicitly, the same values as the full
            // launcher's defaults, so both overloads build the same Intent for the same other
            // arguments.
            launchActionDatapointList(
                context,
                deviceId,
                deviceType,
                actionIndex,
                sceneAction,
                resultLauncher,
                isFromRN,
                128,
                null
            )
        }

        /**
         * Builds the launch Intent; all optional arguments have defaults, so a call with only
         * context opens the screen with deviceId "" and COMMON_DEVICE.
         */
        fun launchActionDatapointList(
            context: Context,
            deviceId: String? = "",
            deviceType: DeviceType = DeviceType.COMMON_DEVICE,
            actionIndex: Int? = null,
            sceneAction: SceneAction? = null,
            resultLauncher: ActivityResultLauncher<Intent>? = null,
            isFromRN: Boolean = false,
            bizType: Int? = 128,
            zigbeeDevId: String? = null,
        ) {
            val intent = Intent(context, ActionDatapointListActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                // The enum is sent by its name string, so the receiving side must turn it back
                // into a DeviceType by that exact name.
                putExtra("extra_device_type", deviceType.name)
                putExtra("extra_scene_action", sceneAction)
                putExtra("extra_action_index", actionIndex)
                putExtra("extra_is_from_rn", isFromRN)

                putExtra("extra_biz_type", bizType)
                putExtra("extra_zigbee_dev_id", zigbeeDevId)
            }
            // launch returns Unit, so the elvis branch runs only when resultLauncher is null; in
            // that case the screen is started without any way to return a result to the caller.
            resultLauncher?.launch(intent) ?: context.startActivity(intent)
        }
    }

    /**
     * Assigned at the start of onCreate, before any view access; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActionDatapointListActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActionDatapointListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Back simply finishes without a result; the bold Next text action calls onNextClick.
        binding.toolbar
            .setTitle(com.calverex.smart.scene.business.R.string.thing_smart_scene_choose_func)
            .addBackAction { finish() }
            .addRightAction(
                ToolbarBean(
                    ToolbarActionType.Text,
                    com.calverex.smart.scene.business.R.string.next,
                    TextType.Bold,
                ) { onNextClick() }
            )

        // Each row click logs the datapoint's edit flag and current value, then hands the
        // datapoint to the view model to decide whether a step dialog is needed.
        val datapointListAdapter = DatapointListAdapter { datapoint: DeviceActionDetailBean ->
            L.d(
                TAG,
                "onDatapointClickInvoke, hasEdit: ${datapoint.isHasEdit}, value: ${datapoint.currentValue}"
            )
            viewModel.needShowStepCapacityDialog(datapoint)
        }

        binding.rvDatapoint.adapter = datapointListAdapter
        // Removing the item animator turns off RecyclerView change animations when rows are
        // updated.
        binding.rvDatapoint.itemAnimator = null

        // Collection is suspended while the activity is below STARTED and resumes when it is
        // started again; it stops when the lifecycle is destroyed.
        lifecycleScope.launchWhenStarted {
            viewModel.deviceActionDataList.collect { result ->
                when (result) {
                    is Result.Success -> {
                        ProgressUtils.hideLoadingViewInPage()
                        datapointListAdapter.submitList(result.data)
                    }

                    is Result.Error -> {
                        // The spinner is hidden on errors as well, so it never stays over a failed
                        // load.
                        ProgressUtils.hideLoadingViewInPage()
                        UIUtil.showToast(
                            this@ActionDatapointListActivity,
                            getString(com.calverex.smart.scene.business.R.string.thing_loading_failed_please_try_again_later),
                            ThingCommonToastStyleEnum.ERROR
                        )
                    }

                    // Loading is matched as an object, not with is; any other Result kinds fall
                    // into the empty else branch and are ignored.
                    Result.Loading -> {
                        ProgressUtils.showLoadViewInPage(this@ActionDatapointListActivity)
                    }

                    else -> {}
                }
            }
        }
    }
}
