/*
 * Shows the result of a scene validation in a dialog that back and outside taps cannot close. It
 * reads the last validation result from a NormalSceneDetailViewModel resolved in the host
 * activity's ViewModelStore. It picks the title and button texts from the scheme argument and the
 * result's action type, then lists successful tasks followed by failed ones. Both buttons hand
 * control back to that view model, to retry or to confirm, and then dismiss the dialog.
 * newInstance supplies the scheme argument; without it the normal scheme is assumed.
 */
package com.calverex.smart.scene.construct.zigbee

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.construct.databinding.SceneDialogZigbeeValidateResultBinding
import com.calverex.smart.scene.construct.detail.NormalSceneDetailViewModel
import com.calverex.smart.scene.construct.detail.createViewModel
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultItemBean

/**
 * The scheme and the result are read only once, in onViewCreated, so later changes to the view
 * model's result do not reach the screen.
 */
class SceneValidateResultDialogFragment : DialogFragment() {

    private lateinit var binding: SceneDialogZigbeeValidateResultBinding
    private lateinit var operateSceneScheme: OperateSceneSchemeEnum
    private lateinit var viewModel: NormalSceneDetailViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A transparent window background lets the inflated layout draw its own background in
        // place of the default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Returning true for KEYCODE_BACK consumes the back key, and
        // setCanceledOnTouchOutside(false) blocks outside taps, so closing is left to the two
        // buttons.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return@OnKeyListener true
            }
            return@OnKeyListener false
        })
        binding =
            SceneDialogZigbeeValidateResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument falls back to SCHEMA_NORMAL, which takes the else branch of the when
        // below.
        operateSceneScheme = (arguments?.getSerializable(
            EXTRA_OPERATE_SCHEMA
        ) ?: OperateSceneSchemeEnum.SCHEMA_NORMAL) as OperateSceneSchemeEnum
        // Passing the activity's ViewModelStore, factory and extras resolves the view model at
        // activity scope, so this dialog shares the instance with other users of that store.
        viewModel = createViewModel(operateSceneScheme, requireActivity().viewModelStore, requireActivity().defaultViewModelProviderFactory, requireActivity().defaultViewModelCreationExtras)
        val adapter = SceneZigbeeValidateDialogAdapter()
        binding.rvSceneTask.adapter = adapter
        val resultBean = viewModel.lastValidSceneResult
        // Null lists count as zero, so the height matches the number of rows submitted to the
        // adapter below.
        resetContentLayoutHeight((resultBean.failTasks?.size ?: 0) + (resultBean.successTasks?.size ?: 0))
        when (operateSceneScheme) {
            OperateSceneSchemeEnum.SCHEME_WITHOUT_GATEWAY -> {
                binding.tvSceneName.text =
                    requireContext().resources.getString(R.string.scene_validated)
                val failTasks = resultBean.failTasks
                val successTasks = resultBean.successTasks
                // Everything succeeded: only one button remains, labelled confirm-delete for a
                // delete action and save otherwise.
                if (failTasks.isNullOrEmpty() && !successTasks.isNullOrEmpty()) {
                    binding.tvRetry.visibility = View.GONE
                    binding.vLineVertical.visibility = View.GONE
                    val btnTextRes =
                        if (resultBean.actionType == ValidateSceneActionEnum.ACTION_DELETE_SCENE) {
                            com.calverex.smart.base.R.string.confirm_delete
                        } else {
                            R.string.save
                        }
                    binding.tvKnown.text = requireContext().getText(btnTextRes)
                } else if (failTasks?.isNotEmpty() == true && successTasks?.isNotEmpty() == true) {
                    binding.tvRetry.visibility = View.VISIBLE
                    binding.vLineVertical.visibility = View.VISIBLE
                    binding.tvKnown.text = requireContext().getText(R.string.save)
                } else {
                    binding.tvRetry.visibility = View.VISIBLE
                    binding.vLineVertical.visibility = View.VISIBLE
                    binding.tvKnown.text = requireContext().getText(R.string.cancel)
                }
            }
            else -> {
                // The title reads unestablished when no task succeeded; otherwise it reads added,
                // updated or validated depending on the action type.
                binding.tvSceneName.text = requireContext().resources.getString(
                    if (resultBean.successTasks.isNullOrEmpty()) {
                        R.string.scene_unestablished
                    } else {
                        when (resultBean.actionType) {
                            ValidateSceneActionEnum.ACTION_CREATE_SCENE -> {
                                R.string.scene_added
                            }
                            ValidateSceneActionEnum.ACTION_EDIT_SCENE -> {
                                R.string.scene_updated
                            }
                            else -> {
                                R.string.scene_validated
                            }
                        }
                    }
                )
                // Retry is hidden when nothing failed or when the action is a delete; otherwise it
                // keeps its layout visibility, because this branch never sets VISIBLE.
                if (resultBean.failTasks.isNullOrEmpty() || resultBean.actionType == ValidateSceneActionEnum.ACTION_DELETE_SCENE) {
                    binding.tvRetry.visibility = View.GONE
                    binding.vLineVertical.visibility = View.GONE
                }
            }
        }
        val resultList = ArrayList<ValidateSceneResultItemBean>()
        resultBean.successTasks?.let { resultList.addAll(it) }
        resultBean.failTasks?.let { resultList.addAll(it) }
        adapter.submitList(resultList)
        // Each button reports to the view model first and only then dismisses.
        binding.tvRetry.setOnClickListener {
            viewModel.retryValidateScene()
            dismiss()
        }
        binding.tvKnown.setOnClickListener {
            viewModel.confirmValidateResult()
            dismiss()
        }
        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Sizes the content container and the task list from the row count. For example, 3 rows give
     * 120 + 119 = 239, which lies between 215 and 550, so the container becomes 239 and the list
     * 120. 12 rows give 599, so the container is capped at 550 and the list shrinks by the 49
     * overflow to 431. 2 rows give 199, so neither height is changed and the layout's own heights
     * stand.
     */
    private fun resetContentLayoutHeight(count: Int) {
        var rlParams = binding.rlContent.layoutParams
        var rvParams = binding.rvSceneTask.layoutParams
        // On pads shown as normal, both widths take the first value of the popup size spec; an
        // empty spec leaves the widths unchanged.
        if (PadWrapperUtil.showAsNormalPad()) {
            PadWrapperUtil.getPadPopupSizeSpec(requireActivity()).firstOrNull()?.let {
                rlParams.width = it
                rvParams.width = it
            }
        }
        // heights below are in dp
        val rvHeight = count * 40
        val totalHeight = rvHeight + 119
        if (totalHeight > MINHEIGHT) {
            if (totalHeight <= MAXHEIGHT) {
                rlParams.height = UIUtil.dp2px(requireContext(), totalHeight)
                rvParams.height = UIUtil.dp2px(requireContext(), rvHeight)
            } else {
                rlParams.height = UIUtil.dp2px(requireContext(), MAXHEIGHT)
                val offset = totalHeight - MAXHEIGHT
                rvParams.height = UIUtil.dp2px(requireContext(), rvHeight - offset)
            }
        }
        // Assigning layoutParams again triggers a new layout pass, so the changed sizes take
        // effect.
        binding.rlContent.layoutParams = rlParams
        binding.rvSceneTask.layoutParams = rvParams
    }

    companion object {
        private const val MINHEIGHT = 215
        private const val MAXHEIGHT = 550

        /**
         * The scheme enum is stored under this key as a Serializable by bundleOf and read back
         * with getSerializable.
         */
        private const val EXTRA_OPERATE_SCHEMA = "extra_operate_schema"
        @JvmStatic
        fun newInstance(operateSceneSchemeEnum: OperateSceneSchemeEnum): SceneValidateResultDialogFragment {
            return SceneValidateResultDialogFragment().apply {
                arguments = bundleOf(
                    EXTRA_OPERATE_SCHEMA to operateSceneSchemeEnum
                )
            }
        }
    }
}
