/*
 * Styles a bold, single-line, centered button from two integer settings, size and type, which come
 * from XML attributes or from the properties. Each property setter stores its value and calls
 * setButtonStyle, which rebuilds the text size, the state-based text colors, the width limits, the
 * corner radius and the border or fill colors. A one-shot pre-draw listener applies the first
 * style just before the first draw and then sets the layout height computed during styling. Later
 * property changes restyle the button but do not set the height again.
 */
package com.calverex.smart.widget.common.button

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.drawable.builder.ColorStateListBuilder
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.core.extension.asColorWithAlpha
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingButton
import com.calverex.smart.widget.common.button.api.IThingCommonButton

class ThingCommonButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThingButton(context, attrs, defStyleAttr), IThingCommonButton {

    // 0: big, 1: small
    private var _buttonSize: Int = 0
    override var buttonSize: Int
        get() = _buttonSize
        set(value) {
            _buttonSize = value
            setButtonStyle()
        }

    // 0: primary, 1: secondary, 2: guide, 3: secondary guide
    private var _buttonType: Int = 0
    override var buttonType: Int
        get() = _buttonType
        set(value) {
            _buttonType = value
            setButtonStyle()
        }
    /**
     * Height in pixels, written only by setButtonStyle; it stays 0 until the first styling, and
     * setButtonHeight ignores 0.
     */
    private var buttonHeight: Int = 0

    /**
     * The listener removes itself first so it runs only once; returning true lets the pending draw
     * go ahead.
     */
    private val onPreDrawListener: ViewTreeObserver.OnPreDrawListener = ViewTreeObserver.OnPreDrawListener {
        viewTreeObserver.removeOnPreDrawListener(onPreDrawListener)
        setButtonStyle()
        setButtonHeight()
        true
    }

    init {
        // initAttrs writes the backing fields directly, so no styling runs during construction;
        // the first style is applied by the pre-draw listener.
        attrs?.let { initAttrs(it) }
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        // The P4 theme dimen is treated as dp and converted to pixels. Vertical padding is 0, so
        // the height comes from the layout params set later.
        val padding =
            ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.P4))
        setPadding(
            padding, 0, padding, 0
        )
        typeface = Typeface.DEFAULT_BOLD
        isClickable = true
        viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
    }

    private fun initAttrs(attributeSet: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(
            attributeSet, R.styleable.ThingCommonButton
        )
        _buttonType = typedArray.getInt(
            R.styleable.ThingCommonButton_thing_common_button_type,
            0
        )
        _buttonSize = typedArray.getInt(
            R.styleable.ThingCommonButton_thing_common_button_size,
            0
        )
        typedArray.recycle()
    }

    private fun setButtonStyle() {
        val isSmallButton = _buttonSize == 1
        // text size and color
        val textSize =
            ThingTheme.getDimen(if (isSmallButton) DimenType.T4 else DimenType.T6)

        // The theme dimen is applied in dip units rather than sp.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        // Any type value other than 1, 2 or 3 falls back to the primary text color.
        val baseColorResId = when (_buttonType) {
            1 -> R.color.thing_theme_color_m1
            2 -> R.color.thing_theme_color_m4_n1
            3 -> R.color.thing_theme_color_m4
            else -> R.color.thing_theme_color_m1_n1 // primary
        }
        val baseColor = ContextCompat.getColor(context, baseColorResId)

        val textStateList =
            ColorStateListBuilder().addState(
                baseColor.asColorWithAlpha(0.85f), intArrayOf(android.R.attr.state_pressed)
            ).apply {
                // Type 2 (guide) gets no disabled text state, so disabled guide text falls through
                // to the base color. Order matters here: the empty state set matches every state,
                // so it must come last.
                if (_buttonType == 0 || _buttonType == 1 || _buttonType == 3) {
                    addState(
                        baseColor.asColorWithAlpha(0.2f),
                        intArrayOf(-android.R.attr.state_enabled)
                    )
                }
            }
                .addState(baseColor, intArrayOf()).build()
        setTextColor(textStateList)

        // size
        minWidth = if (isSmallButton) {
            ThingThemeUtil.dp2px(context, 99f)
        } else {
            ThingThemeUtil.dp2px(context, 199f)
        }
        maxWidth = ThingThemeUtil.dp2px(context, 343f)

        // Height is the theme text-line height plus vertical space. For example, if "T6.h"
        // returned 20, a big button would be 24 + 20 = 44dp before conversion to pixels.
        val h = ThingTheme.getDimen(if (isSmallButton) "T4.h" else "T6.h")
        buttonHeight = if (isSmallButton) {
            ThingThemeUtil.dp2px(context, 16 + h)
        } else {
            ThingThemeUtil.dp2px(context, 24 + h)
        }

        val radius = ThingTheme.getDimen(
            context, if (isSmallButton) R.dimen.thing_theme_dimen_c1_2 else R.dimen.thing_theme_dimen_c1_1
        )
        setCornerRadiusInPx(radius)

        // background
        val isSecondary =
            _buttonType == 1 || _buttonType == 3
        val isGuide =
            _buttonType == 2 || _buttonType == 3
        val bgColorResId =
            if (isGuide) R.color.thing_theme_color_m4 else R.color.thing_theme_color_m1
        val bgColor = ContextCompat.getColor(context, bgColorResId)
        val bgColorStateList = ColorStateListBuilder().addState(
            bgColor.asColorWithAlpha(0.85f), intArrayOf(android.R.attr.state_pressed)
        ).addState(
            bgColor.asColorWithAlpha(0.2f), intArrayOf(-android.R.attr.state_enabled)
        ).addState(bgColor, intArrayOf()).build()
        // Outlined buttons get a 1dp border in the state colors with a transparent fill; the
        // others get a filled background and no border.
        if (isSecondary) {
            val borderWidth = resources.getDimension(R.dimen.thing_dp_1)
            setBorderWidthInPx(borderWidth)
            setBorderColor(bgColorStateList)
            setFillColor(Color.TRANSPARENT)
        } else {
            setBorderWidthInPx(0f)
            setFillColor(bgColorStateList)
        }
    }

    private fun setButtonHeight() {
        // With no computed height, the layout height from XML or the parent stays as it was.
        if (buttonHeight > 0) {
            updateLayoutParams {
                height = buttonHeight
            }
        }
    }
}
