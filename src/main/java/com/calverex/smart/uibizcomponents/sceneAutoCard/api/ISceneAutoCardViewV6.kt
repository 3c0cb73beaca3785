/*
 * Extends the scene auto card contract with V6 members: title text view, switch and arrow image
 * views, linkage check state, exception subtitle, switch visibility and item type.
 */
package com.calverex.smart.uibizcomponents.sceneAutoCard.api

import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView

interface  ISceneAutoCardViewV6: ISceneAutoCardView {
    fun setCbLinkageStatus(checked: Boolean)
    fun setExceptionSubtitle(subTitle: String)
    fun obtainTvTitle(): ThingTextView
    fun obtainIvSwitchIcon(): ThingImageView
    fun setSwitchVisibility(visibility: Int)
    fun obtainIvArrowIcon(): ThingImageView
    /**
     * Defaults to null, as V6 icons come from the image-view getters instead.
     */
    override fun obtainTvSwitchIcon(): ThingTextView? = null
    override fun obtainTvArrowIcon(): ThingTextView? = null
    override fun showInvalidIcon(show: Boolean) {

    }
    var itemType: Int
}
