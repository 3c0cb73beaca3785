package com.calverex.smart.scene.edit.plug.api.action.bean

import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.SceneType

/** The action pages' router parameters (what each page is opened with). */

/** The delay page: the action being edited (index and action; none for a new one), and the panel's business type. */
data class DelayActionRouter(
    val index: Int? = null,
    val sceneAction: SceneAction? = null,
    val isFromRn: Boolean = false,
    val bizType: Int? = 128
)

/** The linkage kind list: a panel's chosen actions (JSON) and scene type, when a panel opens it. */
data class LinkageTypeListRouter(
    val rnCheckedActionArrayStr: String? = null,
    val rnSmartType: SceneType? = null,
    val isFromRn: Boolean = false
)

/** The notification page: the notification kinds (action executors) already chosen. */
class MessagePushRouter(val checkedList: Array<String>? = null, val isFromRn: Boolean = false)

/** The linkage chooser: scenes ([SceneType.SCENE_TYPE_MANUAL]) or automations, with a panel's chosen actions (JSON). */
data class ChooseActionRouter(
    val sceneType: SceneType,
    val actionListJson: String? = null,
    val isFromRn: Boolean = false
)
