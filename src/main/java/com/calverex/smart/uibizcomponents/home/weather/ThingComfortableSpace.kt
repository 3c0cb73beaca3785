/*
 * A weather card for the home screen. It shows temperature, city, a condition, three name/value
 * dashboard slots, a title, a menu button and a "new" tag, and paints a weather-driven background.
 * The numeric backgroundStyle read from featureBean picks the path. Style 1 shows a local icon
 * over a configured solid color. Style 0 shows a local icon, a gradient and a looping Lottie
 * animation. Any other style shows a remote icon with the gradient. The gradient needs both a
 * start color from setWeatherInfo and a measured width from onPreDraw, so it is drawn by whichever
 * of the two arrives last.
 */
package com.calverex.smart.uibizcomponents.home.weather

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.uibizcomponents.R
import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.home.weather.api.IThingHomeWeather
import com.calverex.smart.uibizcomponents.home.weather.constant.WeatherMark
import com.calverex.smart.uibizcomponents.home.weather.feature.WeatherFeatureBean
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingTextView
import java.util.Locale
import kotlin.math.roundToInt

/**
 * 舒适空间主页卡片
 *
 */
class ThingComfortableSpace @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIBizCmpBaseContainer(context, attrs, defStyleAttr), IThingHomeWeather {

    companion object {
        const val COMPONENT_NAME = "healthSpace"
    }

    override fun getComponentName(): String = COMPONENT_NAME

    @SubComponent(key = "A")
    internal var temperatureView: ThingTextView? = null

    @SubComponent(key = "I")
    internal var menuView: ThingImageView? = null

    @SubComponent(key = "J")
    internal var titleView: ThingTextView? = null

    @SubComponent(key = "K")
    internal var newTagView: ThingSimpleDraweeView? = null

    @SubComponent(key = "B")
    internal var dashboard1ValueView: ThingTextView? = null

    @SubComponent(key = "C")
    internal var dashboard1NameView: ThingTextView? = null

    @SubComponent(key = "D")
    internal var dashboard2ValueView: ThingTextView? = null

    @SubComponent(key = "E")
    internal var dashboard2NameView: ThingTextView? = null

    @SubComponent(key = "F")
    internal var dashboard3ValueView: ThingTextView? = null

    @SubComponent(key = "G")
    internal var dashboard3NameView: ThingTextView? = null

    @SubComponent(key = "H")
    internal var weatherIconView: ThingSimpleDraweeView? = null

    internal var cityNameView: ThingTextView? = null
    internal var weatherView: ThingTextView? = null
    internal var dividerView: ThingImageView? = null
    private var animationView: LottieAnimationView? = null

    /**
     * Read once, on first access, from UIConfigUtil under this component's name; init already
     * touches it through backgroundStyle(), so the lookup happens during construction.
     */
    override val featureBean: WeatherFeatureBean? by lazy {
        UIConfigUtil.getFeatureBean(componentName, WeatherFeatureBean::class.java)
    }

    /**
     * Starts null, and setWeatherInfo always resolves a non-null mark, so the first call never
     * returns early; later calls skip work when the resolved mark is unchanged.
     */
    private var currentWeatherMark: WeatherMark? = null
    /**
     * Zero means no gradient color has been chosen yet, and updateGradientBackground() bails out
     * while it stays zero; getBackgroundGradientStartColor also returns zero for marks it has no
     * color for.
     */
    private var backgroundGradientStartColor = 0
    /**
     * Only tested for zero, so the gradient waits until onPreDraw has seen a measured width.
     */
    private var backgroundGradientRadius = 0F

    init {
        ThingUiBizThemeConfig.themeBind(this)
        // The Lottie view exists only for style 0; with other styles animationView stays null and
        // its null-safe calls in setWeatherInfo do nothing.
        if (backgroundStyle() == 0) {
            addWeatherAnimationView()
        }
        // If the asset font is missing or fails to load, the exception is swallowed and the
        // platform bold face is used.
        val typeface =
            runCatching { Typeface.createFromAsset(context.assets, "Manrope-Bold.ttf") }.getOrNull()
                ?: Typeface.DEFAULT_BOLD
        dashboard1ValueView?.typeface = typeface
        dashboard2ValueView?.typeface = typeface
        dashboard3ValueView?.typeface = typeface
        temperatureView?.apply {
            this.typeface = typeface
            // Clears only the vertical gravity bits and sets center vertical, keeping the
            // horizontal part; for example START|TOP becomes START|CENTER_VERTICAL.
            gravity = (gravity and Gravity.VERTICAL_GRAVITY_MASK.inv()) or Gravity.CENTER_VERTICAL
        }
        newTagView?.apply {
            setActualImageResource(R.drawable.icon_new_tag)
            visibility = View.GONE
        }

        // The listener is this view's own onPreDraw, which runs before every draw.
        viewTreeObserver.addOnPreDrawListener(this)
    }

    override var view: View = this

    private fun addWeatherAnimationView() {
        val lottieView = LottieAnimationView(context).apply {
            repeatMode = LottieDrawable.RESTART
            repeatCount = LottieDrawable.INFINITE
        }
        animationView = lottieView
        var width = resources.getDimensionPixelSize(R.dimen.thing_dp_375)
        var height = resources.getDimensionPixelSize(R.dimen.thing_dp_150)
        // Tablets scale both sides by 1.5 with rounding; for example 300px becomes 450px.
        if (AppUtil.isPad()) {
            width = (width * 1.5F).roundToInt()
            height = (height * 1.5F).roundToInt()
        }
        val lp = ConstraintLayout.LayoutParams(width, height).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }

        // Index 0 draws the animation beneath every other child, and the constraints pin it to the
        // parent's top-end corner.
        addView(lottieView, 0, lp)
    }

    override fun onPreDraw(): Boolean {
        // Before layout measuredWidth is 0, so the gradient is skipped and true still lets the
        // draw go ahead; a 1000px width gives a radius of 650.
        if (measuredWidth > 0) {
            backgroundGradientRadius = measuredWidth * 0.65f
            updateGradientBackground()
            return super.onPreDraw()
        }
        return true
    }

    private fun updateGradientBackground() {
        if (featureBean?.isShowShade != true) {
            return
        }
        if (backgroundGradientRadius == 0f) {
            return
        }
        if (backgroundGradientStartColor == 0) {
            return
        }
        // An existing GradientDrawable background is mutated in place; any other background, such
        // as a color set by style 1, is replaced by a new drawable.
        val gradient = background as? GradientDrawable ?: GradientDrawable()
        gradient.cornerRadius = resources.getDimension(R.dimen.thing_theme_dimen_c3_2)
        gradient.orientation = GradientDrawable.Orientation.BL_TR
        gradient.colors = intArrayOf(Color.WHITE, backgroundGradientStartColor)
        val isBackgroundDark = ThingTheme.isDarkColor(ThingTheme.b1)
        if (isBackgroundDark) {
            // On a dark theme background the alpha is 0.85 × 255 = 216.75, rounded to 217.
            gradient.alpha = (0.85f * 255.0f).roundToInt()
        }
        background = gradient
    }

    override fun setCityInfo(city: String?, condition: String?) {
        cityNameView?.text = city.orEmpty()
        weatherView?.text = condition.orEmpty()
    }


    override fun setWeatherInfo(mark: String?, iconUrl: String?) {
        // Uppercasing with Locale.US keeps the result independent of the device locale; a null
        // mark, or a name with no matching enum constant (valueOf throws), resolves to NONE.
        val weatherMark =
            runCatching { mark?.uppercase(Locale.US)?.let { WeatherMark.valueOf(it) } }.getOrNull()
                ?: WeatherMark.NONE
        // CLEAR is folded into SUNNY, so both share icons, animations and colors, and switching
        // between them counts as no change.
        val realMark = if (weatherMark == WeatherMark.CLEAR) WeatherMark.SUNNY else weatherMark
        // Because only the mark is compared, a new iconUrl that arrives with the same mark is not
        // applied in the remote-icon branch.
        if (currentWeatherMark == realMark) {
            return
        }
        currentWeatherMark = realMark
        val weatherName = realMark.name.lowercase(Locale.US)
        when (backgroundStyle()) {
            1 -> {
                setWeatherIcon(weatherName, "s3")
                val backgroundColor =
                    featureBean?.backgroundColor?.takeIf { it.isNotEmpty() }?.let {
                        when (realMark) {
                            WeatherMark.FOG, WeatherMark.NONE -> it[WeatherMark.CLOUD.name.capitalize(
                                Locale.US
                            )]
                            else -> {
                                it[weatherName.capitalize(Locale.US)]
                            }
                        }
                    }?.let {
                        // A missing key, an empty map or an unparsable color string falls through
                        // to the fixed default color.
                        runCatching { Color.parseColor(it.orEmpty()) }.getOrNull()
                    } ?: Color.parseColor("#28B5FF")
                setBackgroundColor(backgroundColor)
            }
            0 -> {
                setWeatherIcon(weatherName, "s1")
                updateGradientBackground(realMark)
                // For NONE the icon and gradient are already applied; only the animation is
                // stopped and hidden before returning.
                if (realMark == WeatherMark.NONE) {
                    animationView?.cancelAnimation()
                    animationView?.visibility = View.GONE
                    return
                }
                animationView?.visibility = View.VISIBLE
                // The asset name comes from the lowercase mark, for example RAINY gives
                // "thing_ui_biz_weather_anim_rainy.zip".
                animationView?.setAnimation("thing_ui_biz_weather_anim_$weatherName.zip")
                animationView?.playAnimation()
            }
            else -> {
                // Styles other than 0 and 1 show the caller-supplied URL instead of a bundled
                // drawable.
                weatherIconView?.visibility = View.VISIBLE
                weatherIconView?.setImageURI(iconUrl, context)
                updateGradientBackground(realMark)
            }
        }
    }


    private fun setWeatherIcon(weatherName: String, source: String) {
        weatherIconView?.visibility = View.VISIBLE
        // For example SNOW with source "s1" looks up "thing_ui_biz_weather_snow_s1". getIdentifier
        // returns 0 when no such drawable exists, and any failure while setting it is swallowed.
        val resId = "thing_ui_biz_weather_${weatherName}_${source}"
        val drawableResId =
            resources.getIdentifier(resId, "drawable", context.packageName)
        runCatching {
            weatherIconView?.setActualImageResource(drawableResId)
        }
    }

    override fun setTemperature(temperature: CharSequence?) {
        temperatureView?.text = temperature
    }

    private fun updateGradientBackground(weatherMark: WeatherMark) {
        // Stores the start color first, so a later onPreDraw can rebuild the gradient even if the
        // width was not known yet.
        backgroundGradientStartColor = getBackgroundGradientStartColor(weatherMark)
        updateGradientBackground()
    }

    private fun getBackgroundGradientStartColor(weatherMark: WeatherMark): Int {
        return when (weatherMark) {
            WeatherMark.SUNNY, WeatherMark.CLEAR -> Color.parseColor("#B3DAFB")
            WeatherMark.RAINY -> Color.parseColor("#C4CBDA")
            WeatherMark.SNOW -> Color.parseColor("#AFC7EC")
            WeatherMark.CLOUD, WeatherMark.FOG, WeatherMark.NONE -> Color.parseColor("#C3CFD5")
            else -> 0
        }
    }

    /**
     * A missing feature config or field counts as style 0.
     */
    private fun backgroundStyle() = featureBean?.backgroundStyle ?: 0

    override fun setDashboardInfo(name: String?, value: String?, index: Int) {
        // Only indices 0 to 2 map to slots; larger or negative indices change nothing.
        if (index > 2) {
            return
        }
        when (index) {
            0 -> {
                dashboard1NameView?.text = name.orEmpty()
                dashboard1ValueView?.text = value.orEmpty()
            }
            1 -> {
                dashboard2NameView?.text = name.orEmpty()
                dashboard2ValueView?.text = value.orEmpty()
            }
            2 -> {
                dashboard3NameView?.text = name.orEmpty()
                dashboard3ValueView?.text = value.orEmpty()
            }
        }
    }

    override fun setDashboardInfos(pairs: List<Pair<String, String>>) {
        // Only the first three pairs land in a slot, and slots beyond a shorter list keep their
        // previous text.
        pairs.forEachIndexed { index, pair ->
            setDashboardInfo(pair.first, pair.second, index)
        }
    }

    override fun clearDashboardInfo(index: Int) {
        if (index > 2) {
            return
        }
        when (index) {
            0 -> {
                // Null text empties the slot, unlike setDashboardInfo, which writes an empty
                // string for null input.
                dashboard1NameView?.text = null
                dashboard1ValueView?.text = null
            }
            1 -> {
                dashboard2NameView?.text = null
                dashboard2ValueView?.text = null
            }
            2 -> {
                dashboard3NameView?.text = null
                dashboard3ValueView?.text = null
            }
        }
    }

    override fun clearAllDashboardInfos() {
        // Clears all three slots in order, reusing the per-index logic.
        clearDashboardInfo(0)
        clearDashboardInfo(1)
        clearDashboardInfo(2)
    }

    override fun setMenuResource(resId: Int) {
        menuView?.setImageResource(resId)
    }

    override fun setOnMenuClickListener(listener: View.OnClickListener?) {
        menuView?.setOnClickListener(listener)
    }

    override fun setTitle(name: String?) {
        titleView?.text = name
    }

    override fun setNewTagVisible(show: Boolean) {
        // The tag starts hidden from init, so it shows only after a call with true.
        newTagView?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
