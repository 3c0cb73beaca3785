package com.calverex.smart.widget.common.dialog

import android.content.Context
import android.view.View

/**
 * Builds the body of a common dialog.
 */
interface IContentViewProvider {
    fun getContentView(context: Context): View
}
