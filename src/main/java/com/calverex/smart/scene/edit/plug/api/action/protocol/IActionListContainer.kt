package com.calverex.smart.scene.edit.plug.api.action.protocol

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.edit.plug.api.action.bean.ExternalSceneActionRouter
import com.calverex.smart.scene.model.action.ActionItem

/** A host app's actions: it may rework the offered action kinds and opens the pages of its own kinds. */
interface IActionListContainer {
    fun getSceneActionList(list: List<ActionItem>): List<ActionItem>

    fun launchExternalSceneActionActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        router: ExternalSceneActionRouter,
    )
}
