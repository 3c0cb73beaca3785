package com.zenlanex.smart.gzlminiapp.core.view.bean

import android.app.Activity
import java.lang.ref.WeakReference

class MiniPageBean(
    var pageIds: List<String>?,
    var pagePath: String?,
    private val weakReferenceActivity: WeakReference<Activity>?
) {
    /**
     * Read on each access; null if the activity has been collected.
     */
    val activity: Activity?
        get() = weakReferenceActivity?.get()
}
