package com.calverex.smart.scene.edit.plug.api.construct.bean

import android.os.Bundle
import java.io.Serializable

/** The create guide, with the caller's extras. */
class ConstructGuideRouter(val bundle: Bundle? = null)

/**
 * The edit page: the scene to edit (none: a new one), where it was opened from, the page's parameter
 * (a panel's local scene or gateway-less remote), the request code and the assistant's business type/action.
 */
class SceneDetailRouter(
    val sceneId: String? = null,
    val source: String? = null,
    serializableObj: Serializable? = null,
    val requestCode: Int? = null,
    val bizType: String? = null,
    val bizAction: String? = null
) {
    val param: Serializable? = serializableObj
}

/** The effective period page, with the scene's preconditions as JSON. */
class EffectivePeriodRouter(val preConditionString: String? = null, val isFromRn: Boolean = false)

/** The icon style page, with the current colour and icon. */
class IconStyleRouter(val color: String? = null, val icon: String? = null, val isFromRn: Boolean = false)
