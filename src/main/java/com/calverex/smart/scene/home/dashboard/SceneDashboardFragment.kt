/*
 * Shows a scrolling dashboard that stacks an optional recommendation list above a list of manual
 * scenes, both fed by flows on SceneDashboardViewModel. onCreateView inflates the binding and
 * registers the result launcher that the recommendation adapter receives. onViewCreated builds the
 * adapters, attaches them to the root RecyclerView and starts collectors tied to the view
 * lifecycle. Taps on manual scenes go to the view model for execution, and the recommendation menu
 * sends choices back through showBottomDialog. After each list update the view scrolls back to the
 * top after a one-second delay.
 */
package com.calverex.smart.scene.home.dashboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.ExposeUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.OnItemExposeListener
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.RouterManager
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.core.mapToNormal
import com.calverex.smart.scene.home.databinding.SceneDashboardFragmentBinding
import com.calverex.smart.scene.home.service.HomeAnalysisUtil
import com.calverex.smart.scene.model.result.succeeded
import com.calverex.smart.widget.common.action_sheet.ThingCommonActionSheet
import com.calverex.smart.widget.common.action_sheet.api.IThingCommonActionSheet
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Deprecated("unused, replace by dpc")
class SceneDashboardFragment : Hilt_SceneDashboardFragment() {
    private lateinit var binding: SceneDashboardFragmentBinding

    private val viewModel: SceneDashboardViewModel by viewModels()

    /**
     * Assigned in onCreateView, which runs before the fragment reaches STARTED, so registering the
     * launcher there is allowed.
     */
    private lateinit var startForResult: ActivityResultLauncher<Intent>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SceneDashboardFragmentBinding.inflate(inflater, container, false)
        startForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // RESULT_OK reloads recommendations and opens the scene tab, and RESULT_FIRST_USER
                // empties the list. Any other code, including a cancel, changes nothing.
                when (it.resultCode) {
                    Activity.RESULT_OK -> {
                        viewModel.loadDashboardRecommendList()
                        RouterManager.launchSceneTab(requireContext())
                    }

                    Activity.RESULT_FIRST_USER -> {
                        viewModel.emptyDashboardRecommendList()
                    }
                }
            }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val manualAdapter = DashboardManualAdapter { scene, pos ->
            viewModel.validateExecuteData(requireActivity(), scene.id, "home")
            HomeAnalysisUtil.homeNormalSceneClick(scene, pos)
        }


        // When recommendService is null, recommendAdapter stays null and only manual scenes are
        // shown. The callback's argument is the recommendation id passed to the bottom sheet.
        val recommendAdapter = MicroServiceUtil.recommendService?.run {
            providerDashboardRecommendAdapter(requireContext(), startForResult) {
                // The order of these strings sets the indices handled in showBottomDialog: 0 is
                // not interested and 1 is don't show again, so only admins can reach
                // neverShowScene.
                val arr = if (RelationUtil.isAdmin()) {
                    listOf(
                        getString(R.string.scene_un_interest),
                        getString(R.string.thing_home_dont_show_again)
                    )
                } else {
                    listOf(getString(R.string.scene_un_interest))
                }
                showBottomDialog(arr, it)
            }
        }

        val itemExposeUtils = ExposeUtil()
        itemExposeUtils.setRecyclerItemExposeListener(
            binding.root,
            object : OnItemExposeListener {
                override fun onItemViewVisible(logicVisible: Boolean, position: Int) {
                    viewModel.dashboardRecommendList.value.let {
                        // Only positions strictly between the first and last index are reported.
                        // For example, with 5 items, positions 1 to 3 are logged. Recommendations
                        // come first in the concat adapter, so their adapter positions match list
                        // indices.
                        if (position > 0 && position < it.size - 1) {
                            HomeAnalysisUtil.exposeHomeScene(it[position].mapToNormal(), position)
                        }
                    }
                }
            })


        // Without a recommendation adapter, the manual adapter is attached directly instead of
        // being wrapped.
        val concatAdapter = if (recommendAdapter != null) {
            ConcatAdapter(
                recommendAdapter,
                manualAdapter
            )
        } else {
            manualAdapter
        }

        // The request is started before the adapter is attached. Its results reach the screen only
        // through the dashboardRecommendList collector below.
        refreshRecommendData()
        binding.root.apply {
            adapter = concatAdapter
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(SceneDashBoardItemDecoration(requireContext()))
        }

        // Each list has its own handler so that an update to one list cancels only that list's
        // pending scroll.
        val recommendScrollHandler = Handler(Looper.getMainLooper())
        val manualScrollHandler = Handler(Looper.getMainLooper())
        // launchWhenStarted pauses collection while the view is below STARTED and ends it when the
        // view lifecycle is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.dashboardRecommendList.collect {
                recommendAdapter?.submitList(it)
                recommendScrollHandler.run {
                    // Clearing earlier posts debounces the scroll: several emissions within 1000
                    // ms produce one scroll to the top, one second after the last emission.
                    removeCallbacksAndMessages(null)
                    postDelayed({
                        binding.root.scrollToPosition(0)
                    }, 1000)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.navigationActions.collect {
                it.navigation(requireActivity(), childFragmentManager)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each emission of the manual list only triggers refreshManualListTemp. The adapter is
            // filled from dashboardManualListFromRemote instead.
            viewModel.dashboardManualList.collect {
                viewModel.refreshManualListTemp()
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.dashboardManualListFromRemote.collect {
                manualAdapter.submitList(it)
                manualScrollHandler.run {
                    removeCallbacksAndMessages(null)
                    postDelayed({
                        binding.root.scrollToPosition(0)
                    }, 1000)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.unlikeRecommendResult.collect {
                // Only successful results show a toast, so a failed unlike gives the user no
                // feedback here.
                if (it.succeeded) {
                    UIUtil.showToast(
                        requireContext(),
                        getString(R.string.thing_scene_recom_not_interest_toast),
                        ThingCommonToastStyleEnum.SUCCESS
                    )
                }
            }
        }
    }

    /**
     * Public so that callers outside the fragment can request a reload. onViewCreated also calls
     * it once during setup.
     */
    fun refreshRecommendData() {
        viewModel.loadDashboardRecommendList()
    }

    private fun showBottomDialog(arr: List<String>, recommendId: Long) {
        ThingCommonActionSheet.Builder(requireContext())
            .setOptionsAllCaps(false)
            .setOptions(arr,
                object : IThingCommonActionSheet.OnSelectListener {
                    override fun onSelect(
                        actionSheet: IThingCommonActionSheet,
                        index: Int,
                        option: CharSequence
                    ) {
                        // The index follows the order of arr. Index 1 exists only in the admin
                        // list, and any other index is ignored.
                        when (index) {
                            0 -> {
                                viewModel.unlikeRecommendScene(recommendId)
                            }

                            1 -> {
                                viewModel.neverShowScene()
                            }
                        }
                    }

                })
            .show()
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no bundle to be created.
         */
        fun newInstance(): SceneDashboardFragment {
            return SceneDashboardFragment()
        }
    }
}
