package com.calverex.smart.activator.search.result.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * What a pairing error code means for the user: a title, how the failure page shows it
 * (displayType 0 plain, 1 code as title, 2 title with reasons) and the hint rows to check.
 */
data class ErrorInfoBean(
    val code: String? = null,
    var errorTitle: String? = null,
    var displayType: Int = 0,
    var errorContents: List<ErrorDisplayBean>? = null
) : java.io.Serializable {

    val errorCode: String?
        get() = code

    /** One hint row: its icon and its text. */
    data class ErrorDisplayBean(@DrawableRes val iconRes: Int, @StringRes val contentRes: Int) : java.io.Serializable
}
