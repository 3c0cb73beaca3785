/*
 * Binds one automation scene to a management-list card that hands its drawing to a component
 * reached through binding.cardAutomation.delegate. binding first sets the title and icons, then
 * the subtitle or exception tip, then the geo-fence translucency. Last, it points the component
 * view's click at the listener with the scene id. Checkbox state and exception tips reach the
 * component only when it implements ISceneAutoCardViewV6. The title, icons, action-count subtitle
 * and alpha go through the base interface or the view.
 */
package com.calverex.smart.scene.home.sort

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.getCanExecuteActionNum
import com.calverex.smart.scene.business.extensions.getCloudIcon
import com.calverex.smart.scene.business.extensions.getLocalIcon
import com.calverex.smart.scene.business.extensions.sceneStatusType
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.MapUtil
import com.calverex.smart.scene.home.databinding.ThingSceneAutoCardManageV6Binding
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.manage.NormalSceneChooseItem
import com.calverex.smart.uibizcomponents.sceneAutoCard.api.ISceneAutoCardView
import com.calverex.smart.uibizcomponents.sceneAutoCard.api.ISceneAutoCardViewV6
import com.calverex.smart.uibizcomponents.sceneAutoCard.bean.AutoCardSceneIcon
import java.util.Locale

class NormalAutomationManageViewHolderV6(
    private val binding: ThingSceneAutoCardManageV6Binding,
    private val listener: OnAutomationManageClickListener
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * These three properties are read in declaration order, before the init block runs. A null or
     * non-View delegate leaves componentView null, so no click listener or alpha is applied.
     */
    private var componentApi: ISceneAutoCardView? = binding.cardAutomation.delegate
    internal var componentView: View? = componentApi as? View
    /**
     * v6 guards every cast to ISceneAutoCardViewV6 below, so those casts only run when it is true.
     */
    internal val v6 = componentApi is ISceneAutoCardViewV6

    companion object {
        const val TAG = "NormalAutomationManageViewHolderV6"
    }
    init {
        // Registers the delegate with the card as its view, but only when the delegate is a View.
        if(binding.cardAutomation.delegate is View){
            binding.cardAutomation.setDelegateView(binding.cardAutomation.delegate as View)
        }
    }


    fun binding(chooseItem: NormalSceneChooseItem) {
        setNormalLogic(chooseItem)
        setExceptionLogic(chooseItem)
        setGeoFencing(chooseItem)
        componentView?.setOnClickListener {
            listener.clickAutomation(chooseItem.id)
        }
    }

    /**
     * Uses the same icon order and four-item limit as NormalAutomationManageViewHolder:
     * conditions, one arrow marker, then actions.
     */
    private fun setNormalLogic(smartScene: NormalSceneChooseItem) {
        componentApi?.run {
            smartScene.name?.let { setTitle(it) }
        }
        val statusIcons = ArrayList<AutoCardSceneIcon>()
        smartScene.conditions?.let { conditions ->
            statusIcons.addAll(conditions.map {
                AutoCardSceneIcon(
                    it.getCloudIcon(), it.getLocalIcon(), null,
                    R.drawable.scene_ic_device_remove, false
                )
            })
        }
        statusIcons.add(AutoCardSceneIcon(true))
        smartScene.actions?.let { actions ->
            statusIcons.addAll(actions.map {
                AutoCardSceneIcon(
                    it.getCloudIcon(), it.getLocalIcon(), null,
                    R.drawable.scene_ic_device_remove, false
                )
            })
        }
        componentApi?.setDeviceIcons(statusIcons.take(4))
        // Selection state reaches the component only through the V6 interface; other components
        // get no checkbox state from here.
        if(v6){
            (componentApi as ISceneAutoCardViewV6).setCbLinkageStatus(smartScene.checked)
        }
    }

    private fun setExceptionLogic(smartScene: NormalSceneChooseItem) {
        // For offline or removed scenes the tip is built but delivered only to a V6 component, so
        // other components get no subtitle update on those branches. The default branch sets the
        // action count through the base interface.
        when (smartScene.sceneStatusType()) {
            SceneStatusType.SCENE_STATE_HAS_OFFLINE -> {
                val tip = itemView.context.getString(R.string.thing_scene_exception_tip_dev_offline)
                if(v6){
                    (componentApi as ISceneAutoCardViewV6).setExceptionSubtitle(tip)
                }
            }

            SceneStatusType.SCENE_STATE_HAS_REMOVED -> {
                val tip = itemView.context.getString(R.string.thing_scene_exception_tip_dev_remove)
                if(v6){
                    (componentApi as ISceneAutoCardViewV6).setExceptionSubtitle(tip)
                }
            }

            else -> {
                val actionNumTip = String.format(
                    Locale.getDefault(),
                    itemView.context.getString(R.string.thing_scene_action_count),
                    smartScene.actions.getCanExecuteActionNum()
                )
                componentApi?.setSubTitle(actionNumTip)
            }
        }
    }


    /**
     * Uses the same 0.6 or 1.0 alpha rule as NormalAutomationManageViewHolder, but applies it to
     * the component view instead of the row root. Each input and the resulting alpha are logged
     * under TAG.
     */
    private fun setGeoFencing(smartScene: NormalSceneChooseItem) {
        val containGeoFencing = MapUtil.isContainGeoFencing(smartScene.conditions)
        L.d(TAG,"containGeoFencing: $containGeoFencing")
        val isForeignAccount = ConfigUtil.isForeignAccount()
        L.d(TAG,"isForeignAccount: $isForeignAccount")

        componentView?.apply {
            val alpha: Float = if (containGeoFencing && !isForeignAccount) 0.6f else 1.0f
            L.d(TAG,"alpha: $alpha")
            this.alpha = alpha
        }
    }
}
