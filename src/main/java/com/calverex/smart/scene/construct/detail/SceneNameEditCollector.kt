/*
 * Switches the scene header between display mode and name-editing mode based on a nullable flag.
 * True swaps the name label for an enabled input, focuses it, opens the keyboard shortly
 * afterwards and hides the effective-time and tip rows. False reverses the swap, then shows the
 * time and tip rows only when they have content. Null is ignored.
 */
package com.calverex.smart.scene.construct.detail

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.calverex.smart.scene.business.extensions.effectiveTime
import com.calverex.smart.scene.model.NormalScene
import kotlinx.coroutines.flow.FlowCollector

/**
 * 场景名称编辑状态的数据收集器
 */
internal class SceneNameEditCollector(private val activity: SceneDetailActivity) :
    FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        // A null value skips both branches, so the header keeps whatever mode it last had.
        value?.let { nameEdit ->
            activity.binding.let { binding ->
                if (nameEdit) {
                    // 显示编辑状态
                    binding.tvSceneName.visibility = View.GONE
                    binding.etSceneName.let { etSceneName ->
                        etSceneName.visibility = View.VISIBLE
                        etSceneName.setEnable(true)
                        // If editText is null, the field is still shown and enabled, but it gets
                        // no focus and no keyboard.
                        etSceneName.editText?.let {
                            it.requestFocus()
                            // The keyboard request is posted on the field's own handler 200 ms
                            // later, after the visibility and focus changes above. If the input
                            // service is missing, the request is skipped.
                            etSceneName.postDelayed({
                                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                                imm?.showSoftInput(it, 0)
                            }, 200)
                        }
                    }
                    // Editing mode hides the time, spacer and tip rows without clearing their
                    // text, so leaving editing mode can restore them.
                    binding.tvEffectiveTime.visibility = View.GONE
                    binding.viewEffectiveTipSpace.visibility = View.GONE
                    binding.tvLocalTip.visibility = View.GONE
                } else {
                    // 退出编辑状态
                    binding.tvSceneName.visibility = View.VISIBLE
                    binding.etSceneName.let {
                        it.visibility = View.GONE
                        it.setEnable(false)
                    }
                    // The effective time is read again from the current scene detail. If the
                    // detail is missing or is not a NormalScene, time is null and the row stays
                    // hidden.
                    val sceneDetail = activity.viewModel.sceneDetail.value as? NormalScene
                    val time = sceneDetail?.effectiveTime(activity)
                    binding.tvEffectiveTime.visibility = if (time.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    // 如果当前有提示，则显示出来
                    if (!binding.tvLocalTip.text.isNullOrEmpty()) {
                        binding.tvLocalTip.visibility = View.VISIBLE
                        // The spacer only separates two visible rows. For example, with a time of
                        // "" and a non-empty tip, the time row is GONE, so the spacer is GONE too.
                        binding.viewEffectiveTipSpace.visibility =
                            if (binding.tvEffectiveTime.visibility == View.VISIBLE) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                    }
                }
            }
        }
    }
}
