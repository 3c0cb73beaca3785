package com.calverex.smart.activator.search.result.util

import com.calverex.smart.activator.ui.kit.bean.ThingActivatorSubRelationBean

/** A room of the home on the room chooser of a paired device, and whether it is the chosen one. */
class RelationBean(val bean: ThingActivatorSubRelationBean, var isChoose: Boolean = false) : java.io.Serializable
