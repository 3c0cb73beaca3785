/*
 * Forwards each navigation action from the view model back to the action itself, passing this
 * activity and its fragment manager so it performs its own navigation.
 */
package com.calverex.smart.scene.home.device

import com.calverex.smart.scene.home.SceneNavigationAction
import kotlinx.coroutines.flow.FlowCollector

internal class NavigationActionCollector(private val activity: DeviceScenesActivity) :
    FlowCollector<SceneNavigationAction> {

    override suspend fun emit(value: SceneNavigationAction) {
        value.navigation(activity, activity.supportFragmentManager)
    }

}
