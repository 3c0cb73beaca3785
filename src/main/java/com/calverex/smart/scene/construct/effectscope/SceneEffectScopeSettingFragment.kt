/*
 * Edits a scene's effective scope in a full-screen dialog, working on a scene detail view model
 * built from the host activity's store. onViewCreated first loads the scope and the state
 * conditions, then wires four taps. The valid time opens the effective period page, whose answer
 * returns through periodLauncher. The add icon opens the state condition dialog, the match text
 * toggles AND and OR, and confirm saves and closes. A collector redraws the match text, the
 * condition count and the valid time each time effectScopeParams emits.
 */
package com.calverex.smart.scene.construct.effectscope

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.getSceneEffectiveTime
import com.calverex.smart.scene.construct.databinding.ConstructEffectScopeFragmentBinding
import com.calverex.smart.scene.construct.detail.NormalSceneDetailViewModel
import com.calverex.smart.scene.construct.detail.StatusConditionDialogFragment
import com.calverex.smart.scene.construct.detail.createViewModel
import com.calverex.smart.scene.construct.extension.EffectivePeriodActivity
import com.calverex.smart.scene.model.edit.PreCondition
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest

/**
 * The edit page's "effective scope" sheet: the valid time
 * (the effective period page's precondition), the state conditions the scene's automation is narrowed
 * by ("only while ..."), how they combine, and a button that keeps them in the scene being edited.
 */
@AndroidEntryPoint
class SceneEffectScopeSettingFragment : Hilt_SceneEffectScopeSettingFragment() {

    companion object {
        private const val EXTRA_OPERATE_SCHEMA = "extra_operate_schema"

        /**
         * The scheme travels in the arguments so it survives the fragment being recreated;
         * onViewCreated reads it back.
         */
        fun newInstance(operateSceneSchemeEnum: OperateSceneSchemeEnum) = SceneEffectScopeSettingFragment().apply {
            arguments = bundleOf(EXTRA_OPERATE_SCHEMA to operateSceneSchemeEnum)
        }
    }

    private lateinit var binding: ConstructEffectScopeFragmentBinding
    private lateinit var viewModel: NormalSceneDetailViewModel
    private lateinit var operateSceneScheme: OperateSceneSchemeEnum

    /** The effective period page's answer: the valid time, as the page returns it. */
    private val periodLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringExtra(EffectivePeriodActivity.RESULT_PRECONDITION)?.let {
            // Only the parsed precondition goes to the view model, as a one-element list. A result
            // with no data, or with no precondition extra, is ignored.
            viewModel.updateEffectScope(pScenePreConditions = listOf(JSON.parseObject(it, PreCondition::class.java)))
        }
    }

    override fun getTheme(): Int = R.style.FullDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ConstructEffectScopeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument falls back to the normal scheme; the cast assumes that any stored
        // value is this enum.
        operateSceneScheme = (arguments?.getSerializable(EXTRA_OPERATE_SCHEMA)
            ?: OperateSceneSchemeEnum.SCHEMA_NORMAL) as OperateSceneSchemeEnum
        // The activity's store, factory and extras are passed here instead of this fragment's.
        viewModel = createViewModel(
            operateSceneScheme,
            requireActivity().viewModelStore,
            requireActivity().defaultViewModelProviderFactory,
            requireActivity().defaultViewModelCreationExtras
        )
        viewModel.loadEffectScope()
        viewModel.loadStatusCondition()
        binding.cellValidTimeIn.title = getString(R.string.scene_valid_time)
        binding.cellValidTimeIn.setOnClickListener {
            // The first precondition is the one treated as the valid time. With none, null is
            // passed instead of JSON.
            val period = viewModel.effectScopeParams.value.scenePreConditions?.firstOrNull()
            EffectivePeriodActivity.launchEffectivePeriodActivity(requireActivity(), period?.let { JSON.toJSONString(it) }, false, periodLauncher)
        }
        binding.ivStatusConditionAdd.setOnClickListener {
            // The state condition dialog is handed the same scheme as this sheet.
            StatusConditionDialogFragment.newInstance(operateSceneScheme)
                .show(parentFragmentManager, StatusConditionDialogFragment::class.java.name)
        }
        binding.tvSceneSatisfyType.setOnClickListener {
            val current = viewModel.effectScopeParams.value.statusConditionMatch
            // AND switches to OR, and anything else, an unset value included, switches to AND. For
            // example, AND, then OR, then AND again on three taps.
            viewModel.updateEffectScope(
                pStatusConditionMatch = if (current == ConditionMatch.MATCH_TYPE_AND) ConditionMatch.MATCH_TYPE_OR else ConditionMatch.MATCH_TYPE_AND
            )
        }
        binding.tvConfirm.setOnClickListener {
            viewModel.saveEffectScope()
            dismiss()
        }
        // launchWhenStarted pauses collection while the fragment is stopped, and collectLatest
        // drops a redraw still running when a newer value arrives.
        lifecycleScope.launchWhenStarted {
            viewModel.effectScopeParams.collectLatest { params ->
                binding.tvSceneSatisfyType.text = getString(
                    if (params.statusConditionMatch == ConditionMatch.MATCH_TYPE_AND) R.string.scene_condition_type_and
                    else R.string.scene_condition_type_or
                )
                // A null condition list shows "0", the same as an empty list.
                binding.tvEffectState.text = params.statusConditions?.size?.toString() ?: "0"
                // With no precondition, or one without an expression, the cell shows the all-day
                // text; an empty list takes that path.
                binding.cellValidTimeIn.infoText = params.scenePreConditions?.firstOrNull()?.expr
                    ?.let { getSceneEffectiveTime(it, requireContext()) } ?: getString(R.string.scene_all_day)
            }
        }
    }
}
