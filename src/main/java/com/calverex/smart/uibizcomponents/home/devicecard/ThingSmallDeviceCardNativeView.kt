/*
 * Builds the small home device card as a native view. The init block inflates the small card
 * layout into this container, then lazily creates a describer over it and a UI bean that wraps
 * that describer. Measuring turns an AT_MOST width into an exact one, and each pre-draw pass
 * applies a minimum width taken from the UI bean's feature bean. Callers reach the card through
 * IHomeDeviceCard: getUiConfig returns the UI bean, and getViewByCode looks up views held by the
 * describer.
 */
package com.calverex.smart.uibizcomponents.home.devicecard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec
import androidx.core.view.ViewCompat
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCard
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCardUIBean
import com.calverex.smart.uibizcomponents.home.devicecard.bean.ThingHomeGridDeviceCardUIBean
import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceGridCardFeatureBean

class ThingSmallDeviceCardNativeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0): NativeCmpBaseContainer(context, attrs, defStyleAttr), IHomeDeviceCard {

    /**
     * Matches the "homeDeviceCard" name that USmallDeviceCard passes to its base class.
     */
    override fun getComponentName(): String {
        return "homeDeviceCard"
    }

    /**
     * In init this is first read through arrowView, which comes after the layout has been inflated
     * into this view.
     */
    private val cardDescriber by lazy {
        NativeSmallCardDescriber(this)
    }

    private val uiBean by lazy {
        ThingHomeGridDeviceCardUIBean(cardDescriber)
    }

    init {
        ViewCompat.setElevation(this@ThingSmallDeviceCardNativeView, 0f)
        cardElevation = 0f
        inflate(context, R.layout.uibiz_device_card_small,this@ThingSmallDeviceCardNativeView)
        expandViewClickArea(cardDescriber.arrowView)

        // Registers this card as its own pre-draw listener, so onPreDraw runs before each draw.
        viewTreeObserver.addOnPreDrawListener(this@ThingSmallDeviceCardNativeView)

        uiBean.initial(context)

        uiBean.devHideTagImgResource = R.drawable.icon_dev_hide_in_list
        setBackgroundResource(R.drawable.uibiz_device_card_small_bg)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, AT_MOST 360 becomes EXACTLY 360, while EXACTLY and UNSPECIFIED specs pass
        // through unchanged.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            // Treat an AT_MOST width as an exact one so the card fills the available width
            val width = MeasureSpec.getSize(widthMeasureSpec)
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onPreDraw(): Boolean {
        // featureBean must be a HomeDeviceGridCardFeatureBean, or the cast throws on the first
        // draw.
        this.adjustMinWidth(uiBean.featureBean as HomeDeviceGridCardFeatureBean)
        return super.onPreDraw()
    }

    override fun getUiConfig(): IHomeDeviceCardUIBean {
        return uiBean
    }

    /**
     * Maps eight codes (A to E, G, H and N) to the describer fields with the same letter; any
     * other code, lowercase included, gives null.
     */
    override fun getViewByCode(name: String): View? {
        return when (name) {
            "A" -> {
                (cardDescriber.a)
            }

            "B" -> {
                (cardDescriber.b)
            }
            "C" -> {
                (cardDescriber.c)
            }
            "D" -> {
                (cardDescriber.d)
            }
            "E" -> {
                (cardDescriber.e)
            }
            "G" -> {
                (cardDescriber.g)
            }
            "H" -> {
                (cardDescriber.h)
            }
            "N" -> {
                (cardDescriber.n)
            }
            else -> {
                null
            }
        }
    }
}

/**
 * Any mode value outside the three MeasureSpec modes gives "ERROR".
 */
fun Int.toModeName(): String {
    return when(MeasureSpec.getMode(this)) {
        MeasureSpec.EXACTLY -> "EXACTLY"

        MeasureSpec.AT_MOST -> "AT_MOST"

        MeasureSpec.UNSPECIFIED -> "UNSPECIFIED"

        else -> "ERROR"
    }
}
