package com.calverex.smart.dpcore.datasource.source

/**
 * Told when a tab of the home page's pager is selected.
 */
interface OnTab2ChangeCallback {
    fun onTabSelected(position: Int)
}
