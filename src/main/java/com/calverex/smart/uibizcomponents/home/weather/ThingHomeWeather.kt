/*
 * Home-screen weather card view that shows the city, weather text, temperature, three name/value
 * dashboard slots, a menu icon and a weather icon, and picks its background treatment from
 * featureBean.backgroundStyle. Construction binds the theme, adds a looping Lottie view behind the
 * other children for style 0, applies a bold typeface and registers a pre-draw listener.
 * setWeatherInfo turns a tag into a WeatherMark and skips repeats. It then loads a bundled icon
 * and animation, a configured solid colour or a remote icon, depending on style. The shade
 * gradient appears only once both a measured width from onPreDraw and a weather start colour
 * exist, so the weather call and the first layout may come in either order.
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

class ThingHomeWeather @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : UIBizCmpBaseContainer(context, attrs, defStyleAttr), IThingHomeWeather {
    companion object {
        const val COMPONENT_NAME = "weather"
    }

    override var view: View = this

    override fun getComponentName(): String = COMPONENT_NAME

    /**
     * Resolved once, on first access, from the "weather" component config; may be null, in which
     * case the style defaults to 0 and the shade, air-info and colour options stay off.
     */
    override val featureBean: WeatherFeatureBean? by lazy {
        UIConfigUtil.getFeatureBean(componentName, WeatherFeatureBean::class.java)
    }

    private var animationView: LottieAnimationView? = null
    override fun setNewTagVisible(visibility: Boolean) {
        super<IThingHomeWeather>.setNewTagVisible(visibility)
    }

    override fun setTitle(title: String?) {
        super<IThingHomeWeather>.setTitle(title)
    }

    @SubComponent(key = "I")
    internal var menuView: ThingImageView? = null

    @SubComponent(key = "A")
    internal var temperatureView: ThingTextView? = null

    internal var dividerView: ThingImageView? = null

    internal var cityNameView: ThingTextView? = null

    internal var weatherView: ThingTextView? = null

    @SubComponent(key = "H")
    internal var weatherIconView: ThingSimpleDraweeView? = null

    @SubComponent(key = "LINE1")
    internal var lineOne: ThingTextView? = null

    @SubComponent(key = "LINE2")
    internal var lineTwo: ThingTextView? = null

    @SubComponent(key = "LINE3")
    internal var lineThree: ThingTextView? = null

    @SubComponent(key = "C")
    internal var dashboard1NameView: ThingTextView? = null

    @SubComponent(key = "E")
    internal var dashboard2NameView: ThingTextView? = null

    @SubComponent(key = "G")
    internal var dashboard3NameView: ThingTextView? = null

    @SubComponent(key = "B")
    internal var dashboard1ValueView: ThingTextView? = null

    @SubComponent(key = "D")
    internal var dashboard2ValueView: ThingTextView? = null

    @SubComponent(key = "F")
    internal var dashboard3ValueView: ThingTextView? = null

    private fun addWeatherAnimationView() {
        // Loops forever and restarts from the first frame each cycle; the file to play is set
        // later by setWeatherInfo.
        animationView = LottieAnimationView(context)
        animationView?.repeatMode = LottieDrawable.RESTART
        animationView?.repeatCount = LottieDrawable.INFINITE
        var portraitWidth = resources.getDimensionPixelSize(R.dimen.thing_dp_375)
        var portraitHeight = resources.getDimensionPixelSize(R.dimen.thing_dp_150)
        // 平板上放大 1.5 倍
        if (AppUtil.isPad()) {
            // Example: a 375dp by 150dp box becomes 562.5dp by 225dp, each converted to pixels
            // first and then rounded.
            portraitWidth = (portraitWidth * 1.5f).roundToInt()
            portraitHeight = (portraitHeight * 1.5f).roundToInt()
        }

        val portraitLp = ConstraintLayout.LayoutParams(portraitWidth, portraitHeight)
        portraitLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        portraitLp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        // Index 0 puts the animation below every existing child, so the weather text and icons are
        // drawn over it; it is pinned to the top-right corner of the card.
        addView(animationView, 0, portraitLp)
    }

    init {
        ThingUiBizThemeConfig.themeBind(this)
        // 样式 0：带天气动画
        if (backgroundStyle == 0) {
            addWeatherAnimationView()
        }
        if (backgroundStyle != 3) {
            // If the font asset cannot be loaded, the exception is swallowed and the platform bold
            // face is used instead; style 3 keeps the default fonts.
            val typeface: Typeface = kotlin.runCatching {
                Typeface.createFromAsset(
                    context.assets,
                    "Manrope-Bold.ttf"
                )
            }.getOrNull() ?: Typeface.DEFAULT_BOLD
            dashboard1ValueView?.typeface = typeface
            dashboard2ValueView?.typeface = typeface
            dashboard3ValueView?.typeface = typeface
            temperatureView?.let {
                it.typeface = typeface
                // Keeps the existing horizontal gravity and replaces the vertical one with centring.
                it.gravity = (it.gravity and Gravity.VERTICAL_GRAVITY_MASK.inv()) or Gravity.CENTER_VERTICAL
            }
        }
        // Registers this view's onPreDraw so the gradient radius can be taken from the real
        // measured width.
        viewTreeObserver.addOnPreDrawListener(this)

        lineOne?.text = "|"
        lineTwo?.text = "|"
        lineThree?.text = "|"
        // 不显示空气质量
        if (featureBean?.skipAirInfo == true && !AppUtil.isPad()) {

            // Only on phones: the second and third dashboard slots and their separators are
            // hidden, leaving slot 0 and the first separator.
            lineTwo?.visibility = GONE
            lineThree?.visibility = GONE
            dashboard2ValueView?.visibility = GONE
            dashboard2NameView?.visibility = GONE
            dashboard3ValueView?.visibility = GONE
            dashboard3NameView?.visibility = GONE
        }
    }

    /**
     * Zero means no weather has been applied yet; it is set by the weather-aware
     * updateGradientBackground overload.
     */
    private var backgroundGradientStartColor: Int = 0
    private var backgroundGradientRadius: Float = 0f
    override fun onPreDraw(): Boolean {
        // Returning true lets drawing go on while the width is still unknown, and the radius stays
        // zero so no gradient is built yet.
        if (measuredWidth <= 0) {
            return true
        }
        // Example: a 400px wide card gives a radius of 260; here the value serves only as the
        // readiness check in updateGradientBackground.
        backgroundGradientRadius = measuredWidth * 0.65F
        updateGradientBackground()
        return super.onPreDraw()
    }

    private fun updateGradientBackground() {
        if (featureBean?.isShowShade != true) {
            return
        }
        if (backgroundGradientRadius == 0F) {
            return
        }
        if (backgroundGradientStartColor == 0) {
            return
        }
        // Reuses the current background when it is already a GradientDrawable, so repeated updates
        // change one drawable instead of stacking new ones.
        val drawable = (background as? GradientDrawable) ?: GradientDrawable()
        val cornerRadius = resources.getDimension(R.dimen.thing_theme_dimen_c3_2)
        drawable.cornerRadius = cornerRadius
        //线性渐变
        drawable.orientation = GradientDrawable.Orientation.BL_TR
        drawable.colors = intArrayOf(Color.WHITE, backgroundGradientStartColor)
        val isBackgroundDarkColor = ThingTheme.isDarkColor(ThingTheme.b1)
        if (isBackgroundDarkColor) {
            //降低透明度为 85%
            drawable.alpha = (255 * 0.85F).roundToInt()
        }
        this.background = drawable
    }

    /**
     * 城市和天气
     */
    override fun setCityInfo(city: String?, weather: String?) {
        cityNameView?.text = city ?: ""
        weatherView?.text = weather ?: ""
    }

    override fun setWeatherInfo(castTag: String?, castUrl: String?) {
        // Matching ignores case under Locale.US, so "rainy" and "Rainy" both find RAINY; a null
        // tag or a name that is not a WeatherMark becomes NONE below.
        val weatherMark: WeatherMark? = castTag?.let {
            kotlin.runCatching {
                WeatherMark.valueOf(it.uppercase(Locale.US))
            }.takeIf {
                it.isSuccess
            }?.getOrNull()
        }
        val weatherMark2 = weatherMark ?: WeatherMark.NONE
        val weatherMark3 = if (weatherMark2 == WeatherMark.CLEAR) {
            //此处对CLEAR进行兼容
            WeatherMark.SUNNY
        } else {
            weatherMark2
        }
        // A repeated mark returns here, so the animation is not restarted and the icon is not
        // reloaded; a new castUrl with an unchanged tag is not applied either.
        if (currentWeatherMark == weatherMark3) {
            return
        } else {
            currentWeatherMark = weatherMark3
        }
        // Example: RAINY gives "rainy", which forms the icon name thing_ui_biz_weather_rainy_s1
        // and the animation file thing_ui_biz_weather_anim_rainy.zip.
        val weatherName = weatherMark3.name.lowercase(Locale.US)
        when (backgroundStyle) {
            0 -> {
                setWeatherIcon(weatherName, "s1")
                updateGradientBackground(weatherMark3)
                // With NONE the background is still updated, and the previous animation is stopped
                // and hidden.
                if (weatherMark3 == WeatherMark.NONE) {
                    animationView?.cancelAnimation()
                    animationView?.visibility = GONE
                    return
                }
                animationView?.visibility = VISIBLE
                //可替换天气动画路径
                animationView?.setAnimation("thing_ui_biz_weather_anim_$weatherName.zip")
                animationView?.playAnimation()
            }
            1 -> {
                setWeatherIcon(weatherName, "s3")
                // The colour map is keyed by a capitalised mark name, such as "Rainy"; FOG and
                // NONE use the "Cloud" entry. A missing key or a bad colour string makes
                // parseColor throw, takeIf yields null and the fixed fallback colour is used. An
                // absent or empty map gives the same fallback.
                val backgroundColor = featureBean
                    ?.backgroundColor
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        if (weatherMark3 == WeatherMark.FOG || weatherMark3 == WeatherMark.NONE) {
                            runCatching {
                                Color.parseColor(it[WeatherMark.CLOUD.name.capitalize(Locale.US)])
                            }.takeIf { result ->
                                result.isSuccess
                            }?.getOrDefault(0xFF28B5FF.toInt())
                        } else {
                            runCatching {
                                Color.parseColor(it[weatherName.capitalize(Locale.US)])
                            }.takeIf { result ->
                                result.isSuccess
                            }?.getOrDefault(0xFF28B5FF.toInt())
                        }
                    } ?: 0xFF28B5FF.toInt()
                setBackgroundColor(backgroundColor)

            }
            3 -> {
                setWeatherIcon(weatherName, "s4")
            }
            else -> {
                // Styles other than 0, 1 and 3 show the icon from the given URL instead of a
                // bundled drawable, and still get the shade gradient.
                weatherIconView?.visibility = VISIBLE
                //设置天气图标
                weatherIconView?.setImageURI(castUrl, context)

                updateGradientBackground(weatherMark3)
            }
        }
    }

    private fun setWeatherIcon(weatherName: String, weatherIconType: String) {
        weatherIconView?.visibility = VISIBLE
        //可替换天气图标路径
        val iconNameStr = "thing_ui_biz_weather_${weatherName}_$weatherIconType"
        // getIdentifier returns 0 when no drawable of that name exists in the app package.
        var drawableId = resources.getIdentifier(iconNameStr, "drawable", context.packageName)
        // Any exception from loading the resource is dropped, leaving the icon view visible with
        // whatever it showed before.
        kotlin.runCatching {
            weatherIconView?.setActualImageResource(drawableId)
        }
    }

    /**
     * 温度
     */
    override fun setTemperature(temperature: CharSequence?) {
        temperatureView?.text = temperature
    }

    private fun updateGradientBackground(weatherMark: WeatherMark) {
        //根据天气，更改渐变色颜色
        backgroundGradientStartColor = getBackgroundGradientStartColor(weatherMark)
        updateGradientBackground()
    }

    private fun getBackgroundGradientStartColor(weatherMark: WeatherMark): Int {
        return when (weatherMark) {
            WeatherMark.SUNNY, WeatherMark.CLEAR -> Color.parseColor("#B3DAFB")
            WeatherMark.CLOUD -> Color.parseColor("#C3CFD5")
            WeatherMark.RAINY -> Color.parseColor("#C4CBDA")
            WeatherMark.SNOW -> Color.parseColor("#AFC7EC")
            WeatherMark.FOG -> Color.parseColor("#C3CFD5")
            WeatherMark.NONE -> Color.parseColor("#C3CFD5")
            else -> 0
        }
    }

    /**
     * Starts as null, so the first setWeatherInfo call always applies, since its resolved mark is
     * never null.
     */
    private var currentWeatherMark: WeatherMark? = null

    private val backgroundStyle: Int
        get() {
            // Read from the config on every access rather than cached in a field.
            return featureBean?.backgroundStyle ?: 0
        }

    /**
     * 仪表盘
     * @param index 0, 1, 2
     */
    override fun setDashboardInfo(title: String?, content: String?, index: Int) {
        // Only indices 0 to 2 map to a slot; a negative index matches no branch, so nothing
        // changes for it either.
        if (index > 2) {
            return
        }
        when (index) {
            0 -> {
                // A null title or content shows as empty text, whereas clearDashboardInfo sets the
                // text to null.
                dashboard1NameView?.text = title ?: ""
                dashboard1ValueView?.text = content ?: ""
            }
            1 -> {
                dashboard2NameView?.text = title ?: ""
                dashboard2ValueView?.text = content ?: ""
            }
            2 -> {
                dashboard3NameView?.text = title ?: ""
                dashboard3ValueView?.text = content ?: ""
            }
        }
    }

    override fun setDashboardInfos(list: List<Pair<String, String>>) {
        // The list position is the slot index, so entries after the third are ignored by
        // setDashboardInfo.
        list.forEachIndexed { index, pair ->
            setDashboardInfo(pair.first, pair.second, index)
        }
    }

    override fun clearDashboardInfo(index: Int) {
        if (index > 2) {
            return
        }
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
        // Clears all three slots, including any that were hidden because air info was skipped.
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
