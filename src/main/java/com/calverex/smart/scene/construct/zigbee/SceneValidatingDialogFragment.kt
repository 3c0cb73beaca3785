/*
 * Shows a progress dialog while a scene is being validated or deleted, and neither the back key
 * nor an outside tap can close it. The caller passes an action ordinal and a scene name through
 * newInstance. onViewCreated shows the name, starts the alpha animation on the image and chooses a
 * deleting or validating caption from that ordinal.
 */
package com.calverex.smart.scene.construct.zigbee

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.calverex.smart.scene.construct.R
import com.calverex.smart.scene.construct.databinding.SceneDialogZigbeeValidateBinding
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum

class SceneValidatingDialogFragment : DialogFragment() {
    private lateinit var binding: SceneDialogZigbeeValidateBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            SceneDialogZigbeeValidateBinding.inflate(inflater, container, false)
        // Back is consumed here and outside taps are disabled in onViewCreated, so the dialog
        // stays open until code dismisses it.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialogInterface, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return@OnKeyListener true
            }
            return@OnKeyListener false
        })
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvSceneName.text = arguments?.getString(EXTRA_SCENE_NAME)

        binding.ivValidateAnim.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.anim_scene_zigbee_alpha))
        dialog?.setCanceledOnTouchOutside(false)
        binding.tvIsValidating.text = requireContext().getString(
            if (arguments?.getInt(EXTRA_ACTION_TYPE) == ValidateSceneActionEnum.ACTION_DELETE_SCENE.ordinal) {
                com.calverex.smart.scene.business.R.string.scene_is_deleting
            } else {
                com.calverex.smart.scene.business.R.string.scene_is_validating
            }
        )
    }

    companion object {
        private const val EXTRA_ACTION_TYPE = "extra_action_type"
        private const val EXTRA_SCENE_NAME = "extra_scene_name"
        @JvmStatic
        fun newInstance(type: Int, sceneName: String?): SceneValidatingDialogFragment {
            return SceneValidatingDialogFragment().apply {
                arguments = bundleOf(
                    EXTRA_ACTION_TYPE to type,
                    EXTRA_SCENE_NAME to sceneName
                )
            }
        }
    }
}
