/*
 * A FrameLayout list cell that inflates thing_common_cell_layout into itself and pushes values
 * into its child views: a title, a caption, a left icon, a main function button, a right arrow,
 * and one of five info widgets. Each public property stores its value in a backing field and then
 * writes it to the matching child through a safe call, so a child that was not found is skipped.
 * Construction runs in a fixed order: the icon size and background defaults are set, the layout is
 * inflated, the children are located, and then the XML attributes are applied through those same
 * setters. Corner radii and background colour are handled by ThingCommonRoundCornerDelegate.
 */
package com.calverex.smart.widget.common.cell

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.BoringLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.content.res.getColorOrThrow
import androidx.core.content.res.getColorStateListOrThrow
import androidx.core.content.res.getDimensionOrThrow
import androidx.core.content.res.getResourceIdOrThrow
import androidx.core.view.get

import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.uicommoncomponents.ThingCommonRoundCornerDelegate
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingSwitch
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.button.ThingCommonButton
import com.calverex.smart.widget.common.cell.api.IThingCommonCell

class ThingCommonCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IThingCommonCell {
    override val mainFunctionButtonImageDrawable: Drawable?
        get() = mainFunctionButton?.imageDrawable

    override val mainFunctionButtonView: View?
        get() = mainFunctionButton?.customButtonView

    override val iconDrawable: Drawable?
        get() = iconView?.drawable

    /**
     * Reads false when no switch was found in the layout, and writes nothing in that case.
     */
    override var infoSwitchChecked: Boolean
        get() = infoSwitchButton?.isChecked ?: false
        set(value) {
            infoSwitchButton?.isChecked = value
        }

    override val infoFunctionButtonImageDrawable: Drawable?
        get() = infoFunctionButton?.imageDrawable

    override val infoFunctionButtonView: View?
        get() = infoFunctionButton?.customButtonView

    /**
     * Reads the first child of the wrapper. It is null when the wrapper is missing or empty.
     * setInfoCustomView clears the wrapper before each add, so it holds at most one child.
     */
    override val infoCustomView: View?
        get() {
            val wrapper = infoCustomViewWrapper ?: return null
            if (wrapper.childCount == 0) {
                return null
            } else {
                return wrapper[0]
            }
        }

    /**
     * 箭头图片资源对象。
     */
    override val arrowImageDrawable: Drawable?
        get() = arrowView?.drawable

    /**
     * These stay null until initChildViews runs after inflation. Until then the setters that use
     * them only update their backing fields.
     */
    private var infoCustomViewWrapper: FrameLayout? = null
    private var infoCommonButton: ThingCommonButton? = null
    private var infoFunctionButton: CellFunctionButtonWrapper? = null
    private var mainFunctionButton: CellFunctionButtonWrapper? = null
    private var infoSwitchButton: ThingSwitch? = null
    private var arrowView: ThingImageView? = null

    /**
     * 箭头图标的 tintColor
     */
    private var arrowTintColor: Int? = null

    /**
     * 设置圆角弧度
     * @param radius Float 半径（px）
     */
    override fun setCornerRadius(radius: Float) {
        roundCornerDelegate.setCornerRadius(radius)
    }

    override fun setCornerRadius(radius: Float, unit: Int) {
        roundCornerDelegate.setCornerRadius(radius, unit)
    }

    /**
     * 设置8个角的圆角弧度
     * @param radii FloatArray
     *          每个角的半径（px），p即Pixel。
     *          p0,p1分别为左上角横向和纵向的半径；
     *          p2,p3分别为右上角横向和纵向的半径；
     *          p4,p5分别为右下角横向和纵向的半径；
     *          p6,p7分别为左下角横向和纵向的半径。
     */
    override fun setCornerRadii(radii: FloatArray) {
        // The array is handed to the delegate unchanged, in the eight-entry order described above.
        roundCornerDelegate.setCornerRadii(radii)
    }

    override fun setCornerRadii(radii: FloatArray, unit: Int) {
        roundCornerDelegate.setCornerRadii(radii, unit)
    }

    /**
     * 设置 cell 背景色
     */
    override fun setCellBackgroundColor(color: Int) {
        roundCornerDelegate.setBackgroundColor(color)
    }

    /**
     * 设置 cell 背景色
     */
    override fun setCellBackgroundColor(colors: ColorStateList) {
        roundCornerDelegate.setBackgroundColors(colors)
    }

    /**
     * Only this property's own field is stored; infoText keeps its previous value. The measuring
     * runs inside post so the info view has been laid out and has a real width.
     */
    override var infoTextByDynamic: CharSequence? = null
        set(value) {
            field = value
            infoTextView?.apply {
                post {
                    var showInTitle = false
                    // A null or empty value skips measuring, so the info view is shown with that
                    // empty text.
                    if (!value.isNullOrEmpty()) {
                        //计算信息的宽度，超出TextView宽度时改在caption中展示
                        val boringLayoutMetrics = BoringLayout.isBoring(value, paint)
                        // Width 0 means the view has not been laid out yet, so the text stays put.
                        // Example: text measuring 240px in a 180px-wide info view hides the info
                        // view and shows the text in the caption at the t5 size.
                        if (boringLayoutMetrics != null && width != 0
                            && boringLayoutMetrics.width > width
                        ) {
                            showInTitle = true
                        }
                    }
                    visibility = if (showInTitle) View.GONE else View.VISIBLE
                    // The caption's text and size are overwritten here. A later caption assignment
                    // resets the size to t2 and replaces the text. When the text fits, the
                    // caption is restored to its stored value.
                    if (showInTitle) {
                        captionView?.let {
                            it.visibility = View.VISIBLE
                            it.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                ThingTheme.getDimen(
                                    context,
                                    R.dimen.thing_theme_dimen_t5_f
                                )
                            )
                            it.text = value
                        }
                    } else {
                        text = value
                        // Assigning the caption to itself re-runs its setter, which puts back the
                        // t2 size, the stored text, and the visibility that matches it.
                        this@ThingCommonCell.caption = this@ThingCommonCell.caption
                    }
                }
            }
        }

    /**
     * 信息文本是否单行展示，并在文本末尾添加省略号
     */
    override var infoTextEllipsizeEnd: Boolean = true
        set(value) {
            // The initializer sets only the field, so the TextView gets single-line ellipsizing
            // only once this setter runs, for example from initAttrs. Int.MAX_VALUE lifts the line
            // limit.
            field = value
            infoTextView?.apply {
                if (value) {
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                } else {
                    maxLines = Int.MAX_VALUE
                    ellipsize = null
                }
            }
        }

    /**
     * The layoutParams are read without a null check, so the icon must already carry params, as it
     * does after inflation. Assigning them back makes the new width take effect.
     */
    override var iconWidth = 0
        set(value) {
            field = value
            iconView?.let {
                val lp = it.layoutParams
                lp.width = value
                it.layoutParams = lp
            }
        }
    override var iconHeight = 0
        set(value) {
            field = value
            iconView?.let {
                val lp = it.layoutParams
                lp.height = value
                it.layoutParams = lp
            }
        }

    /**
     * Created on first use, which is the background colour call in init.
     */
    private val roundCornerDelegate: ThingCommonRoundCornerDelegate by lazy {
        ThingCommonRoundCornerDelegate(this)
    }

    /**
     * An empty title hides the title view and removes the caption's top margin so the caption
     * moves to the top. Otherwise the caption gets a gap of the thing_dp_1 size. The caption's
     * params must be MarginLayoutParams, or the cast throws.
     */
    override var title: CharSequence? = null
        set(value) {
            field = value
            titleView?.text = value
            if (value.isNullOrEmpty()) {
                titleView?.visibility = View.GONE
                captionView?.let {
                    val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                    lp.topMargin = 0
                    it.layoutParams = lp
                }
            } else {
                titleView?.visibility = View.VISIBLE
                captionView?.let {
                    val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                    lp.topMargin =
                        resources.getDimensionPixelSize(R.dimen.thing_dp_1)
                    it.layoutParams = lp
                }
            }
        }

    override var caption: CharSequence? = null
        set(value) {
            // Every assignment resets the size to the t2 dimension. This undoes the t5 size that
            // infoTextByDynamic applies.
            field = value
            captionView?.let {
                it.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ThingTheme.getDimen(context, R.dimen.thing_theme_dimen_t2_f)
                )
            }
            captionView?.text = value
            if (value.isNullOrEmpty()) {
                captionView?.visibility = View.GONE
            } else {
                captionView?.visibility = View.VISIBLE
            }
        }

    override var infoText: CharSequence? = null
        set(value) {
            field = value
            // The text view is shown whenever the text is non-empty, whatever infoType is.
            // initAttrs hides it again for info types 1 to 4.
            infoTextView?.let { textView ->
                textView.text = value
                textView.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }

    override var infoCommonButtonText: CharSequence? = null
        set(value) {
            field = value
            infoCommonButton?.text = value
        }

    /**
     * The main button is a CellFunctionButtonWrapper, so the listener is set on the wrapper itself
     * and not on any custom view placed inside it.
     */
    override var onMainFunctionButtonClickListener: OnClickListener? = null
        set(value) {
            field = value
            mainFunctionButton?.setOnClickListener(value)
        }

    override var onInfoCommonButtonClickListener: OnClickListener? = null
        set(value) {
            field = value
            infoCommonButton?.setOnClickListener(value)
        }

    override var onInfoFunctionButtonClickListener: OnClickListener? = null
        set(value) {
            field = value
            infoFunctionButton?.setOnClickListener(value)
        }

    override var onInfoSwitchCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null
        set(value) {
            field = value
            infoSwitchButton?.setOnCheckedChangeListener(value)
        }

    /**
     * GONE takes the arrow out of layout entirely, so the other children can use its space. The
     * same holds for the main button and the icon below.
     */
    override var showArrow = false
        set(value) {
            field = value
            arrowView?.visibility = if (value) View.VISIBLE else View.GONE
        }

    override var showMainFunctionButton = false
        set(value) {
            field = value
            mainFunctionButton?.visibility = if (value) View.VISIBLE else View.GONE
        }

    override var showIcon = false
        set(value) {
            field = value
            iconView?.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * All five info widgets are hidden first, so at most one is visible. 1 shows the switch, 2 the
     * common button, 3 the function button and 4 the custom view wrapper. Any other value,
     * including the default 0, shows the info text.
     */
    override var infoType = 0
        set(value) {
            field = value
            infoTextView?.visibility = View.GONE
            infoSwitchButton?.visibility = View.GONE
            infoCommonButton?.visibility = View.GONE
            infoFunctionButton?.visibility = View.GONE
            infoCustomViewWrapper?.visibility = View.GONE
            when (value) {
                1 -> infoSwitchButton?.visibility = View.VISIBLE
                2 -> infoCommonButton?.visibility = View.VISIBLE
                3 -> infoFunctionButton?.visibility = View.VISIBLE
                4 -> infoCustomViewWrapper?.visibility = View.VISIBLE
                else -> infoTextView?.visibility = View.VISIBLE
            }
        }

    /**
     * Must run after inflate. An id that is missing from the layout leaves its field null, and
     * every setter then skips that child.
     */
    private fun initChildViews() {
        mainFunctionButton = findViewById(R.id.mainFunctionButton)
        iconView = findViewById(R.id.iconView)
        titleView = findViewById(R.id.titleView)
        captionView = findViewById(R.id.captionView)
        infoTextView = findViewById(R.id.infoTextView)
        infoSwitchButton = findViewById(R.id.infoSwitchButton)
        infoCommonButton = findViewById(R.id.infoCommonButton)
        infoFunctionButton = findViewById(R.id.infoFunctionButton)
        infoCustomViewWrapper = findViewById(R.id.infoCustomViewWrapper)
        arrowView = findViewById(R.id.arrowView)
    }

    /**
     * Used as the fallback for both icon dimensions, in init and in initAttrs.
     */
    private val defaultIconSize by lazy {
        resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_i5)
    }
    /**
     * Most attributes are read in two steps. A non-zero resource id is resolved through resources,
     * for example a bool or string resource; otherwise the inline value is read with the default
     * given.
     */
    private fun initAttrs(attrs: AttributeSet) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ThingCommonCell)
        // Applied first, but the infoText setter further down can show the text view again, which
        // is handled after infoText is set.
        infoType = ta.getInt(R.styleable.ThingCommonCell_thing_common_cell_info_type, 0)
        val showMainFuncButtonResId =
            ta.getResourceId(R.styleable.ThingCommonCell_thing_common_cell_show_main_func_button, 0)
        showMainFunctionButton = if (showMainFuncButtonResId != 0) {
            ta.resources.getBoolean(showMainFuncButtonResId)
        } else {
            ta.getBoolean(R.styleable.ThingCommonCell_thing_common_cell_show_main_func_button, false)
        }
        //设置主功能按钮图标
        if (ta.hasValue(R.styleable.ThingCommonCell_thing_common_cell_main_func_button_src)) {
            // Any exception while loading the drawable is swallowed, and the button keeps its
            // current image. The uri attribute is read only when src is absent.
            runCatching {
                setMainFunctionButtonImage(
                    ta.getDrawable(
                        R.styleable.ThingCommonCell_thing_common_cell_main_func_button_src
                    )
                )
            }
        } else if (ta.hasValue(R.styleable.ThingCommonCell_thing_common_cell_main_func_button_uri)) {
            setMainFunctionButtonImage(ta.getString(R.styleable.ThingCommonCell_thing_common_cell_main_func_button_uri))
        }

        val showIconResId = ta.getResourceId(R.styleable.ThingCommonCell_thing_common_cell_show_icon, 0)
        showIcon = if (showIconResId != 0) {
            ta.resources.getBoolean(showIconResId)
        } else {
            ta.getBoolean(R.styleable.ThingCommonCell_thing_common_cell_show_icon, false)
        }
        //设置左侧图标
        if (ta.hasValue(R.styleable.ThingCommonCell_thing_common_cell_icon_src)) {
            runCatching {
                setIcon(ta.getDrawable(R.styleable.ThingCommonCell_thing_common_cell_icon_src))
            }
        } else if (ta.hasValue(R.styleable.ThingCommonCell_thing_common_cell_icon_uri)) {
            // The uri may be given as a string resource or as a literal string.
            val iconUriResId = ta.getResourceId(R.styleable.ThingCommonCell_thing_common_cell_icon_uri, 0)
            setIcon(
                if (iconUriResId != 0) {
                    ta.resources.getString(iconUriResId)
                } else {
                    ta.getString(R.styleable.ThingCommonCell_thing_common_cell_icon_uri)
                }
            )
        }
        // Each dimension falls back to defaultIconSize, but only the dimensions actually given are
        // applied. Example: only a 32dp width sets iconWidth, and the height stays at the value
        // from the inflated layout.
        val hasIconWidth = ta.hasValue(R.styleable.ThingCommonCell_thing_common_cell_icon_width)
        val hasIconHeight = ta.hasValue(R.styleable.ThingCommonCell_thing_common_cell_icon_height)
        val iconWidthResId = ta.getResourceId(R.styleable.ThingCommonCell_thing_common_cell_icon_width, 0)
        val iconW = if (iconWidthResId != 0) {
            ta.resources.getDimensionPixelSize(iconWidthResId)
        } else {
            ta.getDimensionPixelSize(
                R.styleable.ThingCommonCell_thing_common_cell_icon_width,
                defaultIconSize
            )
        }
        val iconHeightResId = ta.getResourceId(R.styleable.ThingCommonCell_thing_common_cell_icon_height, 0)
        val iconH = if (iconHeightResId != 0) {
            ta.resources.getDimensionPixelSize(iconHeightResId)
        } else {
            ta.getDimensionPixelSize(
                R.styleable.ThingCommonCell_thing_common_cell_icon_height,
                defaultIconSize
            )
        }
        // When both are given, they are written in one layoutParams update.
        if (hasIconWidth && hasIconHeight) {
            setIconSize(iconW, iconH)
        } else if (hasIconWidth) {
            iconWidth = iconW
        } else if (hasIconHeight) {
            iconHeight = iconH
        }
        val titleResId = ta.getResourceId(R.styleable.ThingCommonCell_thing_common_cell_title, 0)
        title = if (titleResId != 0) {
            ta.resources.getString(titleResId)
        } else {
            ta.getString(R.styleable.ThingCommonCell_thing_common_cell_title)
        }
        val captionResId = ta.getResourceId(R.styleable.ThingCommonCell_thing_common_cell_caption, 0)
        caption = if (captionResId != 0) {
            ta.resources.getString(captionResId)
        } else {
            ta.getString(R.styleable.ThingCommonCell_thing_common_cell_caption)
        }
        val infoTextResId = ta.getResourceId(R.styleable.ThingCommonCell_thing_common_cell_info_text, 0)
        infoText = if (infoTextResId != 0) {
            ta.resources.getString(infoTextResId)
        } else {
            ta.getString(R.styleable.ThingCommonCell_thing_common_cell_info_text)
        }
        // Undoes the visibility the infoText setter may just have set, so only the widget chosen
        // by infoType is shown.
        if (infoType in 1..4) {
            infoTextView?.visibility = View.GONE
        }
        if (ta.hasValue(R.styleable.ThingCommonCell_thing_common_cell_info_text_color)) {
            runCatching {
                setInfoTextColor(
                    ta.getColorStateListOrThrow(
                        R.styleable.ThingCommonCell_thing_common_cell_info_text_color
                    )
                )
            }
        }

        // getDimensionOrThrow already returns pixels, so COMPLEX_UNIT_PX stops the size from being
        // scaled a second time.
        if (ta.hasValue(R.styleable.ThingCommonCell_thing_common_cell_info_text_size)) {
            runCatching {
                setInfoTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ta.getDimensionOrThrow(R.styleable.ThingCommonCell_thing_common_cell_info_text_size)
                )
            }
        }
        val ellipsizeEndResId =
            ta.getResourceId(R.styleable.ThingCommonCell_thing_common_cell_info_text_ellipsize_end, 0)
        // The default is true here, matching the property's initializer. This is also the point
        // where the text view first receives single-line ellipsizing.
        infoTextEllipsizeEnd = if (ellipsizeEndResId != 0) {
            ta.resources.getBoolean(ellipsizeEndResId)
        } else {
            ta.getBoolean(R.styleable.ThingCommonCell_thing_common_cell_info_text_ellipsize_end, true)
        }
        val switchCheckedResId =
            ta.getResourceId(R.styleable.ThingCommonCell_thing_common_cell_info_switch_checked, 0)
        // This cell's change listener is not attached yet, so setting the initial state from XML
        // fires no callback through it.
        infoSwitchChecked = if (switchCheckedResId != 0) {
            ta.resources.getBoolean(switchCheckedResId)
        } else {
            ta.getBoolean(R.styleable.ThingCommonCell_thing_common_cell_info_switch_checked, false)
        }
        val commonButtonTextResId =
            ta.getResourceId(R.styleable.ThingCommonCell_thing_common_cell_info_common_button_text, 0)
        infoCommonButtonText = if (commonButtonTextResId != 0) {
            ta.resources.getString(commonButtonTextResId)
        } else {
            ta.getString(R.styleable.ThingCommonCell_thing_common_cell_info_common_button_text)
        }
        if (ta.hasValue(R.styleable.ThingCommonCell_thing_common_cell_info_func_button_src)) {
            runCatching {
                setInfoFunctionButtonImage(
                    ta.getDrawable(R.styleable.ThingCommonCell_thing_common_cell_info_func_button_src)
                )
            }
        } else if (ta.hasValue(R.styleable.ThingCommonCell_thing_common_cell_info_func_button_uri)) {
            setInfoFunctionButtonImage(ta.getString(R.styleable.ThingCommonCell_thing_common_cell_info_func_button_uri))
        }
        val showArrowResId = ta.getResourceId(R.styleable.ThingCommonCell_thing_common_cell_show_arrow, 0)
        showArrow = if (showArrowResId != 0) {
            ta.resources.getBoolean(showArrowResId)
        } else {
            ta.getBoolean(R.styleable.ThingCommonCell_thing_common_cell_show_arrow, false)
        }
        // getColorOrThrow throws when the attribute is missing, and runCatching turns that into
        // null, meaning no tint. This must be read before setArrowImage, which uses it.
        arrowTintColor = runCatching {
            ta.getColorOrThrow(R.styleable.ThingCommonCell_thing_common_cell_arrow_tint_color)
        }.getOrNull()
        // A custom arrow src uses the tint from XML. The default arrow path replaces
        // arrowTintColor with the b6_n6 colour, so a tint given without a src is overwritten.
        if (ta.hasValue(R.styleable.ThingCommonCell_thing_common_cell_arrow_src)) {
            runCatching {
                setArrowImage(
                    ta.getResourceIdOrThrow(R.styleable.ThingCommonCell_thing_common_cell_arrow_src)
                )
            }
        } else {
            setArrowImage(
                R.drawable.thing_common_cell_ic_arrow_24dp,
                ContextCompat.getColor(context, R.color.thing_theme_color_b6_n6)
            )
        }
        // Replaces the b6 default background that init set through the delegate.
        if (ta.hasValue(R.styleable.ThingCommonCell_thing_common_cell_background_color)) {
            runCatching {
                val colorStateList = ta.getColorStateListOrThrow(
                    R.styleable.ThingCommonCell_thing_common_cell_background_color
                )
                setCellBackgroundColor(colorStateList)
            }
        }
        // The delegate reads its own attributes from attrs after this array has been recycled.
        ta.recycle()
        roundCornerDelegate.parseAttrs(attrs)
    }

    /**
     * 主功能按钮图标
     */
    override fun setMainFunctionButtonImage(uri: String?) {
        mainFunctionButton?.setImageURI(uri)
    }

    override fun setMainFunctionButtonImage(iconResId: Int) {
        mainFunctionButton?.setImageResource(iconResId)
    }

    override fun setMainFunctionButtonImage(drawable: Drawable?) {
        mainFunctionButton?.setImageDrawable(drawable)
    }

    override fun setMainFunctionButton(view: View?) {
        setMainFunctionButton(view, null)
    }

    /**
     * A null layoutParams is passed straight to the wrapper.
     */
    override fun setMainFunctionButton(view: View?, layoutParams: LayoutParams?) {
        mainFunctionButton?.setCustomButtonView(view, layoutParams)
    }

    /**
     * 左侧icon图片
     */
    override fun setIcon(uri: String?) {
        iconView?.setImageURI(uri)
    }

    /**
     * The int and Drawable overloads go through setActualImageResource, while the uri overload
     * uses setImageURI.
     */
    override fun setIcon(iconResId: Int) {
        iconView?.setActualImageResource(iconResId)
    }

    override fun setIcon(drawable: Drawable?) {
        iconView?.setActualImageResource(drawable)
    }

    override fun setIconSize(width: Int, height: Int) {
        iconView?.let {
            val lp = it.layoutParams
            lp.width = width
            lp.height = height
            it.layoutParams = lp
        }
    }

    /**
     * Without a unit, TextView.setTextSize treats the size as sp.
     */
    override fun setInfoTextSize(size: Float) {
        infoTextView?.setTextSize(size)
    }

    override fun setInfoTextSize(unit: Int, size: Float) {
        infoTextView?.setTextSize(unit, size)
    }

    override fun setInfoTextColor(color: Int) {
        infoTextView?.setTextColor(color)
    }

    override fun setInfoTextColor(colors: ColorStateList?) {
        // A null list is ignored, so the current colours stay.
        if (colors == null) return
        infoTextView?.setTextColor(colors)
    }

    override fun setInfoFunctionButtonImage(uri: String?) {
        infoFunctionButton?.setImageURI(uri)
    }

    override fun setInfoFunctionButtonImage(iconResId: Int) {
        infoFunctionButton?.setImageResource(iconResId)
    }

    override fun setInfoFunctionButtonImage(drawable: Drawable?) {
        infoFunctionButton?.setImageDrawable(drawable)
    }

    override fun setInfoFunctionButton(view: View?) {
        setInfoFunctionButton(view, null)
    }

    override fun setInfoFunctionButton(view: View?, layoutParams: LayoutParams?) {
        infoFunctionButton?.setCustomButtonView(view, layoutParams)
    }

    /**
     * Clearing first keeps a single child for infoCustomView to return. infoType is not changed,
     * so the wrapper is shown only when infoType is 4.
     */
    override fun setInfoCustomView(view: View?) {
        infoCustomViewWrapper?.removeAllViews()
        infoCustomViewWrapper?.addView(view)
    }

    override fun setInfoCustomView(view: View?, layoutParams: LayoutParams?) {
        infoCustomViewWrapper?.removeAllViews()
        infoCustomViewWrapper?.addView(view, layoutParams)
    }

    /**
     * The resource is tinted only when arrowTintColor is set, either from XML or by the overload
     * below.
     */
    override fun setArrowImage(iconResId: Int) {
        arrowTintColor?.let {
            arrowView?.setImageResource(iconResId, it)
        } ?: run {
            arrowView?.setImageResource(iconResId)
        }
    }

    override fun setArrowImage(iconResId: Int, tintColor: Int?) {
        // The tint is stored for later setArrowImage(Int) calls as well. Passing null turns
        // tinting off.
        arrowTintColor = tintColor
        setArrowImage(iconResId)
    }

    /**
     * The drawable overloads neither read nor change arrowTintColor.
     */
    override fun setArrowImage(drawable: Drawable?) {
        arrowView?.setImageDrawable(drawable)
    }

    override fun setArrowImage(drawable: Drawable?, tintColor: Int) {
        arrowView?.setImageDrawable(drawable, tintColor)
    }

    /**
     * 标题
     */
    var titleView: ThingTextView? = null
        /**
         * Readable from outside; only initChildViews assigns it, and it is null before inflation.
         */
        private set

    /**
     * 说明，备注文字
     */
    var captionView: ThingTextView? = null
        private set

    /**
     * 左侧图标视图
     */
    var iconView: ThingSimpleDraweeView? = null
        private set

    /**
     * 功能信息文字视图（类型：文字）
     */
    var infoTextView: ThingTextView? = null
        private set

    init {
        // iconView is still null here, so these two assignments only store the fields and leave
        // the icon's layout size unchanged.
        iconWidth = defaultIconSize
        iconHeight = defaultIconSize
        roundCornerDelegate.setBackgroundColor(
            ContextCompat.getColor(context, R.color.thing_theme_color_b6)
        )
        // Attaches the layout's views as children of this cell, so findViewById in initChildViews
        // can find them.
        inflate(context, R.layout.thing_common_cell_layout, this)
        initChildViews()
        // A cell built in code has no attrs, so none of the XML defaults are applied and its
        // setters must be called directly.
        attrs?.let {
            initAttrs(it)
        }
    }

}
