/*
 * Shows a scene's extra settings in a full-screen dialog over the edit page, backed by a scene
 * detail view model built from the host activity's store. The arguments decide what appears. The
 * delete rows show only when needDelete is set, and save-as shows only for a non-empty name.
 * needClose decides whether confirm also tells the activity to close. The show-on-home tap,
 * confirm and save-as go to the view model, while delete goes back to the activity through
 * CloseDialogCallback. A collector keeps the switch in step with extConditionParams.
 */
package com.calverex.smart.scene.construct.extension

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.construct.databinding.ConstructExtensionInfoActivityBinding
import com.calverex.smart.scene.construct.detail.NormalSceneDetailViewModel
import com.calverex.smart.scene.construct.detail.createViewModel
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest

/**
 * The edit page's "more settings" sheet: whether a manual
 * scene shows on the home page, a button that keeps the settings (and, when the page asks, saves
 * and closes it), "save as" a copy under the given name, and delete.
 */
@AndroidEntryPoint
class SceneExtensionInfoFragment : Hilt_SceneExtensionInfoFragment() {

    companion object {
        private const val EXTRA_NEED_CLOSE = "extra_need_close"
        private const val EXTRA_NEED_DELETE = "extra_need_delete"
        private const val EXTRA_SCENE_NAME = "extra_scene_name"
        private const val EXTRA_OPERATE_SCHEMA = "extra_operate_schema"

        /**
         * sceneName may be null or empty; either hides the save-as group, and a null name makes
         * that button only close the sheet.
         */
        fun newInstance(
            needClose: Boolean,
            needDelete: Boolean,
            sceneName: String?,
            operateSceneSchemeEnum: OperateSceneSchemeEnum
        ) = SceneExtensionInfoFragment().apply {
            arguments = bundleOf(
                EXTRA_NEED_CLOSE to needClose,
                EXTRA_NEED_DELETE to needDelete,
                EXTRA_SCENE_NAME to sceneName,
                EXTRA_OPERATE_SCHEMA to operateSceneSchemeEnum
            )
        }
    }

    private lateinit var binding: ConstructExtensionInfoActivityBinding
    private lateinit var viewModel: NormalSceneDetailViewModel

    override fun getTheme(): Int = R.style.FullDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ConstructExtensionInfoActivityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getBoolean already yields false for a missing key; the elvis covers only a fragment with
        // no arguments.
        val needClose = arguments?.getBoolean(EXTRA_NEED_CLOSE) ?: false
        val needDelete = arguments?.getBoolean(EXTRA_NEED_DELETE) ?: false
        val sceneName = arguments?.getString(EXTRA_SCENE_NAME)
        // A missing scheme falls back to the normal one; the cast assumes that any stored value is
        // this enum.
        val operateSceneScheme = (arguments?.getSerializable(EXTRA_OPERATE_SCHEMA)
            ?: OperateSceneSchemeEnum.SCHEMA_NORMAL) as OperateSceneSchemeEnum
        viewModel = createViewModel(
            operateSceneScheme,
            requireActivity().viewModelStore,
            requireActivity().defaultViewModelProviderFactory,
            requireActivity().defaultViewModelCreationExtras
        )
        viewModel.loadExtInfo()
        // When the activity does not implement the callback, confirm and delete just close the
        // sheet without telling it anything.
        val callback = activity as? CloseDialogCallback
        binding.tvDelete.visibility = if (needDelete) View.VISIBLE else View.GONE
        // Both delete entries share one visibility, so they show or hide together.
        binding.tvAnotherDelete.visibility = binding.tvDelete.visibility
        binding.groupSaveAs.visibility = if (sceneName.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.cellShowHome.infoType = 1
        binding.cellShowHome.setOnClickListener {
            // Sends the opposite of the switch's current state; the collector then sets the switch
            // from the view model's value.
            viewModel.updateExtInfo(pShowTop = !binding.cellShowHome.infoSwitchChecked)
        }
        binding.tvConfirm.setOnClickListener {
            viewModel.saveExtension()
            dismiss()
            // Only with needClose does confirm also ask the activity to close the page, with
            // delete set to false.
            if (needClose) callback?.callBack(needAutoClose = true, needEditDelete = false)
        }
        val delete = View.OnClickListener {
            dismiss()
            // The sheet is dismissed first, and the delete dialog is given an empty cancel action.
            callback?.showDeleteDialog {}
        }
        binding.tvDelete.setOnClickListener(delete)
        binding.tvAnotherDelete.setOnClickListener(delete)
        binding.tvSaveAs.setOnClickListener {
            // With no name nothing is saved, but the sheet still closes.
            sceneName?.let { viewModel.saveAsScene(it) }
            dismiss()
        }
        lifecycleScope.launchWhenStarted {
            viewModel.extConditionParams.collectLatest {
                // A null showTop reads as off, the same as false.
                binding.cellShowHome.infoSwitchChecked = it.showTop == true
            }
        }
    }
}
