package com.calverex.smart.scene.home.optimize

/** The list's filter row was tapped. */
interface OnFilterClickListener {
    fun launchFilter()
}

/** The empty list's add button was tapped. */
interface OnSceneAddClickListener {
    fun launchAddScene()
}

/** The invalid scenes tip was tapped. */
interface OnInvalidTipClickListener {
    fun launchSceneInvalidDialogActivity()
}
