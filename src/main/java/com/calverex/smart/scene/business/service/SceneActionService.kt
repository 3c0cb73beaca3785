package com.calverex.smart.scene.business.service

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.SceneType

/** The scene bundle's action pages (delay, message push, linkage). */
abstract class SceneActionService : MicroService() {

    /** The delay page, for a new delay or the action at [index] of the scene being edited. */
    abstract fun launchDelayActivity(
        context: Context,
        index: Int? = null,
        resultLauncher: ActivityResultLauncher<Intent?>? = null,
        sceneAction: SceneAction? = null,
        isFromRn: Boolean = false
    )

    /** The notification page; [checkTypes] are the notification executors already chosen. */
    abstract fun launchMessagePushActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent?>? = null,
        checkTypes: Array<String>? = null,
        isFromRn: Boolean = false
    )

    /** The linkage kind list (run a scene, switch an automation, light scenes, plugged kinds). */
    abstract fun launchLinkageTypeListActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent?>? = null,
        rnCheckedActionArrayStr: String? = null,
        rnSmartType: SceneType? = null,
        isFromRn: Boolean = false
    )

    /** The linkage chooser of the home's scenes or automations ([sceneType]). */
    abstract fun launchChooseLinkageActivity(
        context: Context,
        sceneType: SceneType,
        resultLauncher: ActivityResultLauncher<Intent?>? = null,
        actionListJson: String? = null,
        isEdit: Boolean = false,
        isFromRn: Boolean = false
    )
}
