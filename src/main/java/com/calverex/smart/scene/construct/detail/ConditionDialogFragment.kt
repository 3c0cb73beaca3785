/*
 * Shows a full-screen dialog that lists scene condition types, passes the tapped type to a view
 * model, and carries out whatever navigation that view model emits. newInstance stores the scheme
 * enum in the arguments, and onViewCreated reads it back to get a view model from the activity's
 * store. The view model is set up before the list is loaded or any flow is collected. On
 * normal-pad landscape screens the container is resized before content appears.
 */
package com.calverex.smart.scene.construct.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.MapUtil
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.construct.databinding.ConditionDialogFragmentBinding
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import com.calverex.smart.uispecs.component.util.DisplayUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ConditionDialogFragment : Hilt_ConditionDialogFragment() {

    private lateinit var viewModel: NormalSceneDetailViewModel
    private lateinit var binding: ConditionDialogFragmentBinding
    private lateinit var operateSceneScheme: OperateSceneSchemeEnum

    override fun getTheme(): Int = com.calverex.smart.scene.business.R.style.FullDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ConditionDialogFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument falls back to SCHEMA_NORMAL; any other serialized type would make
        // this cast throw.
        operateSceneScheme = (arguments?.getSerializable(EXTRA_OPERATE_SCHEMA) ?: OperateSceneSchemeEnum.SCHEMA_NORMAL) as OperateSceneSchemeEnum
        // Built from the activity's store, factory and extras rather than the fragment's.
        viewModel = createViewModel(
            operateSceneScheme,
            requireActivity().viewModelStore,
            requireActivity().defaultViewModelProviderFactory,
            requireActivity().defaultViewModelCreationExtras
        )
        fitPad()

        // Any tap that reaches the root view closes the dialog.
        binding.root.setOnClickListener {
            dismiss()
        }

        // The load is requested before the collectors start; geofence support is passed so the
        // view model can shape the list.
        viewModel.loadConditionItemList(MapUtil.isSupportGeofence(requireContext()))
        val adapter = DetailConditionAdapter {
            viewModel.clickConditionType(it)
        }
        binding.rvDetailCondition.adapter = adapter
        // This collection follows the fragment lifecycle, not the view lifecycle used for
        // navigation below.
        lifecycleScope.launchWhenStarted {
            viewModel.conditionItemList.collectLatest {
                adapter.submitList(it)
            }
        }

        // Collection stops below STARTED and restarts on return, logging each restart.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                L.d(TAG, "navigationOnConditionClick when OnStart")
                viewModel.navigationOnConditionClick.collect {
                    L.d(TAG, "${it.javaClass.name} navigate")
                    it.navigate(requireActivity())
                    // A toast keeps the dialog open so the user can pick again; every other
                    // navigation closes it.
                    if (it !is ConditionItemNavigation.NavigationToToast) {
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the fragment is attached, the device counts as a normal pad and the
     * screen is landscape.
     */
    private fun fitPad() {
        if (!isAdded) {
            return
        }

        if (!PadWrapperUtil.showAsNormalPad()) {
            return
        }

        if (!DisplayUtil.isLandscape(context)) {
            return
        }

        val layoutParams = binding.llContainer.layoutParams
        // A screen height of 1600 gives 800; a height of 0 falls back to wrap content.
        layoutParams.height = if (UIUtil.getScreenHeight(requireActivity()) != 0)
            UIUtil.getScreenHeight(requireActivity()) / 2
        else
            ViewGroup.LayoutParams.WRAP_CONTENT

        L.d(TAG, "height: ${layoutParams.height}")

        // Only the first element, the width, of the pad size spec is used.
        layoutParams.width = PadWrapperUtil.getPadPopupSizeSpec(requireActivity())[0]
        binding.llContainer.layoutParams = layoutParams
        dialog!!.setCanceledOnTouchOutside(true)
    }

    companion object {
        private const val TAG = "EditScene_CreateCondition"

        private const val EXTRA_OPERATE_SCHEMA = "extra_operate_schema"

        @JvmStatic
        fun newInstance(operateSceneSchemeEnum: OperateSceneSchemeEnum) = ConditionDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable(EXTRA_OPERATE_SCHEMA, operateSceneSchemeEnum)
            }
        }
    }
}
