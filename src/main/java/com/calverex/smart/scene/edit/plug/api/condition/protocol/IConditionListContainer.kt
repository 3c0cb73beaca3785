package com.calverex.smart.scene.edit.plug.api.condition.protocol

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.edit.plug.api.condition.bean.ExternalSceneConditionRouter
import com.calverex.smart.scene.model.condition.ConditionItem

/** A host app's conditions: it may rework the offered condition kinds and opens the pages of its own kinds. */
interface IConditionListContainer {
    fun getSceneConditionList(list: List<ConditionItem>): List<ConditionItem>

    fun launchExternalSceneConditionActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        router: ExternalSceneConditionRouter,
    )
}
