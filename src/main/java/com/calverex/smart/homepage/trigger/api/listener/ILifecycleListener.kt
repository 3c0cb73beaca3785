package com.calverex.smart.homepage.trigger.api.listener

import android.app.Activity
import androidx.fragment.app.Fragment

/** Told the home page's lifecycle events. */
interface ILifecycleListener {
    /** One of the home page's fragments was destroyed. */
    fun onFragmentOnDestroy(activity: Activity, fragment: Fragment)
}
