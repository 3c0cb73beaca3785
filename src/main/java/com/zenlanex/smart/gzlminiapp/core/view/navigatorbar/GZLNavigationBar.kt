/*
 * Renders a mini-app navigation bar inside a FrameLayout and carries out the NavigationBarProtocol
 * requests for title, loading indicator and colors. Construction resolves child views from the
 * lazily built contentView, sizes the top spacer, applies theme colors from GZLWrapper and hides
 * the left buttons. Front and background colors are kept as hex strings in frontColor and
 * backgroundColor, so each color change parses them again and the next animation starts from the
 * stored background. Protocol methods report through VoidCallBack, calling success or fail and
 * then complete. A bound GZLCapsuleView receives the same color requests and the more and close
 * listeners.
 */
package com.zenlanex.smart.gzlminiapp.core.view.navigatorbar

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.facebook.drawee.view.SimpleDraweeView
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.AnimPropObject
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.NavigationBarProtocol
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.TimingFunc
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.VoidCallBack
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

class GZLNavigationBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), NavigationBarProtocol {

    /**
     * Built on first access. The init block reads it, so it exists before any child lookup in
     * initView.
     */
    private val contentView by lazy(ContentViewInitializer(this))
    /**
     * Resolved on first use by setLeftImage, apart from initView, so it is not among the nullable
     * fields that initView fills.
     */
    private val iv_left by lazy(IvLeftInitializer(this))
    /**
     * These child references stay null until initView assigns them from contentView. Most methods
     * dereference them with !!, so they must be called only after construction and with a layout
     * holding these ids.
     */
    private var layout_container: LinearLayout? = null
    private var layoutProgressText: LinearLayout? = null
    private var container_divider: View? = null
    private var btn_back: ImageButton? = null
    private var btn_home: SimpleDraweeView? = null
    private var progress_bar: ProgressBar? = null
    private var tv_title: TextView? = null
    /**
     * Only one background animator is kept. Each color request cancels the previous one before
     * building a new one, and onPageDetach also cancels it.
     */
    private var colorAnim: ObjectAnimator? = null
    /**
     * These defaults stand until initView replaces them with theme colors. They run before the
     * init block because they are declared above it; moving the block higher would let these
     * initializers overwrite the theme values.
     */
    private var frontColor: String? = "#e6000000"
    private var backgroundColor: String? = "#fff8f8f8"
    /**
     * Optional. The more, close and color calls skip it when nothing has been bound.
     */
    private var gzlCapsuleView: GZLCapsuleView? = null

    /**
     * Mirrors progress_bar visibility; only the show and hide loading calls write it.
     */
    var isLoading = false
        private set

    /**
     * Replaces any earlier capsule. Listeners already set on the old one are not moved to the new
     * one.
     */
    fun bindCapsuleView(gzlCapsuleView: GZLCapsuleView?) {
        this.gzlCapsuleView = gzlCapsuleView
    }

    init {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Reading the lazy property here forces its initializer to run before the lookups in
        // initView.
        val view: View = contentView
        initView(view)
    }

    fun setOnBackClickListener(l: OnClickListener?) {
        btn_back!!.setOnClickListener(l)
    }

    fun setOnHomeClickListener(l: OnClickListener?) {
        btn_home!!.setOnClickListener(l)
    }

    fun setOnMoreClickListener(l: OnClickListener?) {
        if (gzlCapsuleView != null) {
            gzlCapsuleView!!.setOnMoreClickListener(l)
        }
    }

    fun setOnCloseClickListener(l: OnClickListener?) {
        if (gzlCapsuleView != null) {
            gzlCapsuleView!!.setOnCloseClickListener(l)
        }
    }

    fun setOnCloseLongClickListener(l: OnLongClickListener?) {
        if (gzlCapsuleView != null) {
            gzlCapsuleView!!.setOnCloseLongClickListener(l)
        }
    }

    fun setLeftImage(uriPath: String?) {
        // A null or empty path hides the image and returns. Any other string makes the image
        // visible and is passed on as its URI.
        if (uriPath == null || uriPath.isEmpty()) {
            iv_left.visibility = GONE
            return
        }
        if (GONE == iv_left.visibility) {
            iv_left.visibility = VISIBLE
        }
        iv_left.setImageURI(uriPath)
    }

    private fun initView(view: View) {
        layout_container = view.findViewById(R.id.gzl_navigationbar_layout_container)
        container_divider = view.findViewById(R.id.gzl_navigationbar_divider)
        btn_back = view.findViewById(R.id.gzl_navigationbar_btn_back)
        btn_home = view.findViewById(R.id.gzl_navigationbar_btn_home)
        progress_bar = view.findViewById(R.id.gzl_navigationbar_progress_bar)
        tv_title = view.findViewById(R.id.gzl_navigationbar_tv_title)
        layoutProgressText = view.findViewById(R.id.gzl_layout_progress_text)
        // On phones the top spacer is made as tall as the status bar so the bar's content clears
        // it. On pads the spacer keeps its layout height. changeTopMargin can later collapse it to
        // 0.
        if (!GZLWrapper.isPad()) {
            container_divider?.let {
                val layoutParams = it.layoutParams
                layoutParams.height = StatusBarUtil.getStatusBarHeight(context)
                it.layoutParams = layoutParams
            }
        }
        // Edit mode, the layout preview, skips GZLWrapper and keeps the field defaults. The theme
        // ints are stored as hex strings so that later parses and animations start from them.
        if (!isInEditMode) {
            backgroundColor = hexColor(GZLWrapper.get_B1_Color())
            layout_container?.setBackgroundColor(GZLWrapper.get_B1_Color())
            tv_title?.setTextColor(GZLWrapper.get_B1_N1_Color())
            frontColor = hexColor(GZLWrapper.get_B1_N1_Color())
        }
        // Runs after the theme front color is stored, so the title, icons and progress drawable
        // match it.
        setFrontColor()
        initLeftButton()
    }

    private fun hexColor(@ColorInt color: Int): String {
        // Masks off alpha and prints six uppercase hex digits. For example, 0x80112233 becomes
        // "#112233", so the stored color parses back as opaque.
        return String.format("#%06X", 0xFFFFFF and color)
    }

    override fun showNavigationBarLoading(callBack: VoidCallBack?) {
        // On success the view changes and success is called. If an exception is thrown, fail is
        // called. In every case complete follows via finally.
        try {
            progress_bar!!.visibility = VISIBLE
            isLoading = true
            callBack?.success()
        } catch (e: Exception) {
            callBack?.fail()
        } finally {
            callBack?.complete()
        }
    }

    override fun setNavigationBarTitle(title: String?, callBack: VoidCallBack?) {
        try {
            tv_title!!.text = title
            callBack?.success()
        } catch (e: Exception) {
            callBack?.fail()
        } finally {
            callBack?.complete()
        }
    }

    /**
     * 将顶部占位View的高度设为0
     */
    fun changeTopMargin() {
        // Undoes the status-bar spacing set in initView. Does nothing when the spacer is absent.
        container_divider?.let {
            val layoutParams = it.layoutParams
            layoutParams.height = 0
            it.layoutParams = layoutParams
        }
    }

    /**
     * 设置GZLNavigationBar标题居左显示
     */
    fun setTitleLeft() {
        tv_title!!.gravity = Gravity.CENTER_VERTICAL
        tv_title!!.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.miniapp_nav_title_22).toFloat()
        )
        val layoutParams = layoutProgressText!!.layoutParams
        // LayoutParams here resolves to FrameLayout.LayoutParams. Only with that type are the
        // gravity and margins applied; otherwise only the title's gravity and size change.
        if (layoutParams is LayoutParams) {
            layoutProgressText!!.gravity = Gravity.START
            layoutParams.leftMargin =
                resources.getDimensionPixelSize(R.dimen.miniapp_nav_margin_16)
            layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.miniapp_nav_title_margin)
            layoutProgressText!!.layoutParams = layoutParams
        }
    }

    /**
     * 设置GZLNavigationBar标题居中显示
     */
    fun setTitleCenter() {
        tv_title!!.gravity = Gravity.CENTER
        tv_title!!.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.miniapp_title_size_dp_17).toFloat()
        )
        val layoutParams = layoutProgressText!!.layoutParams
        if (layoutParams is LayoutParams) {
            layoutProgressText!!.gravity = Gravity.CENTER
            layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.miniapp_nav_title_margin)
            layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.miniapp_nav_title_margin)
            layoutProgressText!!.layoutParams = layoutParams
        }
    }

    private fun setFrontColor() {
        // A null frontColor leaves the title and icons untouched.
        if (frontColor != null) {
            try {
                val fColor = Color.parseColor(frontColor)
                tv_title!!.setTextColor(fColor)
                // When ColorUtil reports the front color as light, the _dark variants of the home,
                // back and loading drawables are used; otherwise the plain ones.
                if (ColorUtil.isLightColor(
                        ColorUtil.parseColor(
                            frontColor!!
                        )
                    )
                ) {
                    btn_home!!.setImageDrawable(
                        ContextCompat.getDrawable(
                            context, R.drawable.ic_gzl_home_dark
                        )
                    )
                    btn_back!!.setImageDrawable(
                        ContextCompat.getDrawable(
                            context, R.drawable.ic_miniapp_back_dark
                        )
                    )
                    progress_bar?.indeterminateDrawable =
                        ContextCompat.getDrawable(context, R.drawable.anim_loading_dark)
                }
                else {
                    btn_home!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gzl_home))
                    btn_back!!.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_miniapp_back
                        )
                    )
                    progress_bar?.indeterminateDrawable = ContextCompat.getDrawable(context, R.drawable.anim_loading)
                }
            } catch (e: Exception) {
                // A parse failure is only logged, and the title color and icons keep their
                // previous values.
                e.printStackTrace()
            }
        }
    }

    private fun setBackgroundColor() {
        // Parse failures are swallowed, leaving the current background.
        if (backgroundColor != null) {
            try {
                val bColor = Color.parseColor(backgroundColor)
                layout_container!!.setBackgroundColor(bColor)
            } catch (e: Exception) {
            }
        }
    }

    override fun setNavigationBarColorAnim(
        frontColor: String?,
        backgroundColor: String?,
        animation: AnimPropObject?,
        resultCallback: VoidCallBack?,
        animCallBack: ((Int) -> Unit)?
    ) {
        // The capsule gets the same request and the same resultCallback, so that callback can be
        // invoked by both views.
        if (gzlCapsuleView != null) {
            gzlCapsuleView!!.setNavigationBarColor(frontColor, backgroundColor, animation, resultCallback)
        }
        //temp color
        this.frontColor = frontColor

        //set anim for background
        colorAnim?.cancel()
        colorAnim = null
        // Animates from the stored background to the requested one. If either string fails to
        // parse, colorAnim stays null and the else branch below sets the color directly.
        try {
            colorAnim = ObjectAnimator.ofInt(
                layout_container, "backgroundColor",
                Color.parseColor(this.backgroundColor), Color.parseColor(backgroundColor)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //apply front color
        try {
            // The front color is applied at once, not animated. Success is reported here, before
            // any background animation ends.
            setFrontColor()
            resultCallback?.success()
        } catch (e: Exception) {
            e.printStackTrace()
            resultCallback?.fail()
        }
        //using anim
        if (colorAnim != null) {
            // The duration is used only when the color actually changes and a duration is given.
            // Otherwise the animator still runs with 0 ms so complete fires from onAnimationEnd.
            // For example, "#FFFFFF" to "#FFFFFF" with duration 300 runs for 0 ms.
            val isAnim: Boolean =
                this.backgroundColor != null && this.backgroundColor != backgroundColor
            val func = animation?.timingFunc
            val duration = animation?.duration
            if (isAnim && duration != null) {
                colorAnim?.duration = duration.toLong()
            } else {
                colorAnim?.duration = 0
            }
            // ArgbEvaluator blends each channel separately. Without it, ofInt would interpolate
            // the packed integer and pass through unrelated colors.
            colorAnim?.setEvaluator(ArgbEvaluator())
            // A missing or unknown timing function falls back to linear.
            when (func) {
                TimingFunc.linear -> colorAnim?.interpolator = LinearInterpolator()
                TimingFunc.easeIn -> colorAnim?.interpolator = AccelerateInterpolator()
                TimingFunc.easeOut -> colorAnim?.interpolator = DecelerateInterpolator()
                TimingFunc.easeInOut -> colorAnim?.interpolator = AccelerateDecelerateInterpolator()
                else -> colorAnim?.interpolator = LinearInterpolator()
            }
            // Each frame hands the blended ARGB int to animCallBack. Conversion or callback errors
            // are ignored frame by frame.
            colorAnim?.addUpdateListener { animation ->
                if (animCallBack != null) {
                    try {
                        animCallBack.invoke(animation.animatedValue.toString().toInt())
                    } catch (ignored: Exception) {
                    }
                }
            }
            colorAnim?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                // complete is tied to the end of the animation, so for an animated change it
                // arrives after success.
                override fun onAnimationEnd(animator: Animator) {
                    resultCallback?.complete()
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            colorAnim?.start()
            // The new color is stored as soon as the animation starts. A later request therefore
            // animates from this target, not from the frame currently shown.
            this.backgroundColor = backgroundColor
        }
        //not using anim
        else {
            // Without an animator the string is stored and applied directly. Success was already
            // reported above, and complete follows.
            this.backgroundColor = backgroundColor
            setBackgroundColor()
            resultCallback?.complete()
        }
    }

    override fun setNavigationBarColor(
        frontColor: String?,
        backgroundColor: String?,
        animation: AnimPropObject?,
        callBack: VoidCallBack?
    ) {
        // Delegates with no per-frame callback.
        setNavigationBarColorAnim(frontColor, backgroundColor, animation, callBack, null)
    }

    override fun hideNavigationBarLoading(callBack: VoidCallBack?) {
        try {
            progress_bar!!.visibility = GONE
            isLoading = false
            callBack?.success()
        } catch (e: Exception) {
            e.printStackTrace()
            callBack?.fail()
        } finally {
            callBack?.complete()
        }
    }

    override fun hideHomeButton(callBack: VoidCallBack?) {
        try {
            // Calls the no-argument overload below to hide the view.
            hideHomeButton()
            callBack?.success()
        } catch (e: Exception) {
            e.printStackTrace()
            callBack?.fail()
        } finally {
            callBack?.complete()
        }
    }

    /**
     * Back and home are shown one at a time: showing either hides the other. The hide methods
     * touch only their own button.
     */
    fun showBackButton() {
        btn_back!!.visibility = VISIBLE
        btn_home!!.visibility = GONE
    }

    fun hideBackButton() {
        btn_back!!.visibility = GONE
    }

    fun showHomeButton() {
        btn_back!!.visibility = GONE
        btn_home!!.visibility = VISIBLE
    }

    fun hideHomeButton() {
        btn_home!!.visibility = GONE
    }

    /**
     * 设置根View的背景颜色
     *
     * @param color 颜色值
     */
    fun setRootViewBackground(color: Int) {
        layout_container?.setBackgroundColor(color)
    }

    private fun initLeftButton() {
        // INVISIBLE keeps the back button's space in the layout while hidden, unlike the GONE used
        // for home.
        btn_back!!.visibility = INVISIBLE
        hideHomeButton()
    }

    fun onPageDetach() {
        // Stops any running background animation. The backgroundColor field already holds the
        // target color.
        colorAnim?.cancel()
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun tintDrawable(context: Context, drawableId: Int, color: Int = GZLWrapper.get_B1_N1_Color()): Drawable? {
            // Tints through a DrawableCompat wrapper of the loaded drawable, by default in the
            // theme text color. Returns null when the resource cannot be loaded.
            val drawable = ContextCompat.getDrawable(context, drawableId)
            drawable?.let {
                val wrapDrawable = DrawableCompat.wrap(it)
                DrawableCompat.setTint(wrapDrawable, color)
                return drawable
            }
            return null
        }
    }
}
