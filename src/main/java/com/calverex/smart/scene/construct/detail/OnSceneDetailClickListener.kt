package com.calverex.smart.scene.construct.detail

/** A tap on one of the edit page's condition or action rows, by its position. */
interface OnSceneDetailClickListener {
    fun onConditionClick(index: Int)

    fun onActionClick(index: Int)
}
