package com.ty.treeow.ui.pop

/**
 * Receives the management and list-style choices made in HomeMoreOperatePopWindow.
 */
interface PopMoreOpCallBlack {
    fun deviceManager()
    fun roomManager()
    fun onDevListStyle(style: Int=1)
}
