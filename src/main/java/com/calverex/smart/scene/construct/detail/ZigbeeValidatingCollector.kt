/*
 * Shows or dismisses the activity's zigbee validating dialog from a flow of triples, where the
 * Boolean decides show or hide and the Int and String feed newInstance. The dialog is cached on
 * the activity and built only when absent, so later values don't change an existing instance.
 */
package com.calverex.smart.scene.construct.detail

import com.calverex.smart.scene.construct.zigbee.SceneValidatingDialogFragment
import kotlinx.coroutines.flow.FlowCollector

internal class ZigbeeValidatingCollector(private val activity: SceneDetailActivity) :
    FlowCollector<Triple<Boolean, Int, String?>> {
    override suspend fun emit(value: Triple<Boolean, Int, String?>) {
        if (value.first) {
            if (activity.zigbeeValidatingDialog == null) {
                activity.zigbeeValidatingDialog =
                    SceneValidatingDialogFragment.newInstance(value.second, value.third)
            }
            // Skipping an already added fragment keeps repeated true values from showing it twice.
            activity.zigbeeValidatingDialog?.takeUnless { it.isAdded }?.show(
                activity.supportFragmentManager,
                SceneValidatingDialogFragment::class.java.name
            )
        } else {
            // Dismissing keeps the cached reference, so the next true reuses it.
            activity.zigbeeValidatingDialog?.dismiss()
        }
    }
}
