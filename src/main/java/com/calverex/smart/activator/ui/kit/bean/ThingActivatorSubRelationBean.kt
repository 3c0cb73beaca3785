package com.calverex.smart.activator.ui.kit.bean

/** A room (sub-space) of the home a paired device can go to. */
data class ThingActivatorSubRelationBean(val id: Long, val name: String?) : java.io.Serializable
