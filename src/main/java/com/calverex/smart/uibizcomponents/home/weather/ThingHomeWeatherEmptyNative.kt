/*
 * Builds the home weather empty card from an inflated native layout and shares
 * ThingHomeWeatherEmpty's interface and component name. The init block inflates the layout into
 * this container and applies the card background with no elevation. It then looks up the four
 * views by id, sets the height for phone or pad, and loads the fixed background image. Finally it
 * publishes itself as view. Text, menu image and listener calls reach the found views through safe
 * calls.
 */
package com.calverex.smart.uibizcomponents.home.weather

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.home.weather.api.IThingHomeWeatherEmpty
import com.calverex.smart.widget.ThingTextView

class ThingHomeWeatherEmptyNative @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeCmpBaseContainer(context, attrs, defStyleAttr), IThingHomeWeatherEmpty {

    override fun getComponentName(): String = ThingHomeWeatherEmpty.COMPONENT_NAME
    /**
     * This starts as null and becomes this only at the end of init. The other variants assign this
     * at declaration instead.
     */
    override var view: View? = null

    private var welcomeView: ThingTextView? = null
    private var homeLocationHintView: ThingTextView? = null
    private var backgroundView: ImageView? = null
    private var menuView: ImageView? = null

    init {
        CardView.inflate(context, R.layout.layout_home_weather_empty_native, this)
        setBackgroundResource(R.drawable.bg_home_weather_native_empty_card)
        elevation = 0f
        // This must follow the inflate call. Before inflation the ids are absent, and every view
        // field would remain null.
        findViews()
        layoutParams?.apply {
            // The height is 148dp on phones and 180dp on pads. It is applied only when
            // layoutParams is already non-null.
            height =  if (!AppUtil.isPad()) ThingThemeUtil.dp2px(context, 148f) else ThingThemeUtil.dp2px(context, 180f)
        }
        backgroundView?.setImageResource(R.drawable.thing_home_weather_empty_background)
        view = this
    }

    private fun findViews() {
        welcomeView = findViewById(R.id.tv_welcome)
        homeLocationHintView = findViewById(R.id.location_hint)
        backgroundView = findViewById(R.id.im_background)
        menuView = findViewById(R.id.im_menu)
    }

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
     * A null listener clears the one currently set on menuView. If menuView was not found, the
     * call is skipped.
     */
    override fun setOnMenuClickListener(listener: View.OnClickListener?) {
        menuView?.setOnClickListener(listener)
    }
}
