/*
 * Context helpers: one resolves a theme attribute into a TypedValue, and the others unwrap
 * ContextWrapper layers to find the hosting Activity or FragmentActivity, or return null.
 */
package com.calverex.smart.album.extend

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.fragment.app.FragmentActivity

fun Context.getTypedValueByAttribute(@AttrRes attributeId: Int): TypedValue {
    return TypedValue().apply { theme.resolveAttribute(attributeId, this, true) }
}

fun Context.getActivity(): Activity? {
    var context = this
    // Follows baseContext links until one is an Activity; reaching a context that is not a wrapper
    // ends the walk with null.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

fun Context.getFragmentActivity(): FragmentActivity? {
    return when (val activity = getActivity()) {
        is FragmentActivity -> activity
        else -> null
    }
}
