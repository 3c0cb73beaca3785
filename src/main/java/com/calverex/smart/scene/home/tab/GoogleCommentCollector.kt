/*
 * Opens the store review screen through RouterManager with the fragment's context, only when the
 * emitted flag is true.
 */
package com.calverex.smart.scene.home.tab

import com.calverex.smart.scene.business.util.RouterManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class GoogleCommentCollector(
    private val fragment: SceneViewPagerFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Wait a second before opening the store review prompt
        delay(1000)
        // A false value still waits the full second before returning.
        if (value) {
            RouterManager.launchGoogleComment(fragment.requireContext())
        }
    }
}
