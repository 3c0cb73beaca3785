package com.calverex.smart.scene.business.eventbus

/** The scene tab's toolbar head: the current home's id and name. */
class ToolBarHeadModel(val relationPair: Pair<Long, String>)
