/*
 * Adapts a ThingHomeDeviceCard2 to the describer interface by forwarding each getter to the
 * matching card view. It also loads the grid feature configuration for the card's component name.
 * The room name, status, divider and hide tag views all come from the card's
 * deviceCenterStatusView, so all five are null when that view is absent. The class is open, so a
 * subclass can replace any single view without touching the card.
 */
package com.calverex.smart.uibizcomponents.home.devicecard

import com.calverex.smart.uibizcomponents.home.devicecard.api.IDeviceCardDescriber
import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceGridCardFeatureBean
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView

// 网格card中不能包含view的多余扩展，但是这类特性可以封装在此类中
open class GridCardDescriber(private val card: ThingHomeDeviceCard2) : IDeviceCardDescriber {

    /**
     * Loaded on first use rather than at construction. If no config exists for the component name,
     * the non-null assertion throws at that first use, not when the describer is created.
     */
    private val feature: HomeDeviceGridCardFeatureBean by lazy{
        UIConfigUtil.getFeatureBean(
            getComponentName(),
            HomeDeviceGridCardFeatureBean::class.java
        )!! as HomeDeviceGridCardFeatureBean
    }

    override fun getComponentName(): String {
        return card.componentName
    }

    override fun getFeatureBean(): HomeDeviceGridCardFeatureBean {
        return feature
    }

    override fun getDeviceImageView(): ThingImageView? {
        return card.deviceImageView
    }

    override fun getDeviceNameView(): ThingTextView? {
        return card.deviceNameView
    }

    override fun getSwitchView(): ThingTextView? {
        return card.switchView
    }

    override fun getSwitchCompatView(): ThingImageView? {
        return card.switchCompact
    }

    /**
     * Unlike the native describer, these return the card's open and close views instead of null.
     */
    override fun getSwitchOnView(): ThingTextView? {
        return card.openView
    }

    override fun getSwitchOffView(): ThingTextView? {
        return card.closeView
    }

    override fun getGroupIconView(): ThingTextView? {
        return card.groupIconView
    }

    override fun getRoomNameView(): ThingTextView? {
        return card.deviceCenterStatusView?.roomNameView
    }

    override fun getStatusView(): ThingTextView? {
        return card.deviceCenterStatusView?.statusView
    }

    override fun getArrowView(): ThingTextView? {
        return card.functionArrowView
    }

    override fun getOfflineView(): ThingTextView? {
        return card.offlineView
    }

    override fun getDividerView(): ThingTextView? {
        return card.deviceCenterStatusView?.dividerView
    }

    override fun getHideTagDividerView(): ThingTextView? {
        return card.deviceCenterStatusView?.dividerViewfirst
    }

    override fun getHideTagImagerView(): ThingImageView? {
        return card.deviceCenterStatusView?.imvIsHide
    }
}
