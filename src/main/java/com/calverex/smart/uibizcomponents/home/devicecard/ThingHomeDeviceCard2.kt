/*
 * Builds the home device grid card as a themed container whose subview fields are tagged with
 * single-letter @SubComponent keys. It exposes its ui bean, backed by a GridCardDescriber, through
 * IHomeDeviceCard. Construction binds the theme, initialises the bean, then adjusts the status
 * view, the group icon, the function arrow's click area and the open/close text gravity. The card
 * registers itself as a pre-draw listener, so its minimum width is reapplied from the grid feature
 * bean before each draw.
 */
package com.calverex.smart.uibizcomponents.home.devicecard

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCard
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCardUIBean
import com.calverex.smart.uibizcomponents.home.devicecard.bean.ThingHomeDeviceCardUIBean
import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceGridCardFeatureBean
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView

class ThingHomeDeviceCard2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIBizCmpBaseContainer(context, attrs, defStyleAttr) ,
    IHomeDeviceCard {

    @SubComponent(key = "I")
    internal var offlineView: ThingTextView? = null

    @SubComponent(key = "E")
    internal var deviceCenterStatusView: DeviceStatusView? = null

    @SubComponent(key = "C")
    internal var deviceNameView: ThingTextView? = null

    @SubComponent(key = "B")
    internal var switchView: ThingTextView? = null

    @SubComponent(key = "J")
    internal var openView: ThingTextView? = null

    @SubComponent(key = "K")
    internal var closeView: ThingTextView? = null

    @SubComponent(key = "A")
    internal var deviceImageView: ThingImageView? = null

    @SubComponent(key = "G")
    internal var functionArrowView: ThingTextView? = null

    @SubComponent(key = "D")
    internal var groupIconView: ThingTextView? = null

    @SubComponent(key = "N")
    internal var switchCompact: ThingImageView? = null

    /**
     * Created in a property initializer declared above init, so it already exists when init calls
     * initial on it.
     */
    private val uiBean: ThingHomeDeviceCardUIBean = ThingHomeDeviceCardUIBean(

        GridCardDescriber(this)
    )

    companion object {
        const val COMPONENT_NAME = "homeDeviceCard"
    }

    init {
        ThingUiBizThemeConfig.themeBind(this)

        uiBean.initial(context)

        deviceCenterStatusView?.setVisibility(View.VISIBLE)
        // statusAlign is read from the feature bean only after initial has run on the ui bean.
        deviceCenterStatusView?.setStatusViewStatusAlign(uiBean.featureBean.statusAlign)

        // Squares the group icon when its height is a fixed positive pixel size, so a height of 24
        // gives a width of 24. MATCH_PARENT and WRAP_CONTENT are negative and leave the width
        // unchanged.
        groupIconView?.also { textView ->
            val lp = textView.layoutParams as ViewGroup.LayoutParams
            if (lp.height > 0) {
                lp.width = lp.height
            }
            textView.layoutParams = lp
        }
        expandViewClickArea(functionArrowView)

        openView?.gravity = Gravity.CENTER
        closeView?.gravity = Gravity.CENTER

        viewTreeObserver.addOnPreDrawListener(this)

    }

    /**
     * Runs on every pre-draw pass. The cast assumes the describer's feature bean is a
     * HomeDeviceGridCardFeatureBean and throws ClassCastException otherwise. The value returned by
     * super decides whether the draw proceeds.
     */
    override fun onPreDraw(): Boolean {
        adjustMinWidth(this, uiBean.getFeatureBean() as HomeDeviceGridCardFeatureBean)
        return super.onPreDraw()
    }

    /**
     * Resolves a code through the base container's two-argument overload, with this card as the
     * target object.
     */
    @Throws(IllegalAccessException::class)
    override fun getViewByCode(name: String): View? {
        return getViewByCode(this, name)
    }

    override fun getComponentName(): String {
        return COMPONENT_NAME
    }

    override fun getUiConfig(): IHomeDeviceCardUIBean {
        return uiBean
    }

}
