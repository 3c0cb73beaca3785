package com.calverex.smart.camera.panelimpl.extend

import android.app.Activity
import android.content.Context
import com.calverex.smart.album.extend.getActivity as findActivity

/**
 * The activity behind a context (unwrapping ContextWrappers), or null.
 */
fun Context?.getActivity(): Activity? = this?.findActivity()
