package com.calverex.smart.homepage.trigger.api.impl

import android.app.Activity
import androidx.fragment.app.Fragment
import com.calverex.smart.homepage.trigger.api.listener.ILifecycleListener

/** A lifecycle listener that does nothing; listeners override the events they need. */
open class DefaultLifecycleListener : ILifecycleListener {
    override fun onFragmentOnDestroy(activity: Activity, fragment: Fragment) {}
}
