/*
 * Shows a full-screen dialog listing scene action types and navigates to the one the user picks.
 * It reads the scheme from its arguments, builds a view model from the activity's store, asks it
 * to load the action items and feeds each emitted list to the adapter. A tapped item is logged to
 * analytics and passed to the view model. Each navigation target the view model emits is run with
 * the scheme, and then the dialog dismisses itself. On a pad in landscape, the content is resized
 * and outside taps close the dialog.
 */
package com.calverex.smart.scene.construct.detail

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.extensions.generatePosition
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.core.getSceneType
import com.calverex.smart.scene.construct.databinding.ActionDialogFragmentBinding
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import com.calverex.smart.uispecs.component.util.DisplayUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ActionDialogFragment : Hilt_ActionDialogFragment() {

    companion object {

        private const val TAG = "EditScene_CreateAction"

        private const val EXTRA_OPERATE_SCHEMA = "extra_operate_schema"

        /**
         * Puts the scheme in the arguments bundle, which the framework restores when it recreates
         * the fragment.
         */
        @JvmStatic
        fun newInstance(operateSceneSchemeEnum: OperateSceneSchemeEnum): ActionDialogFragment {
            val fragment = ActionDialogFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_OPERATE_SCHEMA, operateSceneSchemeEnum)
            fragment.arguments = args
            return fragment
        }
    }

    internal lateinit var viewModel: NormalSceneDetailViewModel

    internal lateinit var operateSceneScheme: OperateSceneSchemeEnum

    private lateinit var binding: ActionDialogFragmentBinding

    /**
     * Updated from the scene detail flow and added to the analytics map only when it is not null.
     */
    internal var sceneType: String? = ""

    override fun getTheme(): Int {
        return com.calverex.smart.scene.business.R.style.FullDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        this.binding = ActionDialogFragmentBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to SCHEMA_NORMAL when there are no arguments or the key is absent.
        operateSceneScheme = arguments?.getSerializable(
            EXTRA_OPERATE_SCHEMA
        ) as OperateSceneSchemeEnum? ?: OperateSceneSchemeEnum.SCHEMA_NORMAL
        // Built from the activity's store, factory and extras rather than this fragment's.
        this.viewModel = createViewModel(
            operateSceneScheme,
            requireActivity().viewModelStore,
            requireActivity().defaultViewModelProviderFactory,
            requireActivity().defaultViewModelCreationExtras
        )
        fitPad()
        viewModel.loadActionItemList()
        // A tap on the root that no child consumes closes the dialog.
        binding.root.setOnClickListener {
            dismiss()
        }

        val detailActionAdapter = DetailActionAdapter(
            onActionClickListener = {
                val map = mutableMapOf<String, String>()
                sceneType?.let {
                    map["sceneType"] = it
                }
                map["position"] = it.generatePosition()
                AnalysisUtil.eventMap("thing_c0opvmcfwz7j6mkaxtymbs8qzibdbor1", map)

                viewModel.clickActionType(it)
            },
        )
        binding.rvDetailAction.adapter = detailActionAdapter
        // Each emitted list replaces the adapter's contents while the fragment is started.
        lifecycleScope.launchWhenStarted {
            viewModel.actionItemList.collect {
                detailActionAdapter.submitList(it)
            }
        }

        lifecycleScope.launchWhenStarted {
            viewModel.sceneDetail.collect {
                sceneType = it?.run { getSceneType() }
            }
        }

        // Collection is tied to the view lifecycle and restarts on each return to STARTED. Each
        // emitted target navigates with the current scheme, and then the dialog is dismissed.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                L.d(TAG, "navigationOnActionClick when OnStart")
                viewModel.navigationOnActionClick.collect {
                    L.d(TAG, it.javaClass.name + " navigate")
                    it.navigate(requireActivity(), operateSceneScheme)
                    dismiss()
                }
            }
        }
    }

    private fun fitPad() {
        // Skips resizing when the fragment is not attached, because requireActivity would throw.
        if (!isAdded) return
        val isPad: Boolean = PadWrapperUtil.showAsNormalPad()
        if (isPad && DisplayUtil.isLandscape(context)) {
            val layoutParams: ViewGroup.LayoutParams = binding.llContainer.layoutParams
            layoutParams.let {
                // Uses half the screen height, for example 2000 gives 1000. If the reported height
                // is 0, it falls back to WRAP_CONTENT.
                it.height =
                    if (UIUtil.getScreenHeight(requireActivity()) != 0) UIUtil.getScreenHeight(
                        requireActivity()
                    ) / 2 else ViewGroup.LayoutParams.WRAP_CONTENT
                L.d(TAG, "height: ${it.height}")
                val spec = PadWrapperUtil.getPadPopupSizeSpec(requireActivity())
                // Only the first entry of the pad popup spec is used, as the width.
                it.width = spec[0]
                binding.llContainer.layoutParams = it
            }
            val dialog: Dialog? = this.dialog
            // Outside taps cancel the dialog only in this pad landscape case.
            dialog!!.setCanceledOnTouchOutside(true)
        }
    }
}
