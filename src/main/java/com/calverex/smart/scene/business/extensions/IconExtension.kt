package com.calverex.smart.scene.business.extensions

import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition

// The rows' icons in property form (the lists read them so): the cloud's icon url, else the local icon.

val SceneAction.cloudIcon: String?
    @JvmName("actionCloudIcon") get() = getCloudIcon()

val SceneAction.localIcon: Int
    @JvmName("actionLocalIcon") get() = getLocalIcon()

val SceneCondition.cloudIcon: String?
    @JvmName("conditionCloudIcon") get() = getCloudIcon()

val SceneCondition.localIcon: Int
    @JvmName("conditionLocalIcon") get() = getLocalIcon()
