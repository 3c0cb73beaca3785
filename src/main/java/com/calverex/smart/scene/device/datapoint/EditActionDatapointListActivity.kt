/*
 * Runs two coroutines tied to the started state. One keeps feeding the loaded function list to a
 * collector. The other waits for the first edit signal, then picks the edited function from the
 * list's current value and either asks the view model for its dialog or shows a toast and closes.
 */
package com.calverex.smart.scene.device.datapoint

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.device.databinding.EditActionDatapointListActivityBinding
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.first

/**
 * Edits one existing device action: no list of its own. Once the device's functions are loaded
 * (the view model's autoShowEditDialog, fed by [DeviceActionDataCollector]), the edited function's
 * value dialog (or step chooser) opens straight away and the page closes with the result.
 */
@AndroidEntryPoint
class EditActionDatapointListActivity : Hilt_EditActionDatapointListActivity() {
    companion object {
        /**
         * Puts each argument into the intent as an extra, with the device type stored by its enum
         * name. The defaults are an empty device id and a biz type of 128.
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
            val intent = Intent(context, EditActionDatapointListActivity::class.java).apply {
                putExtra(EXTRA_DEVICE_ID, deviceId)
                putExtra(EXTRA_DEVICE_TYPE, deviceType.name)
                putExtra(EXTRA_SCENE_ACTION, sceneAction)
                putExtra(EXTRA_ACTION_INDEX, actionIndex)
                putExtra(EXTRA_IS_FROM_RN, isFromRN)
                putExtra(EXTRA_BIZ_TYPE, bizType)
                putExtra(EXTRA_ZIGBEE_DEV_ID, zigbeeDevId)
            }
            // launch returns Unit, never null, so startActivity runs only when no result launcher
            // was given, and the caller then gets no result back.
            resultLauncher?.launch(intent) ?: context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(EditActionDatapointListActivityBinding.inflate(layoutInflater).root)
        // launchWhenStarted suspends the collection while the page is stopped and resumes it when
        // the page starts again.
        lifecycleScope.launchWhenStarted { viewModel.deviceActionDataList.collect(DeviceActionDataCollector(viewModel)) }
        lifecycleScope.launchWhenStarted {
            // Suspends until the first value arrives. The value itself is ignored, because only
            // its arrival starts the edit.
            viewModel.autoShowEditDialog.first()
            viewModel.closeAutoShowEditDialogChannel()
            // Reads the list's current value instead of waiting for a new one. Anything other than
            // Result.Success gives an empty list, which leads to the toast and finish below.
            val functions = (viewModel.deviceActionDataList.value as? Result.Success)?.data.orEmpty()
            // The function the action sets: marked as edited when loaded, else the one holding its dps.
            val edited = functions.firstOrNull { it.isHasEdit } ?: functions.firstOrNull { function ->
                function.deviceActionDataList.any { sceneAction?.executorProperty?.containsKey(it.dpId.toString()) == true }
            }
            // With executorProperty {"20": true} and no function marked as edited, the function
            // holding dp 20 is chosen. A null sceneAction, or no dp id found among its keys,
            // leaves edited null.
            if (edited != null) {
                viewModel.needShowStepCapacityDialog(edited)
            } else {
                UIUtil.showToast(
                    this@EditActionDatapointListActivity,
                    getString(com.calverex.smart.scene.business.R.string.thing_loading_failed_please_try_again_later),
                    ThingCommonToastStyleEnum.ERROR
                )
                // Closes right after the toast, since the page has nothing else to show without an
                // edited function.
                finish()
            }
        }
    }
}
