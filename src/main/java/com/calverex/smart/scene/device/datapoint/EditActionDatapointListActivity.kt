package com.calverex.smart.scene.device.datapoint

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.device.databinding.EditActionDatapointListActivityBinding
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.DeviceType
import dagger.hilt.android.AndroidEntryPoint

/**
 * Edits one existing device action: no list of its own, the base opens the edited function's value
 * dialog (or step chooser) straight away and closes with the result.
 */
@AndroidEntryPoint
class EditActionDatapointListActivity : Hilt_EditActionDatapointListActivity() {
    companion object {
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
            resultLauncher?.launch(intent) ?: context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(EditActionDatapointListActivityBinding.inflate(layoutInflater).root)
    }
}
