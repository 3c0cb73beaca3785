package com.calverex.smart.activator.ui.kit.extension

import android.content.Context

/** The string of this resource id. */
fun Int.res2String(context: Context): String = context.getString(this)
