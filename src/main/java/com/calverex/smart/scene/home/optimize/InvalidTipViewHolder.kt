/*
 * Renders one invalid-scene tip row. A count sentence, chosen by scene type, is followed by a
 * colored title tip. Tapping the text asks the listener given at construction to open the
 * invalid-scene dialog. The row's theme is applied only for the automation and manual scene types.
 */
package com.calverex.smart.scene.home.optimize

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.HomeThemeUtil
import com.calverex.smart.scene.home.databinding.SceneUiItemInvalidTitleBinding
import com.calverex.smart.scene.model.constant.SceneType

class InvalidTipViewHolder(
    private val binding: SceneUiItemInvalidTitleBinding,
    private val onInvalidTipClickListener: OnInvalidTipClickListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Called on every bind, so the text, click handler and theme are all reset each time a
     * recycled holder is reused.
     */
    fun binding(sceneType: Int, num: Int) {
        val context = binding.root.context
        // Automation uses the smart tip format and every other type uses the manual one. In both
        // cases num fills the format placeholder with the default locale.
        val tip = if (sceneType == SceneType.SCENE_TYPE_AUTOMATION.type) {
            val smartTip = context.getString(R.string.thing_scene_invalid_smart_tip)
            String.format(smartTip, num)
        } else {
            val smartTip = context.getString(R.string.thing_scene_invalid_manual_tip)
            String.format(smartTip, num)
        }
        val invalidTip = context.getString(R.string.thing_scene_invalid_title_tip)
        // The title is appended after the count sentence so its span can start at tip.length. For
        // example, with a 20-character tip and a 6-character title, characters 20 to 25 are
        // colored.
        val finalTip = tip + invalidTip
        val sFinal = SpannableString(finalTip)
        // Highlight only the trailing title tip
        sFinal.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_017AFF)),
            tip.length,
            sFinal.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvTip.text = sFinal
        binding.tvTip.setOnClickListener {
            onInvalidTipClickListener.launchSceneInvalidDialogActivity()
        }
        // Theme keys differ per type. Any other type gets no theme, and nothing is applied when
        // the style service is null.
        if (sceneType == SceneType.SCENE_TYPE_AUTOMATION.type){
            HomeThemeUtil.getStyleService()?.applyTheme(binding.content, "invalid_automation_tip")
        }
        else if (sceneType == SceneType.SCENE_TYPE_MANUAL.type){
            HomeThemeUtil.getStyleService()?.applyTheme(binding.content, "invalid_manual_tip")
        }
    }
}
