/*
 * Shows a progress dialog that the user cannot dismiss while a scene is being deleted or
 * validated. newInstance stores the action type and scene name in the arguments. onViewCreated
 * reads them to show the name and to choose between the deleting and validating text, then starts
 * the alpha animation on the image. onDestroyView clears that animation. The back key and outside
 * touches cannot close the dialog.
 */
package com.calverex.smart.scene.home.sort.zigbee

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.home.R
import com.calverex.smart.scene.home.databinding.SceneDeleteZigbeeDialogValidateBinding
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum

class SceneDeleteValidatingDialogFragment : DialogFragment() {

    private lateinit var binding: SceneDeleteZigbeeDialogValidateBinding
    /**
     * Loaded only once per fragment, so a recreated view restarts the same Animation instance.
     */
    private var anim: Animation? = null

    companion object {
        const val EXTRA_ACTION_TYPE = "extra_action_type"
        const val EXTRA_SCENE_NAME = "extra_scene_name"

        /**
         * The type is compared with ValidateSceneActionEnum ordinals. The ordinal of
         * ACTION_DELETE_SCENE selects the deleting text, and any other value selects the
         * validating text.
         */
        @JvmStatic
        fun newInstance(type: Int, sceneName: String): SceneDeleteValidatingDialogFragment {
            val args = Bundle()
            args.putInt(EXTRA_ACTION_TYPE, type)
            args.putString(EXTRA_SCENE_NAME, sceneName)
            val fragment = SceneDeleteValidatingDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            SceneDeleteZigbeeDialogValidateBinding.inflate(inflater, container, false);
        // Returning true for KEYCODE_BACK consumes the event, so the back key never cancels the
        // dialog. Other keys are passed on unhandled.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_BACK) {
                true
            } else {
                false
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.d("SceneDeleteValidatingDialogFragment", "onViewCreated")

        binding.tvSceneName.text = arguments?.getString(EXTRA_SCENE_NAME)
        if (anim == null) {
            // 加载透明度渐变动画
            anim = AnimationUtils.loadAnimation(requireContext(), R.anim.scene_delete_zigbee_anim_alpha)
        }
        // 为图片设置动画
        binding.ivValidateAnim.startAnimation(anim)
        //设置空白处不可消失
        dialog?.setCanceledOnTouchOutside(false)
        // 设置文本
        binding.tvIsValidating.text = requireContext().getString(
            if (arguments?.getInt(EXTRA_ACTION_TYPE) == ValidateSceneActionEnum.ACTION_DELETE_SCENE.ordinal) com.calverex.smart.scene.business.R.string.scene_is_deleting else com.calverex.smart.scene.business.R.string.scene_is_validating)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This stops the animation on the view being torn down. The loaded anim stays in its field
        // for the next view.
        L.d("SceneDeleteValidatingDialogFragment", "onDestroyView")
        // 清除动画
        binding.ivValidateAnim.clearAnimation()
    }
}
