/*
 * Binds the list card's template sub-components to the theme and exposes them through getters,
 * both as an IHomeDeviceCard and as the list-card describer. The feature bean comes from the
 * "homeDeviceLinearCard" config on its first read, and otherwise from
 * NativeLargeCardFeatureFactory. The UI bean that wraps this card is built and initialised in the
 * constructor. The room name, status, dividers and hide tag are not fields of their own. They are
 * fetched from the status row (E), so all of them are null when that row is absent.
 */
package com.calverex.smart.uibizcomponents.homedevicelinearcard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.home.devicecard.DeviceStatusView
import com.calverex.smart.uibizcomponents.home.devicecard.NativeLargeCardFeatureFactory
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCard
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCardUIBean
import com.calverex.smart.uibizcomponents.home.devicecard.getViewByCode
import com.calverex.smart.uibizcomponents.homedevicelinearcard.bean.ThingHomeDeviceLinearCardUIBean
import com.calverex.smart.uibizcomponents.homedevicelinearcard.feature.HomeDeviceLinearCardFeatureBean
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView

/**
 * The template form of the home's list device card ("homeDeviceLinearCard"): the grid card's parts
 * by the same codes, and its function text (F), function list (O) and recommended scene (P).
 */
class ThingHomeDeviceLinearCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIBizCmpBaseContainer(context, attrs, defStyleAttr), IHomeDeviceCard, ILargeDeviceCardDescriber {

    /**
     * Each field holds the sub-component of its key; any of them may be null, and every getter
     * below passes that null on.
     */
    @SubComponent(key = "A")
    internal var deviceImage: ThingImageView? = null

    @SubComponent(key = "B")
    internal var switchText: ThingTextView? = null

    @SubComponent(key = "C")
    internal var deviceNameText: ThingTextView? = null

    @SubComponent(key = "D")
    internal var groupIcon: ThingTextView? = null

    @SubComponent(key = "E")
    internal var statusRow: DeviceStatusView? = null

    @SubComponent(key = "F")
    internal var devFuncText: ThingTextView? = null

    @SubComponent(key = "G")
    internal var arrowText: ThingTextView? = null

    @SubComponent(key = "I")
    internal var offlineText: ThingTextView? = null

    @SubComponent(key = "J")
    internal var openText: ThingTextView? = null

    @SubComponent(key = "K")
    internal var closeText: ThingTextView? = null

    @SubComponent(key = "N")
    internal var switchImage: ThingImageView? = null

    @SubComponent(key = "O")
    internal var devFuncList: RecyclerView? = null

    @SubComponent(key = "P")
    internal var recommendArea: FrameLayout? = null

    /**
     * Read once and then reused; the factory's defaults apply only when no config bean exists.
     */
    private val feature: HomeDeviceLinearCardFeatureBean by lazy {
        UIConfigUtil.getFeatureBean(COMPONENT_NAME, HomeDeviceLinearCardFeatureBean::class.java)
            ?: NativeLargeCardFeatureFactory()
    }

    /**
     * Holds this card and is created in init, so getUiConfig always returns this one already
     * initialised instance.
     */
    private val uiBean: ThingHomeDeviceLinearCardUIBean by lazy {
        ThingHomeDeviceLinearCardUIBean(this)
    }

    /**
     * Theme binding runs before uiBean.initial, and this first read of uiBean is what creates it.
     */
    init {
        ThingUiBizThemeConfig.themeBind(this)
        uiBean.initial(context)
    }

    @Throws(IllegalAccessException::class)
    override fun getViewByCode(name: String): View? = getViewByCode(this, name)

    override fun getComponentName(): String = COMPONENT_NAME

    override fun getUiConfig(): IHomeDeviceCardUIBean = uiBean

    override fun getFeatureBean(): HomeDeviceLinearCardFeatureBean = feature

    override fun getDeviceImageView(): ThingImageView? = deviceImage

    override fun getDeviceNameView(): ThingTextView? = deviceNameText

    override fun getSwitchView(): ThingTextView? = switchText

    override fun getSwitchCompatView(): ThingImageView? = switchImage

    override fun getSwitchOnView(): ThingTextView? = openText

    override fun getSwitchOffView(): ThingTextView? = closeText

    override fun getGroupIconView(): ThingTextView? = groupIcon

    /**
     * Asks the status row for its room name view; the status, divider and hide-tag getters below
     * do the same for their views.
     */
    override fun getRoomNameView(): ThingTextView? = statusRow?.getRoomNameView()

    override fun getStatusView(): ThingTextView? = statusRow?.getStatusView()

    override fun getArrowView(): ThingTextView? = arrowText

    override fun getOfflineView(): ThingTextView? = offlineText

    override fun getDividerView(): ThingTextView? = statusRow?.getDividerView()

    override fun getHideTagImagerView(): ThingImageView? = statusRow?.getHideTagImagerView()

    override fun getHideTagDividerView(): ThingTextView? = statusRow?.getHideTagDividerView()

    /**
     * Returns the whole status row (E), not one of its children.
     */
    override fun getStatusHelperView(): View? = statusRow

    override fun getDevFuncTextView(): ThingTextView? = devFuncText

    override fun getDevFuncRecyclerView(): RecyclerView? = devFuncList

    override fun getRecommendView(): ViewGroup? = recommendArea

    companion object {
        /**
         * Serves both as the config key of the feature bean and as the component name the card
         * reports.
         */
        const val COMPONENT_NAME = "homeDeviceLinearCard"
    }
}
