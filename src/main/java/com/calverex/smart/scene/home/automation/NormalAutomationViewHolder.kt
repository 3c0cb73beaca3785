/*
 * Renders one automation scene into a scene card component that the binding supplies as a
 * delegate, and forwards the card's clicks to OnAutomationClickListener with the scene id. The
 * constructor keeps the delegate both as a card API and, when it is a View, as a plain view, and
 * records once whether it also offers the V6 interface. Each bind applies the theme, then fills
 * title, switch, icons and dimming, then sets the subtitle from the scene status, then wires the
 * listeners. It applies the geofence restrictions last, because they override the alpha and
 * clickability set earlier. Most steps branch between the V6 card and the older card.
 */
package com.calverex.smart.scene.home.automation

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.getCanExecuteActionNum
import com.calverex.smart.scene.business.extensions.getCloudIcon
import com.calverex.smart.scene.business.extensions.getLocalIcon
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.HomeThemeUtil
import com.calverex.smart.scene.business.util.MapUtil
import com.calverex.smart.scene.core.generateBuryingPointData
import com.calverex.smart.scene.home.databinding.NormalAutomationItemBinding
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uibizcomponents.sceneAutoCard.api.ISceneAutoCardView
import com.calverex.smart.uibizcomponents.sceneAutoCard.api.ISceneAutoCardViewV6
import com.calverex.smart.uibizcomponents.sceneAutoCard.bean.AutoCardSceneIcon
import java.util.Locale

// 逻辑和视图。
class NormalAutomationViewHolder(
    private val binding : NormalAutomationItemBinding,
    private val onAutomationClickListener: OnAutomationClickListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Every use goes through a safe call, so with a null delegate the holder binds without
     * rendering anything.
     */
    private var componentApi: ISceneAutoCardView? = null
    /**
     * This is the same object as componentApi when the delegate is a View; alpha, theming and the
     * whole-card click go through it.
     */
    internal var componentView : View? = null

    internal val v6: Boolean

    init {
        componentApi = binding.cardAutomation.getDelegate()
        if(componentApi is View){
            componentView = componentApi as View
        }

        if(binding.cardAutomation.getDelegate() is View){
            binding.cardAutomation.setDelegateView(binding.cardAutomation.getDelegate() as View)
        }

        // Decided once the delegate is known
        v6 = componentApi is ISceneAutoCardViewV6
    }

    /**
     * This runs on every bind. The listeners are replaced each time, so each lambda captures the
     * scene now shown, and a recycled holder reports the current id.
     */
    fun binding(smartScene: DiffNormalScene) {
        // 顶层属性
        componentView?.let {
            HomeThemeUtil.getStyleService()?.applyTheme(it, "scene_automation")
        }

        // 基础信息。
        setNormalLogic(smartScene.normalScene)

        // 异常情况。
        setExceptionLogic(smartScene)

        // The arrow and switch listeners are attached only when a delegate exists.
        componentApi?.let { cardView ->
            cardView.setRightTopArrowClickListener {
                onAutomationClickListener.launchAutomationDetail(smartScene.normalScene.id)
            }

            cardView.setSwitchIconClickListener {
                smartScene.normalScene.apply {
                    val buryPointData = generateBuryingPointData()
                    // The event reports "0" when getSwitchState returns true and "1" otherwise,
                    // read at the moment of the click.
                    buryPointData["status"] = if (cardView.getSwitchState()) "0" else "1"

                    AnalysisUtil.eventMap(
                        "thing_jctb7xnve358ma3me5lpu6afiqbff3a2",
                        buryPointData
                    )
                }
                // Only the id is passed on. The holder does not change the switch itself, so the
                // new state appears only after the item is bound again.
                onAutomationClickListener.switchEnable(smartScene.normalScene.id)
            }
        }

        componentView?.let {
            it.setOnClickListener {
                onAutomationClickListener.launchAutomationDetail(smartScene.normalScene.id)
            }
        }

        // 设置围栏场景点击
        // Runs after the listeners are set, since setting a click listener makes a view clickable again.
        setGeoFencing(smartScene.normalScene)

    }

    /**
     * 设置包含围栏。
     */
    private fun setGeoFencing(smartScene: NormalScene){
        val isContain = MapUtil.isContainGeoFencing(smartScene.conditions)
        val isForeignAccount = ConfigUtil.isForeignAccount()

        // This runs after setNormalLogic, so for a dimmed geofence scene the alpha set here is what stays on componentView.
        // Geofence scenes are dimmed and made unclickable unless the account is foreign.
        if (isContain && !isForeignAccount) componentView?.alpha = 0.6f
        // The same flag is applied to the card and both icons. For example, a geofenced scene on a
        // non-foreign account gives false, while the same scene on a foreign account gives true.
        componentView?.isClickable = !isContain || isForeignAccount
        // V6 cards expose image icons and the older cards expose text icons, so each kind is
        // disabled through its own getters.
        if(v6){
            (componentApi as ISceneAutoCardViewV6).obtainIvArrowIcon()?.isClickable = !isContain || isForeignAccount
            (componentApi as ISceneAutoCardViewV6).obtainIvSwitchIcon()?.isClickable = !isContain || isForeignAccount
        }else{
            componentApi?.obtainTvArrowIcon()?.isClickable = !isContain || isForeignAccount
            componentApi?.obtainTvSwitchIcon()?.isClickable = !isContain || isForeignAccount
        }

    }

    /*
    * 设置正常状态视图。
    */
    private fun setNormalLogic(smartScene: NormalScene) {
        // With a null name setTitle is skipped, so the card keeps whatever title it already
        // showed.
        smartScene.name?.let {
            componentApi?.setTitle(it)
        }
        componentApi?.setSwitchState(smartScene.isEnabled)

        // The icon list is built as condition icons, then one entry built with true, then action
        // icons. Only the first four are shown. For example, 2 conditions and 3 actions give c1,
        // c2, the true entry, a1. With 4 or more conditions, neither the separator entry nor any
        // action appears. Null conditions or actions add nothing.
        val deviceIcons = ArrayList<AutoCardSceneIcon>()
        deviceIcons.addAll(smartScene.conditions?.map {
            AutoCardSceneIcon(
                it.getCloudIcon(),
                it.getLocalIcon(),
                null,
                R.drawable.scene_ic_device_remove,
                false
            )
        } ?: ArrayList())
        deviceIcons.add(AutoCardSceneIcon(true))
        deviceIcons.addAll(smartScene.actions?.map {
            AutoCardSceneIcon(
                it.getCloudIcon(),
                it.getLocalIcon(),
                null,
                R.drawable.scene_ic_device_remove,
                false
            )
        } ?: ArrayList())

        componentApi?.setDeviceIcons(deviceIcons.take(4))
        // A disabled scene is dimmed differently per card. V6 uses 0.8 on both the card and the
        // device container and turns the title color to n3. The older card uses 0.9 on the card
        // and 0.4 on the container.
        if(v6){
            (componentApi as ISceneAutoCardViewV6).obtainTvTitle()?.setTextColor(if (smartScene.isEnabled) ThingTheme.B3().n1 else ThingTheme.B3().n3)
            componentApi?.obtainVgDevContainer()?.alpha = if (smartScene.isEnabled) 1.0f else 0.8f
            componentView?.alpha = if (smartScene.isEnabled) 1.0f else 0.8f
        }else{
            componentView?.alpha = if (smartScene.isEnabled) 1.0f else 0.9f
            componentApi?.obtainVgDevContainer()?.alpha = if (smartScene.isEnabled) 1.0f else 0.4f
            // The older card resets the arrow visibility and hides the invalid icon on every bind,
            // so no state carries over from a recycled item.
            componentApi?.obtainTvArrowIcon()?.visibility = View.VISIBLE
            componentApi?.showInvalidIcon(false)

        }

    }

    /*
    * 设置异常状态视图。
    */
    private fun setExceptionLogic(smartScene: DiffNormalScene) {
        // Offline and removed states replace the subtitle with a warning, and every other status
        // shows the action count.
        when (smartScene.sceneStatusType) {
            SceneStatusType.SCENE_STATE_HAS_OFFLINE -> {
                val string = itemView.context.getString(R.string.thing_scene_exception_tip_dev_offline)
                if(v6){
                    (componentApi as ISceneAutoCardViewV6).setExceptionSubtitle(string)
                }else{
                    componentApi?.setSubTitle(string)
                    // The older card has no exception-subtitle call, so it sets the warning color
                    // itself; V6 leaves both text and color to setExceptionSubtitle.
                    componentApi?.obtainTvSubTitle()?.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_FFA000))
                }
            }
            SceneStatusType.SCENE_STATE_HAS_REMOVED -> {
                val string = itemView.context.getString(R.string.thing_scene_exception_tip_dev_remove)
                if(v6){
                    (componentApi as ISceneAutoCardViewV6).setExceptionSubtitle(string)
                }else{
                    componentApi?.setSubTitle(string)
                    componentApi?.obtainTvSubTitle()?.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_FFA000))
                }
            }
            else -> {
                // The count comes from getCanExecuteActionNum on the possibly null action list and
                // is formatted into the resource string with the default locale.
                val actionNumText = String.format(
                    Locale.getDefault(),
                    itemView.context.getString(R.string.thing_scene_action_count),
                    smartScene.normalScene.actions.getCanExecuteActionNum()
                )
                componentApi?.setSubTitle(actionNumText)

                // On V6 the count uses n3 for an enabled scene and n4 for a disabled one. The
                // older card always uses n3.
                if(v6){
                    componentApi?.obtainTvSubTitle()?.setTextColor(if(smartScene.normalScene.isEnabled) ThingTheme.B3().n3 else ThingTheme.B3().n4)
                }else{
                    componentApi?.obtainTvSubTitle()
                        ?.run { setTextColor(ContextCompat.getColor(itemView.context, com.calverex.smart.theme.R.color.thing_theme_color_b3_n3)) }
                }

            }
        }
    }
}
