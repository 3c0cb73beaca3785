/*
 * Shows the invalid scenes of one kind, manual scenes or automations, as a grid inside a dialog
 * fragment, and lets the user delete them all or open one. The kind comes from a boolean argument
 * set in newInstance. In onViewCreated, initFlowScope reads that argument, builds the matching
 * adapter and grid, and collects the view model's list flow, dismissing the dialog once the list
 * is empty. Delete-all runs a restriction check, then a confirm dialog, then
 * viewModel.deleteBatchScene, and its outcome comes back through deleteResult as a toast. onStart
 * configures the dialog window each time the fragment starts.
 */
package com.calverex.smart.scene.home.invalid

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.validateGeoFencing
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.PadSceneUtil
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.home.databinding.SceneFragmentInvalidListBinding
import com.calverex.smart.scene.home.widget.padAdapter.SceneGridItemDecoration
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.uispecs.component.util.DisplayUtil
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Marks the fragment as a Hilt injection target, so its host activity must also be a Hilt entry
 * point.
 */
@AndroidEntryPoint
class SceneInvalidFragment : Hilt_SceneInvalidFragment() {

    companion object {
        /**
         * Log tag passed to every L call in this class.
         */
        const val TAG = "SceneInvalidFragment"
        /**
         * Bundle key for the mode flag; when it is absent every read here falls back to false,
         * which selects automation mode.
         */
        private const val EXTRA_IS_MANUAL = "extra_is_manual"

        @JvmStatic
        fun newInstance(isManual: Boolean) = SceneInvalidFragment().apply {
            arguments = Bundle().apply {
                putBoolean(EXTRA_IS_MANUAL, isManual)
            }
        }
    }

    /**
     * Assigned in onCreateView; initFlowScope reads it from onViewCreated, which runs later, so it
     * is set by then.
     */
    private lateinit var binding: SceneFragmentInvalidListBinding
    /**
     * Scoped to this fragment, so the lists and results survive configuration changes while the
     * fragment is kept.
     */
    private val viewModel: InvalidSceneViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only affects the dialog if it is called before the dialog is created, which is
        // why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.DialogActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Logs the instance identity and whether this is a restore, to tell a fresh instance from
        // a recreated one.
        L.i(
            TAG, "onCreateView, hash: ${Integer.toHexString(System.identityHashCode(this))}," +
                    " saveInstanceState is null: ${savedInstanceState == null}"
        )
        binding = SceneFragmentInvalidListBinding.inflate(layoutInflater)

        resizeContainerMargin(binding.rvSceneInvalid)

        // Delete-all first passes the admin restriction check, then asks for confirmation, and
        // only then deletes in the current mode; missing arguments count as automation mode.
        binding.tvDeleteAll.setOnClickListener {
            RelationUtil.adminWithRestrictionCheck(requireActivity()) {
                UIUtil.showConfirmDialog(
                    requireActivity(),
                    getString(com.calverex.smart.scene.business.R.string.thing_scene_delete_tip),
                    getString(com.calverex.smart.scene.business.R.string.thing_scene_delete_title),
                    confirmCallback = {
                        viewModel.deleteBatchScene(
                            arguments?.getBoolean(
                                EXTRA_IS_MANUAL,
                                false
                            ) ?: false, requireActivity()
                        )
                    }
                )
            }
        }
        binding.tvDone.setOnClickListener {
            // Allowing state loss keeps the dismiss from throwing if the click arrives after state
            // was saved.
            dismissAllowingStateLoss()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFlowScope()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after DialogFragment has created its dialog, so the window is available to
        // adjust here.
        fitPad()
        dialog?.let { dialog ->
            dialog.setCanceledOnTouchOutside(false)
            dialog.window?.setWindowAnimations(
                com.calverex.smart.uicommoncomponents.R.style.ThingCommonDialogBottomAnimation
            )
            // The bottom-sheet handling applies only when the dialog is a BottomSheetDialog; any
            // other dialog keeps just the settings above.
            when (dialog) {
                is BottomSheetDialog -> {
                    // Stretches the sheet to the full height of its parent.
                    dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    val behavior = dialog.behavior
                    behavior.addBottomSheetCallback(object :
                        BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            L.d(TAG, "newState: $newState")
                            when (newState) {
                                // Dragging the sheet down to collapsed or hidden closes the
                                // fragment instead of leaving a partly visible sheet.
                                BottomSheetBehavior.STATE_HIDDEN,
                                BottomSheetBehavior.STATE_COLLAPSED -> dismissAllowingStateLoss()

                                else -> {}
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            L.d(TAG, "offset: $slideOffset")
                        }

                    })
                    // Opens fully expanded; with a peek height of 0, a collapsed sheet has no
                    // visible part, and the callback above dismisses it.
                    behavior.state = (BottomSheetBehavior.STATE_EXPANDED)
                    behavior.peekHeight = 0
                }
            }
        }
    }

    private fun fitPad() {
        // Returns quietly if there is no dialog or window, for example when the fragment is not
        // shown as a dialog.
        val dialog = getDialog() ?: return
        val window = dialog.window ?: return
        val params = window.attributes
        val isPad = PadWrapperUtil.showAsNormalPad()
        // Only a pad in landscape gets a fixed width, taken from the first entry of the size spec;
        // every other layout keeps its width.
        if (isPad && DisplayUtil.isLandscape(context)) {
            params.width = PadWrapperUtil.getPadPopupSizeSpec(requireContext())[0]
        }
        // Writing the attributes back is what makes the window apply the changed width.
        window.attributes = params
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val oldDialog = manager.findFragmentByTag(tag)
        // A fragment under the same tag that is not added is removed first, so the manager holds a
        // single instance under that tag.
        if (oldDialog != null && !oldDialog.isAdded) {
            // Drop a stale instance with the same tag that is not added
            manager.beginTransaction().apply {
                remove(oldDialog)
                commitAllowingStateLoss()
            }
        }
        // show throws IllegalStateException when called at a time the manager rejects, such as
        // after state was saved; that case is only logged.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initFlowScope() {
        // Only an explicit true selects manual mode; null arguments fall through to automation
        // mode.
        if (arguments?.getBoolean(EXTRA_IS_MANUAL, false) == true) {
            val listAdapter = InvalidManualAdapter(object : OnInvalidManualClickListener {
                override fun launchManualDetail(normalScene: NormalScene) {
                    // Opening a manual scene passes the same restriction check; if
                    // getConstructService returns null, nothing opens.
                    RelationUtil.adminWithRestrictionCheck(requireActivity()) {
                        MicroServiceUtil.getConstructService()
                            ?.launchSceneDetailActivity(requireActivity(), normalScene.id)
                    }
                }
            })
            binding.rvSceneInvalid.apply {
                // Without an item animator, list updates from submitList are not animated.
                itemAnimator = null
                adapter = listAdapter
                layoutManager = GridLayoutManager(
                    requireActivity(),
                    PadSceneUtil.getSpanCount(
                        PadWrapperUtil.showAsPadLandScape(),
                        requireActivity(),
                        false,
                        "homepage_scene_one_click_span_count"
                    )
                )
                // Gap between cards is 20 dp on a pad in landscape and 10 dp elsewhere, converted
                // to pixels for the decoration.
                val space = if (PadWrapperUtil.showAsPadLandScape()) 20f else 10f
                addItemDecoration(SceneGridItemDecoration(requireActivity(),
                    UIUtil.dp2px(requireActivity(), space)))
            }
            // Collection pauses while the fragment is below STARTED. A null value is skipped, and
            // an empty list closes the dialog, for example after every scene was deleted.
            lifecycleScope.launchWhenStarted {
                viewModel.invalidManualList.collect { v ->
                    if (v != null) {
                        if (v.isEmpty()) {
                            dismissAllowingStateLoss()
                        } else {
                            listAdapter.submitList(v)
                        }
                    }
                }
            }
        } else {
            val listAdapter = InvalidAutomationAdapter(object : OnInvalidAutomationClickListener {
                override fun launchAutomationDetail(sceneId: String) {
                    // Looks the clicked id up in the current automation list; if it is missing or
                    // the list is null, the click does nothing.
                    viewModel.invalidAutomationList.value?.find {
                        it.id == sceneId
                    }?.run {
                        RelationUtil.adminWithRestrictionCheck(requireActivity()) {
                            // The detail screen opens only if the automation's conditions pass the
                            // geofence validation.
                            if (conditions.validateGeoFencing(requireActivity())) {
                                val constructService = MicroServiceUtil.getConstructService()
                                constructService?.launchSceneDetailActivity(
                                    requireActivity(),
                                    sceneId
                                )
                            }
                        }
                    }
                }
            })
            binding.rvSceneInvalid.apply {
                itemAnimator = null
                adapter = listAdapter
                layoutManager = GridLayoutManager(
                    requireActivity(),
                    PadSceneUtil.getSpanCount(
                        PadWrapperUtil.showAsPadLandScape(),
                        requireActivity(),
                        false,
                        "homepage_scene_auto_card_span_count"
                    )
                )
                val space = if (PadWrapperUtil.showAsPadLandScape()) 20f else 10f
                addItemDecoration(SceneGridItemDecoration(requireActivity(),
                    UIUtil.dp2px(requireActivity(), space)))
            }
            lifecycleScope.launchWhenStarted {
                viewModel.invalidAutomationList.collect { v ->
                    if (v != null) {
                        if (v.isEmpty()) {
                            dismissAllowingStateLoss()
                        } else {
                            listAdapter.submitList(v)
                        }
                    }
                }
            }

            // Runs only in automation mode; the flow lists the selected scenes that the batch
            // delete skipped because of geofencing.
            lifecycleScope.launch {
                lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    L.d(TAG, "inOpGeofenceConfirmDialog subscribe when OnStart")
                    viewModel.inOpGeofenceConfirmDialog.collect { list ->
                        var contentNotSupportDeleteGeofenceScene = list.foldIndexed(StringBuilder()) { index, acc, scene ->
                            acc.append(index + 1).append(". ").append(scene.name).append("\n")
                        }.toString()
                        // Strips the final newline, turning "1. A\n2. B\n" into "1. A\n2. B"; an
                        // empty list gives "" and skips this.
                        if (contentNotSupportDeleteGeofenceScene.endsWith("\n")) {
                            contentNotSupportDeleteGeofenceScene = contentNotSupportDeleteGeofenceScene.substring(0, contentNotSupportDeleteGeofenceScene.length - "\n".length)
                        }
                        L.i(TAG, "Not delete geofence scene: $contentNotSupportDeleteGeofenceScene")
                        // The title holds the count of skipped scenes, and the message is
                        // left-aligned so the numbered lines start flush.
                        UIUtil.showTintDialog(requireActivity(),
                            contentNotSupportDeleteGeofenceScene,
                            getString(com.calverex.smart.scene.home.R.string.selected_geofence_scene_not_support_batch_delete, list.size),
                            com.calverex.smart.scene.business.R.string.got_it,
                            messageGravity = Gravity.START)
                    }
                }
            }
        }

        // Delete results are collected in both modes and restart each time the fragment reaches
        // STARTED again.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                L.d(TAG, "deleteResult subscribe when OnStart")
                viewModel.deleteResult.collect { v: Result<Boolean> ->
                    when (v) {
                        is Result.Success -> UIUtil.showToast(requireActivity(), getString(R.string.thing_del_scene_succ), ThingCommonToastStyleEnum.SUCCESS)
                        is Result.Error -> ThingToast.show(
                            requireActivity(),
                            v.exception.message
                        )

                        // Loading and any other state show nothing; only success and error reach
                        // the user.
                        Result.Loading -> {}
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Changes margins only when the parent is a RelativeLayout; both sides get the theme's P4
     * dimension converted to pixels.
     */
    private fun resizeContainerMargin(view: View) {
        val layoutParams = view.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.marginStart = ThingThemeUtil.dp2px(
                view.context,
                ThingTheme.getDimen("P4")
            )
            layoutParams.marginEnd = ThingThemeUtil.dp2px(
                view.context,
                ThingTheme.getDimen("P4")
            )
        }
        // Reassigning the params asks the view to lay itself out again with the new margins.
        view.layoutParams = layoutParams
    }
}
