/*
 * Shows the empty state of the home weather card as a themed container implementing
 * IThingHomeWeatherEmpty. Four nullable subviews carry SubComponent keys A to D. After
 * themeBind(this), the init block puts a fixed background image in place. Welcome text and
 * location hint pass straight through to their text views, and the menu image and its click
 * listener are forwarded to menuView. A null subview makes its setter do nothing and its getter
 * return null.
 */
package com.calverex.smart.uibizcomponents.home.weather

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import com.calverex.smart.uibizcomponents.R
import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.home.weather.api.IThingHomeWeatherEmpty
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView

class ThingHomeWeatherEmpty @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIBizCmpBaseContainer(context, attrs, defStyleAttr), IThingHomeWeatherEmpty {

    override fun getComponentName(): String = COMPONENT_NAME

    @SubComponent(key = "A")
    internal var welcomeView: ThingTextView? = null

    @SubComponent(key = "B")
    internal var homeLocationHintView: ThingTextView? = null

    @SubComponent(key = "C")
    internal var backgroundView: ThingImageView? = null

    @SubComponent(key = "D")
    internal var menuView: ThingImageView? = null

    init {
        ThingUiBizThemeConfig.themeBind(this)
        backgroundView?.setImageResource(R.drawable.thing_home_weather_empty_background)
    }

    override var view: View? = this
    override var welcomeText: CharSequence?
        get() = welcomeView?.text
        set(value) {
            welcomeView?.text = value
        }

    override var homeLocationHint: CharSequence?
        get() = homeLocationHintView?.text
        set(value) {
            homeLocationHintView?.text = value
        }

    override fun setMenuResource(@DrawableRes resId: Int) {
        menuView?.setImageResource(resId)
    }

    /**
     * Passing null removes any listener previously set on the menu image.
     */
    override fun setOnMenuClickListener(listener: View.OnClickListener?) {
        menuView?.setOnClickListener(listener)
    }

    companion object {
        /**
         * ThingHomeWeatherEmptyNative returns this name from its getComponentName.
         */
        const val COMPONENT_NAME = "weatherOriginEmpty"
    }
}
