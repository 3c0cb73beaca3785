package com.calverex.smart.scene.edit.plug.api.action.bean

/** One kind of linkage action (run a scene, switch an automation, a light scene) with how many it offers. */
data class ActionLinkeageBean(
    val name: String,
    val number: Int,
    val enable: Boolean,
    val type: String,
)
