/*
 * A home-screen weather card that inflates a fixed layout and fills it through the
 * IThingHomeWeather calls: city, condition, temperature, title, a "new" tag, a menu button and up
 * to three name/value dashboard slots. The feature bean's backgroundStyle decides how
 * setWeatherInfo draws the weather. Style 0 uses a bundled icon, a gradient chosen by the weather
 * and a looping Lottie animation. Style 1 uses another bundled icon and a flat color. Any other
 * style loads the icon from a URL and keeps the gradient. The gradient is drawn only after
 * onPreDraw has measured a width and a weather has supplied a start color, and text colors follow
 * whether theme color b3 is dark.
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
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.ThingThemeUtil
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
 * Weather card component
 *
 */
class ThingComfortableSpaceNative @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NativeCmpBaseContainer(context, attrs, defStyleAttr) , IThingHomeWeather {

    /**
     * Each view field is set once by findViews during init and stays null if the layout lacks that
     * id, so every use goes through a safe call.
     */
    private var titleView: ThingTextView? = null

    private var newTagView: SimpleDraweeView? = null
    private var temperatureView: ThingTextView? = null
    private var dashboard1ValueView: ThingTextView? = null
    private var dashboard1NameView: ThingTextView? = null
    private var dashboard2ValueView: ThingTextView? = null
    private var dashboard2NameView: ThingTextView? = null
    private var dashboard3ValueView: ThingTextView? = null
    private var dashboard3NameView: ThingTextView? = null
    private var weatherIconView: SimpleDraweeView? = null
    private var menuView: ThingImageView? = null

    /**
     * Created only when backgroundStyle is 0 at construction time, otherwise it stays null and the
     * animation calls do nothing.
     */
    private var animationView: LottieAnimationView? = null
    /**
     * Holds the last weather applied, after unknown marks become NONE and CLEAR becomes SUNNY;
     * setWeatherInfo returns early when the new mark equals it.
     */
    private var currentWeatherMark: WeatherMark? = null
    /**
     * Set to 65% of the measured width in onPreDraw. While it is zero, updateGradientBackground
     * returns without drawing.
     */
    private var backgroundGradientRadius:Float = 0F
    /**
     * A value of 0 means the current weather has no gradient, and updateGradientBackground then
     * leaves the existing background alone.
     */
    @ColorInt
    private var backgroundGradientStartColor: Int = 0

    /**
     * -1 is the int form of opaque white.
     */
    @ColorInt
    private var backgroundGradientEndColor: Int = -1

    private var cityNameView:ThingTextView? = null
    private var weatherView:ThingTextView? = null

    /**
     * Built on first access, which happens in init through backgroundStyle(). The color map's keys
     * are capitalized weather names, matching how style 1 looks colors up.
     */
    override val featureBean: WeatherFeatureBean by lazy {
        WeatherFeatureBean().apply {
            this.backgroundStyle = 0
            this.isShowShade = true
            this.backgroundColor = linkedMapOf(
                "Sunny" to "",
                "Clear" to "",
                "Cloud" to "",
                "Rainy" to "",
                "Snow" to ""
            )
        }
    }

    init {
        // The layout is attached as a child of this view, so getChildAt(0) later returns the
        // layout root.
        inflate(context, R.layout.layout_comfortable_space_native, this)
        elevation = 0F
        setBackgroundResource(R.drawable.bg_home_weather_native_card)
        findViews()
        //Initialize animation view
        if (backgroundStyle() == 0) {
            // backgroundStyle is read only here for this purpose, so changing it to 0 after
            // construction never creates the animation view.
            addWeatherAnimationView()
        }

        // Any failure while loading the asset font falls back to the default bold typeface.
        val numericTypeFace = context.runCatching {
            Typeface.createFromAsset(assets, "Manrope-Bold.ttf")
        }.getOrNull()
            ?: Typeface.DEFAULT_BOLD
        dashboard1ValueView?.typeface = numericTypeFace
        dashboard2ValueView?.typeface = numericTypeFace
        dashboard3ValueView?.typeface = numericTypeFace

        temperatureView?.apply {
            typeface = numericTypeFace
            // Only the vertical gravity is replaced, so the horizontal alignment from the layout
            // stays.
            gravity = Gravity.CENTER_VERTICAL or (gravity and Gravity.VERTICAL_GRAVITY_MASK.inv())
        }
        newTagView?.apply {
            setActualImageResource(R.drawable.icon_new_tag)
            visibility = View.GONE
        }
        titleView?.apply {
            // The title is capped at 90dp on phones and 140dp on pads.
            maxWidth = if (!AppUtil.isPad()) ThingThemeUtil.dp2px(
                context,
                90F
            ) else ThingThemeUtil.dp2px(context, 140f)
        }
        // Without this listener onPreDraw never runs, the radius stays zero and no gradient is
        // ever drawn.
        viewTreeObserver.addOnPreDrawListener(this)
    }

    private fun findViews() {
        titleView = findViewById(R.id.tv_title)
        newTagView = findViewById(R.id.im_new_tag)
        temperatureView = findViewById(R.id.tv_temperature)
        dashboard1ValueView = findViewById(R.id.tv_one_value)
        dashboard1NameView = findViewById(R.id.tv_one_name)
        dashboard2ValueView = findViewById(R.id.tv_two_value)
        dashboard2NameView = findViewById(R.id.tv_two_name)
        dashboard3ValueView = findViewById(R.id.tv_three_value)
        dashboard3NameView = findViewById(R.id.tv_three_name)
        weatherIconView = findViewById(R.id.im_weather_icon)
        menuView = findViewById(R.id.im_menu)
        cityNameView = findViewById(R.id.tv_city)
        weatherView = findViewById(R.id.tv_condition_desc)
    }

    /**
     * The view is 375x150dp, scaled by 1.5 on pads (for example 750px becomes 1125px), and pinned
     * to the parent's top and end. Inserting it at index 0 of the layout root makes the other
     * children draw over it. If there is no root child, nothing is added.
     */
    private fun addWeatherAnimationView() {
        animationView = LottieAnimationView(context).apply {
            repeatMode = LottieDrawable.RESTART
            repeatCount = LottieDrawable.INFINITE
        }
        var width = resources.getDimensionPixelSize(R.dimen.thing_dp_375)
        var height = resources.getDimensionPixelSize(R.dimen.thing_dp_150)
        if(AppUtil.isPad()){
            width = (width * 1.5F).roundToInt()
            height = (height * 1.5F).roundToInt()
        }
        val lp = ConstraintLayout.LayoutParams(width, height).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        (getChildAt(0) as ViewGroup?)?.addView(animationView, 0, lp)
    }

    /**
     * This runs before every draw. While the width is still 0 it returns true and does nothing.
     * Once the view is measured it recomputes the radius (1000px wide gives 650), reapplies the
     * gradient and text colors on each frame, and returns the base class's answer.
     */
    override fun onPreDraw(): Boolean {
        if(measuredWidth > 0){
            backgroundGradientRadius = measuredWidth * 0.65F
            updateGradientBackground()
            updateDarkTextColor()
            return super.onPreDraw()
        }
        return true
    }

    /**
     * Set by getBackgroundGradientEndColor to 0.3 on a dark theme and 1 otherwise. Until a weather
     * has been applied it stays 1, so the dark-theme alpha is 255.
     */
    private var backgroundAlpha:Float = 1F

    /**
     * A dark b3 gets white temperature text and translucent white dashboard text, and the
     * animation background alpha becomes round(0.3 × 255) = 77. A light b3 gets dark text and an
     * alpha of 255.
     */
    private fun updateDarkTextColor(){
        if(ThingTheme.isDarkColor(ThingTheme.b3)){
            temperatureView?.setTextColor(Color.WHITE)
            dashboard1NameView?.setTextColor(Color.parseColor("#88FFFFFF"))
            dashboard2NameView?.setTextColor(Color.parseColor("#88FFFFFF"))
            dashboard3NameView?.setTextColor(Color.parseColor("#88FFFFFF"))
            dashboard1ValueView?.setTextColor(Color.parseColor("#88FFFFFF"))
            dashboard2ValueView?.setTextColor(Color.parseColor("#88FFFFFF"))
            dashboard3ValueView?.setTextColor(Color.parseColor("#88FFFFFF"))
            animationView?.background?.alpha = (backgroundAlpha * 255).roundToInt()
        }else{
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

    /**
     * The three guards cover these cases: the shade is turned off, the view has not been measured
     * yet, and the weather has no start color.
     */
    private fun updateGradientBackground() {
        if (featureBean.isShowShade != true) {
            return
        }
        if (backgroundGradientRadius == 0F) {
            return
        }
        if (backgroundGradientStartColor == 0) {
            return
        }

        // An existing GradientDrawable background is changed in place. Any other background, such
        // as the initial card resource, is replaced by a new drawable.
        val gradientDrawable = if (background is GradientDrawable) {
            (background as GradientDrawable)
        } else {
            GradientDrawable()
        }
        gradientDrawable.apply {
            cornerRadius = resources.getDimension(R.dimen.thing_theme_dimen_c3_2)
            orientation = GradientDrawable.Orientation.BL_TR
            // With BL_TR orientation the end color sits at the bottom-left and the start color at
            // the top-right.
            colors = intArrayOf(backgroundGradientEndColor, backgroundGradientStartColor)
            if(ThingTheme.isDarkColor(ThingTheme.b3)){
                alpha = (backgroundAlpha * 255).roundToInt()
                animationView?.alpha = backgroundAlpha
            }else{
                alpha = 255
                animationView?.alpha = 1F
            }
        }
        // This assignment is what installs a newly created drawable. When the drawable is reused,
        // it sets the same object again.
        background = gradientDrawable
    }

    override fun getComponentName(): String = "weather"

    /**
     * A null value shows as empty text.
     */
    override fun setCityInfo(city: String?, condition: String?) {
        cityNameView?.text = city?: ""
        weatherView?.text = condition?:""
    }

    /**
     * The interface exposes this card itself as its view.
     */
    override var view: View = this

    /**
     * mark!! throws on null, and runCatching turns that, or a name with no matching constant, into
     * NONE. Matching ignores case, so "rainy" gives RAINY.
     */
    override fun setWeatherInfo(mark: String?, iconUrl: String?) {

        var weatherMark = runCatching {
            WeatherMark.valueOf(mark!!.uppercase(Locale.US))
        }.getOrNull()

        if(weatherMark == null){
            weatherMark = WeatherMark.NONE
        }

        if (weatherMark == WeatherMark.CLEAR) {
            //Sunny and clear weather processing is the same
            weatherMark = WeatherMark.SUNNY
        }
        // A repeated mark also skips iconUrl, so a new URL with the same weather is not loaded.
        if (currentWeatherMark == weatherMark) {
            return
        }
        currentWeatherMark = weatherMark

        val weatherName = weatherMark.name.lowercase(Locale.US)

        when(backgroundStyle()){
            0 -> {
                setWeatherIcon(weatherName,"s1")

                updateGradientBackground(weatherMark!!)

                // NONE still gets an icon and a gradient, and the previous animation is stopped and
                // hidden.
                if (weatherMark == WeatherMark.NONE) {
                    animationView?.cancelAnimation()
                    animationView?.visibility = View.GONE
                    return
                }

                animationView?.visibility = View.VISIBLE
                // The asset name is built from the lowercase mark; for example, rainy loads
                // thing_ui_biz_weather_anim_rainy.zip from assets.
                animationView?.setAnimation("thing_ui_biz_weather_anim_${weatherName}.zip")
                animationView?.playAnimation()
            }
            1 ->{
                setWeatherIcon(weatherName,"s3")

                // Style 1 looks up the capitalized weather name, for example "Rainy", while FOG
                // and NONE borrow the "Cloud" entry. A missing or unparsable entry, or an empty
                // map, keeps the default color.
                val backgroundColors = featureBean.backgroundColor

                var color = Color.parseColor("#28B5FF")
                if (!backgroundColors.isNullOrEmpty()) {
                    if (weatherMark == WeatherMark.FOG || weatherMark == WeatherMark.NONE) {
                        color = runCatching<Int> {
                            Color.parseColor(backgroundColors[WeatherMark.CLOUD.name.lowercase(Locale.US).capitalize(
                                Locale.US)])
                        }.getOrNull()?: color
                    } else {
                        color = runCatching<Int> {
                            Color.parseColor(backgroundColors[weatherName.capitalize(Locale.US)])
                        }.getOrNull()?: color
                    }
                }
                // This replaces the card's drawable background with a flat color, and no gradient
                // is drawn in this style.
                setBackgroundColor(color)
            }
            else -> {
                // Any style other than 0 and 1 takes the icon from iconUrl but still picks the
                // gradient from the weather.
                weatherIconView?.visibility = View.VISIBLE
                weatherIconView?.setImageURI(iconUrl, context)
                updateGradientBackground(weatherMark!!)
            }
        }
    }

    /**
     * The drawable name is built from the weather and the suffix; sunny with s1 gives
     * thing_ui_biz_weather_sunny_s1. getIdentifier returns 0 for a missing name, and any exception
     * from setting the image is swallowed by runCatching.
     */
    private fun setWeatherIcon(lowercaseWeatherName: String,suffix:String) {
        weatherIconView?.visibility = View.VISIBLE
        val res = "thing_ui_biz_weather_${lowercaseWeatherName}_${suffix}"
        val drawableId =
            resources.getIdentifier(res, "drawable", context.packageName)

        runCatching {
            weatherIconView?.setActualImageResource(drawableId)
        }
    }


    override fun setTemperature(temperature: CharSequence?) {
        temperatureView?.text = temperature
    }

    /**
     * Both colors are stored even before the first measure, so the onPreDraw that follows can draw
     * them. The end color must be computed here because it also sets backgroundAlpha.
     */
    private fun updateGradientBackground(weatherMark: WeatherMark) {
        backgroundGradientStartColor = getBackgroundGradientStartColor(weatherMark)
        backgroundGradientEndColor = getBackgroundGradientEndColor(weatherMark)
        updateGradientBackground()
    }

    @ColorInt
    private fun getBackgroundGradientEndColor(weatherMark: WeatherMark):Int{
        val isDark = ThingTheme.isDarkColor(ThingTheme.b3)
        backgroundAlpha = if (isDark) 0.3F else 1F
        return when (weatherMark) {
            WeatherMark.SUNNY, WeatherMark.CLEAR -> {
                return if(isDark){
                    Color.parseColor("#C3E3FF")
                }else{
                    -1
                }
            }
            WeatherMark.SNOW -> {
                return if(isDark){
                    Color.parseColor("#EBF6FF")
                }else{
                    -1
                }
            }
            WeatherMark.CLOUD, WeatherMark.FOG, WeatherMark.NONE -> {
                return Color.parseColor("#C3CFD5")
            }
            else -> {
               return -1
            }
        }
    }


    @ColorInt
    private fun getBackgroundGradientStartColor(weatherMark: WeatherMark):Int{
        val isDark = ThingTheme.isDarkColor(ThingTheme.b3)
        return when (weatherMark) {
            WeatherMark.SUNNY, WeatherMark.CLEAR -> {
                return if(isDark){
                    Color.parseColor("#90CCFF")
                }else{
                    Color.parseColor("#B3DAFB")
                }
            }
            WeatherMark.SNOW -> {
                return if(isDark){
                    Color.parseColor("#7DC0F1")
                }else{
                    Color.parseColor("#AFC7EC")
                }
            }
            WeatherMark.CLOUD, WeatherMark.FOG, WeatherMark.NONE -> {
                return Color.parseColor("#C3CFD5")
            }
            WeatherMark.RAINY -> {
                return Color.parseColor("#C4CBDA")
            }
            else -> {
                return 0
            }
        }
    }

    /**
     * A null style counts as style 0.
     */
    private fun backgroundStyle():Int{
        return featureBean.backgroundStyle ?: 0
    }


    /**
     * Only slots 0 to 2 exist. Higher indexes return early, and negative ones fall through to the
     * empty else. Null text shows as empty.
     */
    override fun setDashboardInfo(name: String?, value: String?, index: Int) {
        if (index > 2) {
            return
        }

        when (index) {
            0 -> {
                dashboard1NameView?.text = name?: ""
                dashboard1ValueView?.text = value ?: ""
            }
            1 -> {
                dashboard2NameView?.text = name?: ""
                dashboard2ValueView?.text = value?: ""
            }
            2 -> {
                dashboard3NameView?.text = name?: ""
                dashboard3ValueView?.text = value?: ""
            }

            else -> {}
        }
    }

    /**
     * Set all card center content
     *
     * @param pairs Card center content
     */
    override fun setDashboardInfos(pairs: List<Pair<String, String>>) {
        // Pairs past the third are ignored, and slots the list does not reach keep their old text.
        pairs.forEachIndexed { index, pair ->
            setDashboardInfo(pair.first, pair.second, index)
        }
    }

    /**
     * Uses the same index range as setDashboardInfo, but sets the text to null instead of empty.
     */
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
            else -> {}
        }
    }

    override fun clearAllDashboardInfos() {
        clearDashboardInfo(0)
        clearDashboardInfo(1)
        clearDashboardInfo(2)
    }

    override fun setMenuResource(@DrawableRes resId: Int) {
        menuView?.setImageResource(resId)
    }

    override fun setOnMenuClickListener(listener: View.OnClickListener?) {
        menuView?.setOnClickListener(listener)
    }

    override fun setTitle(name: String?) {
        titleView?.text = name
    }

    override fun setNewTagVisible(show: Boolean) {
        // GONE also removes the tag's space from the layout.
        newTagView?.visibility = if (show) View.VISIBLE else View.GONE
    }

}
