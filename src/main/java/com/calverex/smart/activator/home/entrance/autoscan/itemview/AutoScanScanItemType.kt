package com.calverex.smart.activator.home.entrance.autoscan.itemview

/** Which block of the auto scan page an item view is. */
enum class AutoScanScanItemType {
    SEARCH_DEVICE_SUCCESS_ITEM,
    SEARCH_DEVICE_FAILURE_ITEM,
    BLUE_MULT_SEARCH_DEVICE_SUCCESS_ITEM
}
