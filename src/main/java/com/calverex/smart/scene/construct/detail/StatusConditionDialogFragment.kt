/*
 * Shows a full-screen dialog listing status condition types, and picking an enabled one launches
 * condition creation and closes the dialog. The scheme enum passed through newInstance arguments
 * selects which NormalSceneDetailViewModel createViewModel builds against the host activity's
 * ViewModelStore. onViewCreated asks that view model to load the items, then collects its flow
 * into the adapter while the dialog is started. On landscape pads, fitPad resizes the container
 * first.
 */
package com.calverex.smart.scene.construct.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.SceneUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.construct.databinding.StatusConditionDialogFragmentBinding
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_STATUS
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import com.calverex.smart.uispecs.component.util.DisplayUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest

/**
 *    desc：展示创建状态条件的弹框
 **/
@AndroidEntryPoint
class StatusConditionDialogFragment : Hilt_StatusConditionDialogFragment() {

    companion object {
        const val TAG = "StatusConditionDialogFragment"

        /**
         * Key under which the scheme enum is stored as a Serializable in the fragment arguments.
         */
        private const val EXTRA_OPERATE_SCHEMA = "extra_operate_schema"
        @JvmStatic
        fun newInstance(operateSceneSchemeEnum: OperateSceneSchemeEnum) = StatusConditionDialogFragment().apply {
            arguments = bundleOf(EXTRA_OPERATE_SCHEMA to operateSceneSchemeEnum)
        }
    }

    private lateinit var operateSceneScheme: OperateSceneSchemeEnum
    private lateinit var viewModel: NormalSceneDetailViewModel

    private lateinit var binding: StatusConditionDialogFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StatusConditionDialogFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key fall back to SCHEMA_NORMAL before the cast.
        operateSceneScheme = (arguments?.getSerializable(EXTRA_OPERATE_SCHEMA)
            ?: OperateSceneSchemeEnum.SCHEMA_NORMAL) as OperateSceneSchemeEnum

        // Using the activity's store, factory and extras scopes the view model to the activity
        // rather than to this dialog.
        requireActivity().let {
            viewModel = createViewModel(
                operateSceneScheme,
                it.viewModelStore,
                it.defaultViewModelProviderFactory,
                it.defaultViewModelCreationExtras
            )
        }
        fitPad()
        // Taps that reach the root background, rather than being consumed by child views, dismiss
        // the dialog.
        binding.root.setOnClickListener {
            dismiss()
        }
        viewModel.loadStatusConditionItemList()
        val detailConditionAdapter = DetailConditionAdapter {
            // Disabled items only show a toast and leave the dialog open.
            if (it.disable) {
                UIUtil.showToast(
                    requireContext(),
                    getString(R.string.thing_scene_not_support_add_the_condition)
                )
                return@DetailConditionAdapter
            }
            //跳转创建条件
            SceneUtil.launchCreateCondition(
                conditionType = it.type, context = requireActivity(),
                conditionGenre = CONDITION_STYLE_STATUS
            )
            // The dialog closes only after an enabled item has launched condition creation.
            dismiss()
        }
        binding.rvDetailCondition.adapter = detailConditionAdapter
        // launchWhenStarted suspends collection below STARTED, and collectLatest drops work on an
        // older list when a newer one arrives.
        lifecycleScope.launchWhenStarted {
            viewModel.statusConditionItemList.collectLatest {
                detailConditionAdapter.submitList(it)
            }
        }
    }

    override fun getTheme() = R.style.FullDialog

    private fun fitPad() {
        // Guards the requireActivity and getDialog calls below against a detached fragment.
        if (!isAdded) {
            return
        }
        val isPad = PadWrapperUtil.showAsNormalPad()
        if (isPad && DisplayUtil.isLandscape(context)) {
            val layoutParams = binding.llContainer.layoutParams
            // Height is half the screen height, so 1600 px gives 800, and a reported height of 0
            // falls back to WRAP_CONTENT.
            layoutParams.height =
                if (UIUtil.getScreenHeight(requireActivity()) != 0) UIUtil.getScreenHeight(
                    requireActivity()
                ) / 2 else ViewGroup.LayoutParams.WRAP_CONTENT
            L.d(TAG, "height: " + layoutParams.height)
            // Width takes the first element of the pad popup size spec.
            layoutParams.width = PadWrapperUtil.getPadPopupSizeSpec(
                requireActivity()
            )[0]
            // Reassigning the params applies the changed size to the container.
            binding.llContainer.layoutParams = layoutParams
            getDialog()!!.setCanceledOnTouchOutside(true)
        }
    }
}
