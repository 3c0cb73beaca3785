package com.ty.treeow.ui.pop

/**
 * Receives the add-equipment and scan choices made in HomeMenuPopWindow.
 */
interface PopOpCallBlack {
    fun onAddEquipment()
    fun onScan()
}
