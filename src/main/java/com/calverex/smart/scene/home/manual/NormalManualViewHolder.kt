/*
 * Binds one manual scene to a card row in a list, drawing its colour, icon, title and status line
 * and wiring its two tap actions. At construction the holder takes the card's delegate component,
 * keeps it both as the card API and as a plain View, and records once whether it supports the V6
 * interface. Each bind applies the theme, then the colour, icon and title, then the status text
 * and top-right icon, and finally replaces both click listeners. The v6 flag chooses between the
 * two styling paths and also decides whether a top-right icon is set at all.
 */
package com.calverex.smart.scene.home.manual

import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.extensions.getCanExecuteActionNum
import com.calverex.smart.scene.business.util.HomeThemeUtil
import com.calverex.smart.scene.home.databinding.NormalManualItemBinding
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.uibizcomponents.external.R
import com.calverex.smart.uibizcomponents.oneClickGo.api.IOneClickGoItemView
import com.calverex.smart.uibizcomponents.oneClickGo.api.IOneClickGoItemViewV6

import java.security.SecureRandom
import java.util.Locale

class NormalManualViewHolder(
    private val binding: NormalManualItemBinding,
    private val onManualClickListener: OnManualClickListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The card's delegate; when it is null, every call made through it with ?. is skipped.
     */
    private var componentApi: IOneClickGoItemView? = null
    /**
     * The same delegate as a View, or null when the delegate is not a View; it takes the theme,
     * the background colour and the tap that runs the scene.
     */
    internal var componentView: View? = null            //视图
    /**
     * True only when the delegate implements IOneClickGoItemViewV6; it is fixed for the life of
     * this holder.
     */
    internal val v6 : Boolean

    init {
        componentApi = binding.cardManual.delegate
        componentView = componentApi as? View
        if(binding.cardManual.delegate as? View != null){
            binding.cardManual.setDelegateView(binding.cardManual.delegate as View)
        }
        // This lookup is only logged and changes nothing.
        val d = binding.root.findViewById<View>(R.id.delegate_cmp_id)
        L.i(TAG, "componentApi == d? ${componentApi == d}")

        v6 = componentApi is IOneClickGoItemViewV6
    }

    companion object{
        const val TAG: String = "NormalManualViewHolder"
    }


    /**
     * Every bind resets the views and replaces both listeners, so a recycled holder acts on the
     * current scene's id, not on the id of an earlier scene.
     */
    fun binding(manualScene: DiffNormalScene) {
        val componentApi = componentApi
        val componentView = componentView

        componentView?.let {
            HomeThemeUtil.getStyleService()?.applyTheme(it, "scene_manualcard")
        }

        setNormalLogic(manualScene.normalScene)
        setExceptionLogic(manualScene)

        // Tapping the top-right icon opens the scene's detail, while tapping the card body runs
        // the scene.
        componentApi?.setRightTopIconOnClickListener {
            onManualClickListener.launchManualDetail(manualScene.normalScene.id)
        }
        componentView?.setOnClickListener {
            onManualClickListener.executeManual(manualScene.normalScene.id)
        }
    }

    /**
     * 正常情况下的逻辑
     */
    private fun setNormalLogic(manualScene: NormalScene) {
        val componentApi = componentApi
        setNormalView(manualScene, componentApi, v6)
        componentApi?.setTitle(manualScene.name)
    }

    /**
     * 针对颜色的判断
     */
    private fun setNormalView(
        manualScene: NormalScene,
        componentApi: IOneClickGoItemView?,
        v6: Boolean
    ) {
        val cover_color: Int
        // An empty displayColor takes a random entry from scene_bg, so the colour can differ on
        // each rebind; Color.parseColor throws on text it cannot parse.
        cover_color = if (TextUtils.isEmpty(manualScene.displayColor)) {
            val sceneBgColors = itemView.resources.getStringArray(com.calverex.smart.scene.business.R.array.scene_bg)
            Color.parseColor(sceneBgColors[SecureRandom().nextInt(sceneBgColors.size)])
        } else {
            // A missing hash is added, so "FF5A5F" becomes "#FF5A5F" and "#FF5A5F" stays as it is.
            val coverColor: String = if (manualScene.displayColor.startsWith("#")) {
                manualScene.displayColor
            } else {
                "#${manualScene.displayColor}"
            }
            Color.parseColor(coverColor)
        }

        if (v6){
            // The cast holds because v6 is only true when the delegate is a V6 view.
            val componentApi = componentApi as IOneClickGoItemViewV6
            componentView?.setBackgroundColor(ThingTheme.getB3())
            // The V6 card uses the scene colour at 20% alpha, and its right icon uses 10% and 80%
            // alpha.
            componentApi.setCardBackground(ColorUtil.colorWithAlpha(cover_color, 0.2f))
            if (!TextUtils.isEmpty(manualScene.coverIcon)) {
                componentApi.setSdvIcon(
                    cover_color,
                    manualScene.coverIcon
                )
            }
            componentApi.setRightIcon(ColorUtil.colorWithAlpha(cover_color, 0.1f),
                ColorUtil.colorWithAlpha(cover_color, 0.8f))
        }
        else
       {
        // With no delegate or no feature, defaultColorFilter below is true.
        val feature = componentApi?.feature
        // icon color style 1 tints the icon with the scene color; otherwise the card takes the color
        val defaultColorFilter = feature?.iconColorStyle != 1
        val imageColor: Int

        // Default style: a white icon on a card filled with the scene colour.
        if (defaultColorFilter) {
            imageColor = Color.WHITE
            componentView?.setBackgroundColor(cover_color)
        } else {
            imageColor = cover_color
        }

        if (!TextUtils.isEmpty(manualScene.coverIcon)) {
            componentApi?.setSdvIcon(
                manualScene.coverIcon
            )
            // SRC_IN repaints the icon's visible pixels in imageColor and keeps its shape and
            // transparency.
            componentApi?.obtainSdvIcon()?.setColorFilter(imageColor, PorterDuff.Mode.SRC_IN)
        }
    }
    }

    /**
     * 针对异常情况的逻辑
     */
    private fun setExceptionLogic(manualScene: DiffNormalScene) {
        val componentApi = componentApi

        // Offline and removed scenes show a fixed tip, plus an attention icon when the card is not
        // V6.
        when (manualScene.sceneStatusType) {
            SceneStatusType.SCENE_STATE_HAS_OFFLINE -> {
                componentApi?.setActionNum(com.calverex.smart.scene.business.R.string.thing_scene_exception_tip_dev_offline)
                if (!v6){
                componentApi?.setRightTopIcon("smart_card_attention_IC4_N3")
                }
            }
            SceneStatusType.SCENE_STATE_HAS_REMOVED -> {
                componentApi?.setActionNum(com.calverex.smart.scene.business.R.string.thing_scene_exception_tip_dev_remove)
                if (!v6){
                componentApi?.setRightTopIcon("smart_card_attention_IC4_N3")
            }}
            else -> {
                if (!v6){
                // Otherwise, a card that is not V6 shows the number of actions that can run,
                // formatted with the default locale, together with an edit icon.
                componentApi?.setActionNum(
                    String.format(
                        Locale.getDefault(),
                        itemView.resources.getString(com.calverex.smart.scene.business.R.string.thing_scene_action_count),
                        manualScene.normalScene.actions.getCanExecuteActionNum()
                    )
                )
                componentApi?.setRightTopIcon("card_edit_IC3_N3")
            }
            else{
                // A V6 card clears the status text and gets no top-right icon.
                componentApi?.setActionNum(null)
            }}
        }
    }
}
