/*
 * Builds the large home device card natively: it inflates a fixed layout, sizes an anchor view,
 * and answers lookups of its subviews by single-letter code from a NativeLargeCardDescriber. The
 * describer and the linear-card ui bean are both lazy and chained. As a result, the first uiBean
 * access in init also creates the describer, after the layout has been inflated into this view.
 */
package com.calverex.smart.uibizcomponents.home.devicecard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCard
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCardUIBean
import com.calverex.smart.uibizcomponents.homedevicelinearcard.bean.ThingHomeDeviceLinearCardUIBean
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils

class ThingLargeDeviceCardNativeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): NativeCmpBaseContainer(context, attrs, defStyleAttr), IHomeDeviceCard {

    private val cardDescriber: NativeLargeCardDescriber by lazy {
        NativeLargeCardDescriber(this)
    }

    private val uiBean: ThingHomeDeviceLinearCardUIBean by lazy {
        ThingHomeDeviceLinearCardUIBean(cardDescriber)
    }

    init{
        // Elevation is cleared both through ViewCompat and through the cardElevation property,
        // leaving the card with no shadow.
        ViewCompat.setElevation(this, 0f)
        cardElevation = 0f
        inflate(context, R.layout.uibiz_device_card_large, this)
        // The !! throws if the inflated layout has no anchorY view. Its height becomes the pixel
        // value of the dimension expression, truncated by toInt().
        this.findViewById<View>(R.id.anchorY)!!.also {
            val lp = it.layoutParams as ViewGroup.LayoutParams
            lp.height = UIBizComponentUtils.calculateDimenExpressionPixel("P6+P6+I6").toInt()
            it.layoutParams = lp
        }
        uiBean.initial(context)
        uiBean.setDevHideTagImgResource(R.drawable.icon_dev_hide_in_list)

        setBackgroundResource(R.drawable.uibiz_device_card_large_bg)
    }

    /**
     * Returns the same component name string that ThingHomeDeviceCard2 uses.
     */
    override fun getComponentName(): String {
        return "homeDeviceCard"
    }

    override fun getUiConfig(): IHomeDeviceCardUIBean {
        return uiBean
    }

    /**
     * Eleven codes, A to H plus N, O and P, map to describer fields; any other code returns null.
     */
    override fun getViewByCode(name: String): View? {
        return when(name) {
            "A" -> {
                cardDescriber.a
            }

            "B" -> {
                cardDescriber.b
            }

            "C" -> {
                cardDescriber.c
            }

            "D" -> {
                cardDescriber.d
            }

            "E" -> {
                cardDescriber.e
            }

            "F" -> {
                cardDescriber.f
            }

            "G" -> {
                cardDescriber.g
            }

            "H" -> {
                cardDescriber.h
            }

            "N" -> {
                cardDescriber.n
            }

            "O" -> {
                cardDescriber.o
            }

            "P" -> {
                cardDescriber.p
            }

            else -> {
                null
            }
        }
    }
}
