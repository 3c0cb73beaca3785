// Stand-in for the scene SDK's compatibility converter (the SDK is not in this build): turns the
// scene pages' NormalScene into the older SceneBean form that "createBizScene" callers receive.
package com.calverex.sdk.scene.utils

import com.calverex.sdk.scene.bean.SceneBean
import com.calverex.smart.scene.model.NormalScene

object CovertCompatUtil {
    @JvmStatic
    fun normalSceneToSceneBean(scene: NormalScene?, withRules: Boolean): SceneBean? = scene?.let {
        SceneBean().apply {
            id = it.id
            name = it.name
            enabled = it.isEnabled
            matchType = it.matchType
            coverIcon = it.coverIcon
            displayColor = it.displayColor
            if (withRules) {
                conditionCount = it.conditions?.size ?: 0
                actionCount = it.actions?.size ?: 0
            }
        }
    }
}
