/*
 * Fills one manual-scene card with its background colour, cover icon, title, a subtitle and a
 * checkbox state, then reports taps with the scene id. The subtitle shows a device-offline or
 * device-removed tip when the scene has that status, and otherwise shows the count of actions that
 * can run. When the scene has no colour, a colour is picked at random from the scene_bg array on
 * each bind.
 */
package com.calverex.smart.scene.home.sort

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.getCanExecuteActionNum
import com.calverex.smart.scene.business.extensions.sceneStatusType
import com.calverex.smart.scene.home.databinding.ThingSceneManualCardManageBinding
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.manage.NormalSceneChooseItem
import java.security.SecureRandom
import java.util.Locale

class NormalManualManageViewHolder(
    private val binding: ThingSceneManualCardManageBinding, private val listener: OnManualManageClickListener
) : RecyclerView.ViewHolder(binding.root) {

    private val context: Context = itemView.context

    fun binding(manualScene: NormalSceneChooseItem) {
        setNormalLogic(manualScene)
        setSubTitle(manualScene)

        // The checkbox only mirrors manualScene.checked; because it is not clickable, a tap goes
        // to the item view's listener and the model decides the new state.
        binding.cbLinkage.apply {
            setHasStroke(true)
            setStrokeColor(0xFFFFFFFF.toInt())
            isChecked = manualScene.checked
            isClickable = false
        }

        // Set again on each bind so the lambda captures the current scene's id; a recycled holder
        // never reports the id of its previous scene.
        itemView.setOnClickListener {
            listener.clickManual(manualScene.id)
        }
    }

    private fun setNormalLogic(manualScene: NormalSceneChooseItem) {
        // 无颜色时从预设背景色中随机取一个
        if (TextUtils.isEmpty(manualScene.displayColor)) {
            val sceneBg = context.resources.getStringArray(R.array.scene_bg)
            val rd = SecureRandom()
            // nextInt(size) yields an index from 0 to size-1; a new pick happens on every bind, so
            // the same scene can change colour when it is rebound.
            val colorStr = sceneBg[rd.nextInt(sceneBg.size)]
            val color = Color.parseColor(colorStr)
            binding.rootContent.setBackgroundColor(color)
        } else {
            // A '#' is always prepended, so a bare hex value such as "FF8800" is parsed as
            // "#FF8800".
            var coverColor = "#"
            coverColor += manualScene.displayColor
            binding.rootContent.setBackgroundColor(Color.parseColor(coverColor))
        }
        if (!TextUtils.isEmpty(manualScene.coverIcon)) {
            binding.imgSdvIcon.setImageURI(manualScene.coverIcon)
            // SRC_IN keeps the icon's alpha and paints all its visible pixels white.
            binding.imgSdvIcon.setColorFilter(0xFFFFFFFF.toInt(), PorterDuff.Mode.SRC_IN)
        }
        // The title is set only when name is non-null.
        manualScene.name?.apply {
            binding.tvTitle.text = this
        }
    }

    private fun setSubTitle(manualScene: NormalSceneChooseItem) {
        val type = manualScene.sceneStatusType()
        // The offline and removed statuses replace the action count with a tip; every other status
        // falls through to the count.
        when (type) {
            SceneStatusType.SCENE_STATE_HAS_OFFLINE -> {
                binding.tvActionNum.text = context.getString(R.string.thing_scene_exception_tip_dev_offline)
            }

            SceneStatusType.SCENE_STATE_HAS_REMOVED -> {
                binding.tvActionNum.text = context.getString(R.string.thing_scene_exception_tip_dev_remove)
            }

            else -> {
                // Formatted with the default locale; for example, 3 executable actions fill the
                // string's placeholder with 3.
                val actionNumTip = String.format(
                    Locale.getDefault(), context.getString(R.string.thing_scene_action_count),
                    manualScene.actions.getCanExecuteActionNum()
                )
                binding.tvActionNum.text = actionNumTip
            }
        }
    }

    companion object {
        const val TAG = "NormalManualManageViewHolder"
    }
}
