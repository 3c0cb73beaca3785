package com.calverex.smart.activator.matter.ui.adapter

/** A permission the pairing lacks: its kind (100 location, 101 Bluetooth, 102 Wi-Fi), title and explanation. */
data class PermissionDisplayInfo(val type: Int, val titleRes: Int, val contentRes: Int)
