package com.calverex.smart.scene.action.aircaft

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.edit.plug.api.action.AbsPlugSceneActionService
import com.calverex.smart.scene.edit.plug.api.action.bean.ActionLinkeageBean
import com.calverex.smart.scene.edit.plug.api.action.bean.ExternalLinkageRouter
import com.calverex.smart.scene.edit.plug.api.action.bean.ExternalSceneActionRouter
import com.calverex.smart.scene.edit.plug.api.action.protocol.IActionLinkageListContainer
import com.calverex.smart.scene.edit.plug.api.action.protocol.IActionListContainer
import com.calverex.smart.scene.model.action.ActionItem

/**
 * The bundle's own scene action plug service (route table): this app adds no action or linkage kinds
 * of its own, so the offered kinds stay the bundle's and no external action page exists to open.
 */
class DefaultPlugSceneActionServiceImpl : AbsPlugSceneActionService() {
    override val actionListContainer: IActionListContainer = object : IActionListContainer {
        override fun getSceneActionList(list: List<ActionItem>): List<ActionItem> = list

        override fun launchExternalSceneActionActivity(
            context: Context,
            resultLauncher: ActivityResultLauncher<Intent>?,
            router: ExternalSceneActionRouter,
        ) = Unit
    }

    override val actionLinkageListContainer: IActionLinkageListContainer = object : IActionLinkageListContainer {
        override fun getActionLinkedList(list: MutableList<ActionLinkeageBean>): MutableList<ActionLinkeageBean> = list

        override fun launchExternalLinkageActivity(
            context: Context,
            resultLauncher: ActivityResultLauncher<Intent>?,
            router: ExternalLinkageRouter,
        ) = Unit
    }
}
