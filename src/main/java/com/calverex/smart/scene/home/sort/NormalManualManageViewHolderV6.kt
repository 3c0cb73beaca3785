/*
 * Binds a manual scene to a card whose content is a delegate component taken from
 * binding.cardManual. The init block keeps that delegate both as an IOneClickGoItemView API and,
 * when it is one, as a View, and sets v6 according to whether the delegate implements
 * IOneClickGoItemViewV6. The adapter reads v6 and componentView to size the card. On bind, the
 * colouring path is chosen by the component's feature.iconColorStyle; the title, the exception tip
 * and a click listener reporting the scene id are then applied.
 */
package com.calverex.smart.scene.home.sort

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.extensions.sceneStatusType
import com.calverex.smart.scene.home.databinding.ThingSceneManualCardManageV6Binding
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.manage.NormalSceneChooseItem
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.uibizcomponents.external.R
import com.calverex.smart.uibizcomponents.oneClickGo.api.IOneClickGoItemView
import com.calverex.smart.uibizcomponents.oneClickGo.api.IOneClickGoItemViewV6
import java.security.SecureRandom

class NormalManualManageViewHolderV6(
    private val binding: ThingSceneManualCardManageV6Binding,
    private val listener: OnManualManageClickListener
) : RecyclerView.ViewHolder(binding.root) {

    private val context: Context = itemView.context

    /**
     * Every later call uses ?. on this field, so a null delegate leaves the card contents unset
     * without throwing.
     */
    private var componentApi: IOneClickGoItemView? = null

    /**
     * This is null when the delegate is not a View; in that case the adapter skips the height
     * assignment.
     */
    internal var componentView: View? = null

    internal val v6: Boolean

    init {
        componentApi = binding.cardManual.delegate
        componentView = binding.cardManual.delegate as? View
        if (binding.cardManual.delegate is View) {
            // The delegate is registered as the card's view only when it is a View.
            binding.cardManual.setDelegateView(binding.cardManual.delegate as View)
        }
        // d is used only in the log line that follows, which reports whether the found view is the
        // same object as the delegate.
        val d = binding.root.findViewById<View>(R.id.delegate_cmp_id)
        L.i("NormalManualViewHolder", "componentApi == d? ${componentApi == d}")

        // Decided once per holder; setNormalView and the adapter both rely on this value staying
        // fixed.
        v6 = componentApi is IOneClickGoItemViewV6
    }

    fun binding(manualScene: NormalSceneChooseItem) {
        setNormalLogic(manualScene)
        setExceptionLogic(manualScene)

        itemView.setOnClickListener {
            listener.clickManual(manualScene.id)
        }
    }

    private fun setNormalLogic(manualScene: NormalSceneChooseItem) {
        // When there is no component or no feature, no colouring is applied, although the title is
        // still set below.
        componentApi?.feature?.let { feature ->
            when (feature.iconColorStyle) {
                // Style 1 tints only the icon with the scene colour; the filter is applied only
                // when displayColor is non-empty.
                1 -> {
                    var coverColor = manualScene.displayColor
                    // Adds '#' only when it is missing: "FF8800" becomes "#FF8800", while
                    // "#FF8800" stays unchanged.
                    coverColor = if (coverColor?.startsWith("#") == true) coverColor else "#$coverColor"
                    componentApi?.setSdvIcon(manualScene.coverIcon)
                    if (!TextUtils.isEmpty(manualScene.displayColor)) componentApi?.obtainSdvIcon()?.setColorFilter(
                        Color.parseColor(coverColor),
                        PorterDuff.Mode.SRC_IN
                    )
                }
                else -> {
                    setNormalView(manualScene, componentApi)
                }
            }
        }
        // The title is applied on every bind, whatever style path ran above.
        componentApi?.setTitle(manualScene.name)
    }

    private fun setNormalView(manualScene: NormalSceneChooseItem, componentApi: IOneClickGoItemView?) {
        val colorInt: Int
        if (TextUtils.isEmpty(manualScene.displayColor)) {
            val sceneBg = context.resources.getStringArray(com.calverex.smart.scene.business.R.array.scene_bg)
            // The colour comes from index 0 to 11 of scene_bg, chosen at random on every bind.
            colorInt = Color.parseColor(sceneBg[SecureRandom().nextInt(12)])
        } else {
            var coverColor = manualScene.displayColor
            coverColor = coverColor?.run {
                if (startsWith("#")) this else "#$this"
            }
            colorInt = Color.parseColor(coverColor)
        }
        // Background, icon colour and checkbox state are applied only to V6 components; for any
        // other component, this method sets nothing.
        if (v6) {
            val v6 = componentApi as IOneClickGoItemViewV6
            // The card background gets the scene colour with alpha 0.2, while the icon below
            // receives the full colour.
            val backgroundColor = ColorUtil.colorWithAlpha(colorInt, 0.2F)
            v6.setCardBackground(backgroundColor)
            if (!TextUtils.isEmpty(manualScene.coverIcon)) {
                componentApi.setSdvIcon(colorInt, manualScene.coverIcon)
            }
            v6.setCbLinkageStatus(manualScene.checked)
        }
    }

    private fun setExceptionLogic(manualScene: NormalSceneChooseItem) {
        when (manualScene.sceneStatusType()) {
            SceneStatusType.SCENE_STATE_HAS_OFFLINE -> {
                // The offline and removed statuses show a tip string; every other status passes
                // null.
                componentApi?.setActionNum(com.calverex.smart.scene.business.R.string.thing_scene_exception_tip_dev_offline)
            }

            SceneStatusType.SCENE_STATE_HAS_REMOVED -> {
                componentApi?.setActionNum(com.calverex.smart.scene.business.R.string.thing_scene_exception_tip_dev_remove)
            }

            else -> {
                componentApi?.setActionNum(null)
            }
        }
    }

    companion object {
        const val TAG = "NormalManualManageViewHolderV6"
    }
}
