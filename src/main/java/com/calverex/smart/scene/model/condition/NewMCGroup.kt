package com.calverex.smart.scene.model.condition

/**
 * A multi-control group a device's dp belongs to (a switch bound to others).
 */
data class NewMCGroup(val id: Long?, val groupName: String?)
