/*
 * Feeds each automation list from the view model into the screen. A null emission is ignored.
 * Otherwise the header and the shared empty text are updated before the adapter gets one diff item
 * per scene.
 */
package com.calverex.smart.scene.home.device

import android.view.View
import com.calverex.smart.scene.business.extensions.sceneStatusType
import com.calverex.smart.scene.home.automation.DiffNormalScene
import com.calverex.smart.scene.home.automation.NormalAutomationAdapter
import com.calverex.smart.scene.model.NormalScene
import kotlinx.coroutines.flow.FlowCollector

internal class AutomationListCollector(
    private val activity: DeviceScenesActivity,
    private val adapter: NormalAutomationAdapter
) : FlowCollector<List<NormalScene>?> {

    override suspend fun emit(value: List<NormalScene>?) {
        value ?: return

        activity.binding.tvAutomation.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE

        // This only ever hides the empty text, which is shared with the manual list, so neither
        // collector shows it again.
        if (value.isNotEmpty()) {
            activity.binding.tvSceneEmpty.visibility = View.GONE
        }

        adapter.submitList(value.map { DiffNormalScene(it, it.sceneStatusType()) })
    }
}
