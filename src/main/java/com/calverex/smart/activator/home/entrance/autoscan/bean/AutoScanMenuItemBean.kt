package com.calverex.smart.activator.home.entrance.autoscan.bean

/**
 * One row the auto scan view model builds for the list (its [tag] says which: searching title,
 * Wi-Fi, Bluetooth, gateway, failure), before it becomes the row's UI bean.
 */
data class AutoScanMenuItemBean(
    val title: String? = null,
    val subtitle: String? = null,
    val content: String? = null,
    val tag: String? = null,
    val iconRes: Int? = null,
    val iconFont: String? = null,
    val leadingIcon: String? = null,
    val trailingFirstIcon: String? = null,
    val trailingSecondIcon: String? = null,
    val trailingText: String? = null,
    val helperText: String? = null,
    val showWarningIc: Boolean = false,
    val titleColor: Int? = null,
    val status: Int = 0
)
