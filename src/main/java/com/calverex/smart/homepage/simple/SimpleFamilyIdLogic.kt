/*
 * Keeps familyId in step with the "home_family" data observer and calls the optional
 * OnFamilyChange only for changes after the first recorded one.
 */
package com.calverex.smart.homepage.simple

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService

class SimpleFamilyIdLogic(
    private val lifecycleOwner: LifecycleOwner,
    private val familyChange: OnFamilyChange?
) {
    var familyId = 0L
    private var ignored: Boolean = false


    fun addListener() {
        serviceOf<AbsHomeCommonLogicService>()?.run {
            addDataObserver(
                "home_family",
                lifecycleOwner
            ) { value: Long ->
                if (familyId != value) {
                    familyId = value
                    // Starting from 0, a first value of 5 is stored silently; a later 7 calls
                    // onFamilyChange(7). A repeated value does nothing.
                    if (ignored) {
                        familyChange?.onFamilyChange(value)
                    }
                    ignored = true
                }
            }
            // Runs only after the observer above is registered.
            executeBlock("home_family")
        }
    }
}
