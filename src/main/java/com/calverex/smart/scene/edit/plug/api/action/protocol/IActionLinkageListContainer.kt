package com.calverex.smart.scene.edit.plug.api.action.protocol

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.edit.plug.api.action.bean.ActionLinkeageBean
import com.calverex.smart.scene.edit.plug.api.action.bean.ExternalLinkageRouter

/** A host app's linkage actions: it may rework the offered linkage kinds and opens their pages. */
interface IActionLinkageListContainer {
    fun getActionLinkedList(list: MutableList<ActionLinkeageBean>): MutableList<ActionLinkeageBean>

    fun launchExternalLinkageActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        router: ExternalLinkageRouter,
    )
}
