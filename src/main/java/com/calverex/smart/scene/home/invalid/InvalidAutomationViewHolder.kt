/*
 * Renders one invalid automation scene into a scene card whose API comes from the card's delegate.
 * The holder chooses a V6 or older code path once, by whether that delegate implements
 * ISceneAutoCardViewV6. Binding applies the scene's title, enabled state and icons, then overlays
 * the invalid styling, then routes card clicks to the listener with the scene id.
 */
package com.calverex.smart.scene.home.invalid

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.getCloudIcon
import com.calverex.smart.scene.business.extensions.getLocalIcon
import com.calverex.smart.scene.home.databinding.InvalidAutomationItemBinding
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.uibizcomponents.sceneAutoCard.api.ISceneAutoCardView
import com.calverex.smart.uibizcomponents.sceneAutoCard.api.ISceneAutoCardViewV6
import com.calverex.smart.uibizcomponents.sceneAutoCard.bean.AutoCardSceneIcon

class InvalidAutomationViewHolder(
    private val binding: InvalidAutomationItemBinding,
    private val onAutomationClickListener: OnInvalidAutomationClickListener
) : RecyclerView.ViewHolder(binding.root) {

    private var componentApi: ISceneAutoCardView? = binding.cardAutomation.delegate
    internal var componentView: View? = componentApi as? View

    /**
     * Kotlin runs initialisers in declaration order, so this block runs before v6 is set and must
     * not read it.
     */
    init {
        if (binding.cardAutomation.delegate is View) {
            binding.cardAutomation.setDelegateView(binding.cardAutomation.delegate as View)
        }
    }

    internal val v6 = componentApi is ISceneAutoCardViewV6

    /**
     * setInvalidLogic must follow setNormalLogic. For older cards it overwrites the 1.0 or 0.4
     * container alpha with 0.4, so the invalid styling always wins. Each bind replaces the click
     * listener, so the listener carries the current scene's id.
     */
    fun binding(smartScene: NormalScene) {
        setNormalLogic(smartScene)
        setInvalidLogic()
        componentView?.apply {
            setOnClickListener {
                onAutomationClickListener.launchAutomationDetail(smartScene.id)
            }
        }
    }

    private fun setNormalLogic(smartScene: NormalScene) {
        componentApi?.apply {
            smartScene.name?.let { setTitle(it) }
            if (!v6) {
                setSwitchState(smartScene.isEnabled)
                obtainVgDevContainer()?.alpha = if (smartScene.isEnabled) 1.0f else 0.4f
            }
        }
        if (!v6) {
            componentView?.alpha = if (smartScene.isEnabled) 1.0f else 0.9f
        }

        val deviceIcons = mutableListOf<AutoCardSceneIcon>()
        smartScene.conditions?.map {
            AutoCardSceneIcon(
                it.getCloudIcon(),
                it.getLocalIcon(),
                null,
                R.drawable.scene_ic_device_remove,
                false
            )
        }?.also {
            deviceIcons.addAll(it)
        }
        // The list holds the conditions, then this single marker, then the actions, and only the
        // first four reach the card. With three conditions and two actions, the card shows the
        // three conditions and the marker. With no conditions, it shows the marker and up to three
        // actions.
        deviceIcons.add(AutoCardSceneIcon(true))

        smartScene.actions?.map {
            AutoCardSceneIcon(
                it.getCloudIcon(),
                it.getLocalIcon(),
                null,
                R.drawable.scene_ic_device_remove,
                false
            )
        }?.also {
            deviceIcons.addAll(it)
        }
        componentApi?.setDeviceIcons(deviceIcons.take(4))
    }

    private fun setInvalidLogic() {
        componentApi?.apply {
            // The cast holds because v6 is true only when componentApi implements
            // ISceneAutoCardViewV6.
            if (v6) {
                (this as ISceneAutoCardViewV6).setSwitchVisibility(View.GONE)
                (this).setExceptionSubtitle(itemView.context.getString(R.string.thing_scene_invalid_tip))
            } else {
                obtainVgDevContainer()?.alpha = 0.4f
                obtainTvSwitchIcon()?.visibility = View.INVISIBLE
                obtainTvArrowIcon()?.visibility = View.INVISIBLE
                showInvalidIcon(true)
                obtainTvSubTitle()?.setTextColor(Color.parseColor("#FFA000"))
                obtainTvSubTitle()?.text = itemView.context.getString(R.string.thing_scene_invalid_tip)
            }
        }
    }

}
