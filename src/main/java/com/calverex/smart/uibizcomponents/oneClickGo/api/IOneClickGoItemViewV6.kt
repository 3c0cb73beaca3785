/*
 * Extends the one-click item view contract with an item type, a colored icon, a linkage checkbox
 * state, a colored right icon and a card background.
 */
package com.calverex.smart.uibizcomponents.oneClickGo.api

import androidx.annotation.ColorInt
import androidx.annotation.StringRes

interface IOneClickGoItemViewV6 : IOneClickGoItemView {

    fun getItemType(): Int

    fun setItemType(itemType: Int)

    fun setSdvIcon(@ColorInt bgColor: Int, imageUrl: String?)

    fun setCbLinkageStatus(checked: Boolean)

    fun setRightIcon(@ColorInt bgColor: Int, @ColorInt foregroundColor: Int)

    /**
     * The inherited title, icon and right-top-icon setters default to no-ops here, so implementers
     * may skip them.
     */
    override fun setTitle(@StringRes titleContentRes: Int) {}

    override fun setSdvIcon(imageUrl: String?) {}

    override fun setSdvIcon(imageUrl: String?, defaultImageDrawableRes: Int) {}

    override fun setRightTopIcon() {}

    override fun setRightTopIcon(isRecommended: Boolean) {}

    override fun setRightTopIcon(iconFontKey: String?) {}

    fun setCardBackground(@ColorInt bgColor: Int)
}
