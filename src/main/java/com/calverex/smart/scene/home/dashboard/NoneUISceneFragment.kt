/*
 * Headless Hilt fragment that runs an optional Runnable once at creation and, while started, hands
 * each navigation action from SceneDashboardViewModel the host activity and child fragment
 * manager; it also forwards scene clicks and detail launches to that view model.
 */
package com.calverex.smart.scene.home.dashboard

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NoneUISceneFragment @JvmOverloads constructor(
    private var runner: Runnable? = null
): Hilt_NoneUISceneFragment() {
    private val viewModel: SceneDashboardViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        runner?.run()
        // Cleared after one run so this instance never runs it again.
        runner = null

        lifecycleScope.launchWhenStarted {
            viewModel.navigationActions.collect { action ->
                action.navigation(
                    requireActivity(),
                    childFragmentManager
                )
            }
        }
    }

    fun clickScene(sceneId: String, source: String) {
        viewModel.clickScene(requireActivity(), sceneId, source)
    }

    fun launchSceneDetail(sceneId: String) {
        viewModel.launchSceneDetail(sceneId)
    }
}
