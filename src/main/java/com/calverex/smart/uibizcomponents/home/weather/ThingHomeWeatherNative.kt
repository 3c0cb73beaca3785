/*
 * Builds a home-screen weather card and fills it through the IThingHomeWeather setters: city and
 * condition, temperature, up to three dashboard name/value pairs, and a menu icon. How the card
 * looks depends on backgroundStyle from the lazily built featureBean. Style 0 adds a looping
 * Lottie animation and a diagonal gradient, style 1 uses a flat color taken from the bean's map,
 * style 3 shows only a local icon, and any other style shows a remote icon with the gradient.
 * setWeatherInfo stores the gradient colors for each WeatherMark in fields, and the pre-draw
 * listener applies them once the view has a measured width. Theme darkness, read from
 * ThingTheme.b3, switches the text colors and the alpha of the background and the animation.
 */
package com.calverex.smart.uibizcomponents.home.weather

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.home.weather.api.IThingHomeWeather
import com.calverex.smart.uibizcomponents.home.weather.constant.WeatherMark
import com.calverex.smart.uibizcomponents.home.weather.feature.WeatherFeatureBean
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView
import java.util.Locale
import kotlin.math.roundToInt

/**
 * 天气自定义view
 *
 */
class ThingHomeWeatherNative @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeCmpBaseContainer(context, attrs, defStyleAttr), IThingHomeWeather {

    /**
     * Each view is filled by findViews after inflation, and every use is null-safe, so an id
     * missing from the layout just leaves its setter without effect.
     */
    private var temperatureView: ThingTextView? = null
    private var weatherView: ThingTextView? = null
    private var cityNameView: ThingTextView? = null
    private var dashboard1NameView: ThingTextView? = null
    private var dashboard2NameView: ThingTextView? = null
    private var dashboard3NameView: ThingTextView? = null
    private var dashboard1ValueView: ThingTextView? = null
    private var dashboard2ValueView: ThingTextView? = null
    private var dashboard3ValueView: ThingTextView? = null
    private var menuView: ThingImageView? = null
    private var weatherIconView: SimpleDraweeView? = null
    /**
     * Created only for style 0; in other styles it stays null and every animation call does
     * nothing.
     */
    private var animationView: LottieAnimationView? = null

    /**
     * Holds the last applied mark so setWeatherInfo can skip repeats; CLEAR is stored as SUNNY.
     */
    private var currentWeatherMark: WeatherMark? = null

    /**
     * Stays zero until the first pre-draw with a positive width, and updateGradientBackground()
     * returns early while it is zero.
     */
    private var backgroundGradientRadius: Float = 0f
    /**
     * Zero means no start color has been chosen yet, or the mark has none;
     * updateGradientBackground() then leaves the current background in place.
     */
    private var backgroundGradientStartColor: Int = 0
    private var backgroundGradientEndColor: Int = Color.WHITE
    /**
     * Set to 0.3 in dark theme and 1 otherwise by getBackGroundGradientEndColor, then scaled for
     * drawable alpha, e.g. 255 * 0.3 = 76.5, which rounds to 77.
     */
    private var backgroundAlpha: Float = 1f;

    override fun getComponentName(): String = "weather"

    override var view: View = this

    /**
     * Lazy, so it is first built inside init through backgroundStyle(); these defaults give style
     * 0 with shading on.
     */
    override val featureBean by lazy {
        WeatherFeatureBean().apply {
            backgroundStyle = 0
            isShowShade = true
            // Keys are capitalized mark names such as "Rainy", matched in style 1 of
            // setWeatherInfo.
            backgroundColor = mapOf(
                "Sunny" to "",
                "Clear" to ""
                    ,
                "Cloud" to ""
                    , "Rainy" to ""
                    ,
                "Snow" to ""
            )
        }
    }

    private fun initThemeColor() {
    }

    init {
        // Inflates into this container; the layout's root is the ViewGroup that later receives the
        // animation view.
        inflate(context, R.layout.layout_home_weather_native, this)
        // This drawable is replaced by a new GradientDrawable the first time
        // updateGradientBackground passes its guards, unless it already is a GradientDrawable, in
        // which case it is reused.
        setBackgroundResource(R.drawable.bg_home_weather_native_card)
        elevation = 0f
        findViews()
        initThemeColor()
        // Applies only if layout params already exist at this point; the height is 180 dp on pads
        // and 148 dp otherwise.
        layoutParams?.apply {
            height = if (AppUtil.isPad()) ThingThemeUtil.dp2px(context, 180f) else ThingThemeUtil.dp2px(context, 148f)
        }
        if (backgroundStyle() == 0) {
            addWeatherAnimationView()
        }
        if (backgroundStyle() != 3) {
            // If the asset font cannot be loaded, the failure is caught and the default bold
            // typeface is used.
            val typeface =
                runCatching { Typeface.createFromAsset(context.assets, "Manrope-Bold.ttf") }.getOrElse { null }
                    ?: Typeface.DEFAULT_BOLD
            dashboard1ValueView?.typeface = typeface
            dashboard2ValueView?.typeface = typeface
            dashboard3ValueView?.typeface = typeface
            temperatureView?.apply {
                this.typeface = typeface
                // This replaces the vertical gravity with centering and keeps the horizontal one.
                this.gravity = (gravity and Gravity.VERTICAL_GRAVITY_MASK.inv()).or(Gravity.CENTER_VERTICAL)
            }
        }

        // onPreDraw needs a measured width before it can size and apply the gradient, so the work
        // waits for this callback.
        viewTreeObserver.addOnPreDrawListener(this)

        // On phones, skipAirInfo hides the second and third dashboard pairs and leaves only the
        // first.
        if (featureBean?.skipAirInfo == true && !AppUtil.isPad()) {
            dashboard2ValueView?.visibility = View.GONE
            dashboard2NameView?.visibility = View.GONE
            dashboard3ValueView?.visibility = View.GONE
            dashboard3NameView?.visibility = View.GONE
        }
    }

    private fun findViews() {
        temperatureView = findViewById(R.id.tv_temperature)
        dashboard1ValueView = findViewById(R.id.tv_one_value)
        dashboard1NameView = findViewById(R.id.tv_one_name)
        dashboard2ValueView = findViewById(R.id.tv_two_value)
        dashboard2NameView = findViewById(R.id.tv_two_name)
        dashboard3ValueView = findViewById(R.id.tv_three_value)
        dashboard3NameView = findViewById(R.id.tv_three_name)
        weatherIconView = findViewById(R.id.im_weather_icon)
        cityNameView = findViewById(R.id.tv_city)
        weatherView = findViewById(R.id.tv_condition_desc)
        menuView = findViewById(R.id.im_menu)
    }

    /**
     * Creates an endlessly restarting Lottie view anchored to the parent's top-end corner, scaled
     * by 1.5 on pads (a 300 px width becomes 450 px), and inserted at index 0 so it draws beneath
     * the other children.
     */
    private fun addWeatherAnimationView() {
        animationView = LottieAnimationView(context).apply {
            repeatMode = LottieDrawable.RESTART
            repeatCount = LottieDrawable.INFINITE
        }
        var width = resources.getDimensionPixelSize(R.dimen.thing_dp_375)
        var height = resources.getDimensionPixelSize(R.dimen.thing_dp_150)
        if (AppUtil.isPad()) {
            width = (width * 1.5f).roundToInt()
            height = (height * 1.5f).roundToInt()
        }
        val lp = ConstraintLayout.LayoutParams(width, height)
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        (getChildAt(0) as? ViewGroup)?.addView(animationView, 0, lp)
    }

    /**
     * Returns true and changes nothing until measured; with a width of 1000 px the radius becomes
     * 650, then the gradient and text colors are refreshed before delegating to the base class.
     */
    override fun onPreDraw(): Boolean {
        if (measuredWidth > 0) {
            backgroundGradientRadius = measuredWidth * 0.65f
            updateGradientBackground()
            updateDarkTextColor()
            return super.onPreDraw()
        }
        return true
    }

    /**
     * Dark theme gives white temperature text and translucent white dashboard text, with the
     * animation background faded by backgroundAlpha; light theme gives translucent black text and
     * a fully opaque animation background.
     */
    private fun updateDarkTextColor() {
        if (ThingTheme.isDarkColor(ThingTheme.b3)) {
            temperatureView?.setTextColor(Color.WHITE)
            dashboard1NameView?.setTextColor(Color.parseColor("#88FFFFFF"))
            dashboard2NameView?.setTextColor(Color.parseColor("#88FFFFFF"))
            dashboard3NameView?.setTextColor(Color.parseColor("#88FFFFFF"))
            dashboard1ValueView?.setTextColor(Color.parseColor("#88FFFFFF"))
            dashboard2ValueView?.setTextColor(Color.parseColor("#88FFFFFF"))
            dashboard3ValueView?.setTextColor(Color.parseColor("#88FFFFFF"))
            animationView?.background?.alpha = (255 * backgroundAlpha).roundToInt()
        } else {
            temperatureView?.setTextColor(Color.parseColor("#e5000000"))
            dashboard1NameView?.setTextColor(Color.parseColor("#7f000000"))
            dashboard2NameView?.setTextColor(Color.parseColor("#7f000000"))
            dashboard3NameView?.setTextColor(Color.parseColor("#7f000000"))
            dashboard1ValueView?.setTextColor(Color.parseColor("#7f000000"))
            dashboard2ValueView?.setTextColor(Color.parseColor("#7f000000"))
            dashboard3ValueView?.setTextColor(Color.parseColor("#7f000000"))
            animationView?.background?.alpha = 255
        }
    }

    private fun updateGradientBackground() {

        L.d("ThingHomeWeatherNative", "updateGradientBackground")
        // Three guards: shading must be on, the view must be measured, and a start color must have
        // been chosen.
        if (featureBean?.isShowShade != true) return
        if (backgroundGradientRadius == 0f) return
        if (backgroundGradientStartColor == 0) return

        val gradientDrawable = background as? GradientDrawable ?: GradientDrawable()
        gradientDrawable.cornerRadius = resources.getDimension(R.dimen.thing_theme_dimen_c3_2)
        // With BL_TR and the end color listed first, the end color sits at the bottom-left and the
        // start color at the top-right.
        gradientDrawable.orientation = GradientDrawable.Orientation.BL_TR
        gradientDrawable.colors = intArrayOf(backgroundGradientEndColor, backgroundGradientStartColor)

        // In dark theme the gradient and the animation are faded by backgroundAlpha; in light
        // theme both are fully opaque.
        val isDark = ThingTheme.isDarkColor(ThingTheme.b3)
        if (isDark) {
            gradientDrawable.alpha = (255 * backgroundAlpha).roundToInt()
            animationView?.alpha = backgroundAlpha
        } else {
            gradientDrawable.alpha = 255
            animationView?.alpha = 1f
        }
        L.d("ThingHomeWeatherNative", "updateGradientBackground background  $isDark")
        background = gradientDrawable
    }

    /**
     * A null city or condition is shown as empty text.
     */
    override fun setCityInfo(city: String?, condition: String?) {
        cityNameView?.text = city ?: ""
        weatherView?.text = condition ?: ""
    }

    /**
     * Parses the mark case-insensitively, maps null or unknown values to NONE, and treats CLEAR as
     * SUNNY; e.g. "clear" gives the name "sunny", the icon "thing_ui_biz_weather_sunny_s1" and the
     * asset "thing_ui_biz_weather_anim_sunny.zip".
     */
    override fun setWeatherInfo(mark: String?, iconUrl: String?) {
        val markEnum = mark?.let {
            runCatching { WeatherMark.valueOf(it.uppercase(Locale.US)) }.getOrNull()
        } ?: WeatherMark.NONE
        val curWeatherMark = if (markEnum == WeatherMark.CLEAR) WeatherMark.SUNNY else markEnum
        // A repeated mark returns here, so a new iconUrl that arrives with the same mark is not
        // applied.
        if (currentWeatherMark == curWeatherMark) {
            return
        }

        currentWeatherMark = curWeatherMark
        val weatherName = curWeatherMark.name.lowercase(Locale.US)

        when (backgroundStyle()) {
            0 -> {
                setWeatherIcon(weatherName, "s1")
                updateGradientBackground(curWeatherMark)
                // For NONE the icon and background are updated, and the previous animation is
                // stopped and hidden.
                if (curWeatherMark == WeatherMark.NONE) {
                    animationView?.cancelAnimation()
                    animationView?.visibility = View.GONE
                    return
                }
                animationView?.visibility = View.VISIBLE
                animationView?.setAnimation("thing_ui_biz_weather_anim_$weatherName.zip")
                animationView?.playAnimation()
            }
            1 -> {
                setWeatherIcon(weatherName, "s3")
                // Style 1 falls back to the default color when the map is empty or the entry is
                // missing or cannot be parsed; FOG and NONE both read the "Cloud" entry.
                val backgroundColor = featureBean?.backgroundColor
                var bgColor = Color.parseColor("#28B5FF")
                if (backgroundColor?.isNotEmpty() == true) {
                    bgColor = if (curWeatherMark == WeatherMark.FOG || curWeatherMark == WeatherMark.NONE) {
                        val cloudColor = backgroundColor[WeatherMark.CLOUD.name.capitalize(Locale.US)]
                        runCatching { Color.parseColor(cloudColor) }.getOrNull() ?: bgColor
                    } else {
                        val value = backgroundColor[weatherName.capitalize(Locale.US)]
                        runCatching { Color.parseColor(value) }.getOrNull() ?: bgColor
                    }
                }
                setBackgroundColor(bgColor)
            }
            3 -> {
                setWeatherIcon(weatherName, "s4")
            }
            else -> {
                // For styles outside 0, 1 and 3, the icon comes from the given URL and the
                // gradient is refreshed.
                weatherIconView?.visibility = View.VISIBLE
                weatherIconView?.setImageURI(iconUrl, context)
                updateGradientBackground(curWeatherMark)
            }
        }
    }

    /**
     * Looks up the drawable by its built name; any failure while setting the image is caught and
     * ignored.
     */
    private fun setWeatherIcon(weatherName: String?, sin: String?) {
        weatherIconView?.visibility = View.VISIBLE
        val resId = resources.getIdentifier(
            "thing_ui_biz_weather_${weatherName}_${sin}",
            "drawable",
            context.packageName
        )
        runCatching { weatherIconView?.setActualImageResource(resId)  }
    }

    override fun setTemperature(temperature: CharSequence?) {
        temperatureView?.text = temperature
    }

    /**
     * Stores both colors and then tries to draw; if the view is not measured yet, onPreDraw
     * applies them later.
     */
    private fun updateGradientBackground(weatherMark: WeatherMark) {
        backgroundGradientStartColor = getBackGroundGradientStartColor(weatherMark)
        backgroundGradientEndColor = getBackGroundGradientEndColor(weatherMark)
        updateGradientBackground()
    }

    /**
     * Also sets backgroundAlpha as a side effect, so it must run before the gradient is redrawn;
     * updateGradientBackground(mark) keeps that order.
     */
    private fun getBackGroundGradientEndColor(weatherMark: WeatherMark): Int {
        val isDark = ThingTheme.isDarkColor(ThingTheme.b3)
        backgroundAlpha = if (isDark) 0.3f else 1f
        return when (weatherMark) {
            WeatherMark.SUNNY, WeatherMark.CLEAR -> if (isDark) Color.parseColor("#C3E3FF") else Color.WHITE
            WeatherMark.SNOW -> if (isDark) Color.parseColor("#EBF6FF") else Color.WHITE
            WeatherMark.CLOUD, WeatherMark.FOG, WeatherMark.NONE -> Color.parseColor("#C3CFD5")
            else -> Color.WHITE
        }
    }

    /**
     * Marks not listed here return 0, which makes updateGradientBackground() keep the previous
     * background.
     */
    private fun getBackGroundGradientStartColor(weatherMark: WeatherMark): Int {
        val isDark = ThingTheme.isDarkColor(ThingTheme.b3)
        return when (weatherMark) {
            WeatherMark.SUNNY, WeatherMark.CLEAR -> if (isDark) Color.parseColor("#90CCFF") else Color.parseColor("#B3DAFB")
            WeatherMark.SNOW -> if (isDark) Color.parseColor("#7DC0F1") else Color.parseColor("#AFC7EC")
            WeatherMark.CLOUD, WeatherMark.FOG, WeatherMark.NONE -> Color.parseColor("#C3CFD5")
            WeatherMark.RAINY -> Color.parseColor("#C4CBDA")
            else -> 0
        }
    }

    /**
     * Falls back to style 0 when no bean is available.
     */
    private fun backgroundStyle() = featureBean?.backgroundStyle ?: 0

    override fun setDashboardInfo(name: String?, value: String?, index: Int) {
        // Indexes above 2 return here, and negative indexes match no branch, so both are ignored.
        if (index > 2) return
        when (index) {
            0 -> {
                dashboard1NameView?.text = name ?: ""
                dashboard1ValueView?.text = value ?: ""
            }
            1 -> {
                dashboard2NameView?.text = name ?: ""
                dashboard2ValueView?.text = value ?: ""
            }
            2 -> {
                dashboard3NameView?.text = name ?: ""
                dashboard3ValueView?.text = value ?: ""
            }
        }
    }

    /**
     * Only the first three pairs are shown; later ones are dropped by setDashboardInfo's index
     * check.
     */
    override fun setDashboardInfos(pairs: List<Pair<String, String>>) {
        pairs.forEachIndexed { index, pair ->
            setDashboardInfo(pair.first, pair.second, index)
        }
    }

    /**
     * Clears a pair to null text, unlike setDashboardInfo, which writes an empty string for null
     * input.
     */
    override fun clearDashboardInfo(index: Int) {
        if (index > 2) return
        when (index) {
            0 -> {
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
        clearDashboardInfo(0)
        clearDashboardInfo(1)
        clearDashboardInfo(2)
    }

    override fun setMenuResource(resId: Int) {
        menuView?.setImageResource(resId)
    }

    override fun setOnMenuClickListener(listener: OnClickListener?) {
        menuView?.setOnClickListener(listener)
    }
}
