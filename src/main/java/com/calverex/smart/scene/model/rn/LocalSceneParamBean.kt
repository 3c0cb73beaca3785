package com.calverex.smart.scene.model.rn

import com.calverex.smart.scene.model.constant.PanelType
import java.io.Serializable

/** A scene created from a device's panel: the panel's device and which devices the scene may use. */
data class LocalSceneParamBean(
    val devId: String,
    val panelType: PanelType,
) : Serializable
