package com.calverex.smart.scene.base.bean

import com.calverex.sdk.scene.bean.SceneBean
import java.io.Serializable

/** A saved scene in the older form, as the edit page returns it to "createBizScene" callers. */
class SmartSceneBean(val sceneBean: SceneBean?) : Serializable
