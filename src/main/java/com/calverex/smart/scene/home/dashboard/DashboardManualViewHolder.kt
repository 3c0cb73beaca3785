/*
 * Binds one NormalScene to a scene-tab item view, reaching the view's parts through the binding's
 * IScenesTabItemView delegate. The constructor resolves that delegate once and reads the home
 * scene-tab template number to set v6, which binding consults to choose how displayColor is
 * painted. binding sets color, name and cover icon, applies theming through setHomeStyle and
 * reinstalls the click listener, so it must run on every bind. Scene fields that are null do not
 * overwrite what a recycled holder showed before.
 */
package com.calverex.smart.scene.home.dashboard

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.theme.api.holder.BackgroundDrawableHolder
import com.calverex.smart.scene.business.util.HomeThemeUtil
import com.calverex.smart.scene.home.databinding.DashboardManualItemBinding
import com.calverex.smart.scene.home.widget.theme.SceneDashboardBgTransformer
import com.calverex.smart.scene.home.widget.theme.SceneDashboardIconColorHolder
import com.calverex.smart.scene.home.widget.theme.SceneDashboardIconTransformer
import com.calverex.smart.scene.home.widget.theme.SceneDashboardTxColorHolder
import com.calverex.smart.scene.home.widget.theme.SceneDashboardTxColorTransformer
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.external.R
import com.calverex.smart.uibizcomponents.scenesTab.IScenesTabItemView
import com.calverex.smart.uibizcomponents.utils.TemplateUtils

class DashboardManualViewHolder(
    private val binding: DashboardManualItemBinding,
    private val onExecuteManual: (NormalScene, Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val TAG = "DashboardManualViewHolder"
    }

    /**
     * componentApi and componentView hold the same delegate object, seen as the component
     * interface and as a View; componentView stays null when the delegate is not a View.
     */
    private var componentApi: IScenesTabItemView?
    private var componentView: View?
    internal var v6: Boolean

    init {
        componentApi = binding.manualItem.delegate
        componentView = componentApi as? View

        (componentApi as? View)?.let {
            binding.manualItem.setDelegateView(it)
        }

        val d = binding.root.findViewById<View?>(R.id.delegate_cmp_id)
        L.i(TAG, "componentApi == d? " + (componentApi == d))

        val templateNo =
            TemplateUtils.getTemplateNo(itemView.context, "homeSceneTab")
        val no = UiBizComponentsStyle.STYLE_6.getNo()
        // v6 is true only when a template number exists and equals STYLE_6's number, so a missing
        // template gives false.
        v6 = (templateNo != null) && templateNo == no
    }

    fun binding(dashboardManual: NormalScene) {
        dashboardManual.displayColor?.let { colorString ->
            val color = if (colorString.startsWith("#")) colorString else "#$colorString"
            val dCWithTickSymbol = Color.parseColor(color)
            if (v6) {
                // With v6 the card gets the color passed through colorWithAlpha with 0.2f, and the
                // full color fills the icon background only when that background is a
                // GradientDrawable; without v6 the full color goes to the card.
                val cardBg = ColorUtil.colorWithAlpha(dCWithTickSymbol, 0.2f)
                componentView?.setBackgroundColor(cardBg)
                componentApi?.getSceneIcon()?.apply {
                    val bg = background
                    if (bg is GradientDrawable) {
                        bg.setColor(dCWithTickSymbol)
                    }
                }
            } else {
                componentView?.setBackgroundColor(dCWithTickSymbol)
            }
        }

        dashboardManual.name?.let {
            componentApi?.setContent(it)
        }

        dashboardManual.coverIcon?.let {
            componentApi?.setIconImageURI(Uri.parse(it))
        }

        componentApi?.let { setHomeStyle(it) }

        // The listener is replaced on each bind so it captures this scene; bindingAdapterPosition
        // is read at click time and is RecyclerView.NO_POSITION if the holder no longer has a
        // position.
        binding.root.setOnClickListener {
            onExecuteManual.invoke(dashboardManual, bindingAdapterPosition)
        }
    }

    private fun setHomeStyle(viewApi: IScenesTabItemView) {
        // Nothing is themed when getFeature returns null.
        viewApi.getFeature()?.let { featureBean ->
            val skinSwitch = featureBean.skinSwitch
            // A skinSwitch other than 1 themes container, text and icon separately, each with its
            // own holder and transformer; with 1 only the container is themed, by its key alone.
            if (skinSwitch != 1) {
                componentView?.let {
                    // 设置背景
                    HomeThemeUtil.styleService?.applyTheme(
                        it, "home_scene_tab",
                        BackgroundDrawableHolder(),
                        SceneDashboardBgTransformer()
                    )
                }
                viewApi.getSceneTextView()?.let {
                    // 设置文字颜色
                    HomeThemeUtil.styleService?.applyTheme(
                        it, "home_scene_tab_textview",
                        SceneDashboardTxColorHolder(),
                        SceneDashboardTxColorTransformer()
                    )
                }
                viewApi.getSceneIcon()?.let {
                    // 设置icon颜色
                    HomeThemeUtil.styleService?.applyTheme(
                        it, "home_scene_tab_icon",
                        SceneDashboardIconColorHolder(),
                        SceneDashboardIconTransformer()
                    )
                }
            } else {
                componentView?.let {
                    HomeThemeUtil.styleService?.applyTheme(it, "home_scene_tab")
                }
            }
        }
    }
}
