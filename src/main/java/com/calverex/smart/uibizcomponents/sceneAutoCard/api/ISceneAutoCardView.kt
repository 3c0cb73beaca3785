/*
 * Lets a scene list fill and drive one automation card. Callers set the texts and device icons,
 * read and set the switch state, hang listeners on the arrow and switch, and reach the card's
 * views directly for styling.
 */
package com.calverex.smart.uibizcomponents.sceneAutoCard.api

import android.view.View
import com.calverex.smart.uibizcomponents.api.IUiBizBase
import com.calverex.smart.uibizcomponents.sceneAutoCard.HorizontalViewGroup
import com.calverex.smart.uibizcomponents.sceneAutoCard.bean.AutoCardSceneIcon
import com.calverex.smart.uibizcomponents.sceneAutoCard.bean.SceneAutoCardViewFeatureBean
import com.calverex.smart.widget.ThingTextView

/**
 * The automation card ("sceneAuto"): title, action count subtitle, the row of device icons, the
 * switch and the arrow in the top right corner.
 */
interface ISceneAutoCardView : IUiBizBase {
    fun setTitle(title: String)

    fun setSubTitle(subTitle: String)

    fun obtainTvSubTitle(): ThingTextView

    /**
     * The switch and arrow views are nullable, so callers must check them, unlike the subtitle
     * view and device row.
     */
    fun obtainTvSwitchIcon(): ThingTextView?

    fun obtainTvArrowIcon(): ThingTextView?

    fun obtainVgDevContainer(): HorizontalViewGroup

    fun getFeature(): SceneAutoCardViewFeatureBean

    fun getSwitchState(): Boolean

    fun setSwitchState(switchState: Boolean)

    fun setDeviceIcons(sceneIcons: List<@JvmSuppressWildcards AutoCardSceneIcon>)

    fun setRightTopArrowClickListener(listener: View.OnClickListener)

    fun setSwitchIconClickListener(listener: View.OnClickListener)

    fun showInvalidIcon(show: Boolean)
}
