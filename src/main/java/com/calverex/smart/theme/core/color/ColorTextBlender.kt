package com.calverex.smart.theme.core.color

import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.ThemeType
import com.calverex.smart.theme.config.util.ColorUtil

/**
 * Color Blending Theory Implementation
 *
 * Implements A (actual color) + B (background color) Blending Principle
 *
 */
class ColorTextBlender : IColorTextBlender {

    private var color = 0

    /**
     * A value of 0 marks the background as not yet resolved when the ThemeType constructor was
     * used.
     */
    private var bgColor = 0

    // Logic used to distinguish m type
    private var forceMRule = false

    // Only supports setting m background theme type
    private var backgroundThemeType: ThemeType? = null

    @JvmOverloads
    constructor(bgColor: Int, forceMRule: Boolean = false) {
        this.bgColor = bgColor
        this.forceMRule = forceMRule
    }

    constructor(backgroundThemeType: ThemeType) {
        this.backgroundThemeType = backgroundThemeType
    }

    override val n1: Int
        get() = if (isFirstNForSpecifiedBackgroundType) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N1, backgroundThemeType!!)
        } else {
            ThemeConfig.getThemeForegroundColor(ThemeType.N1, bgColor, forceMRule)
        }

    override val n2: Int
        get() = if (isFirstNForSpecifiedBackgroundType) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N2, backgroundThemeType!!)
        } else {
            ThemeConfig.getThemeForegroundColor(ThemeType.N2, bgColor, forceMRule)
        }

    override val n3: Int
        get() = if (isFirstNForSpecifiedBackgroundType) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N3, backgroundThemeType!!)
        } else {
            ThemeConfig.getThemeForegroundColor(ThemeType.N3, bgColor, forceMRule)
        }

    override val n4: Int
        get() = if (isFirstNForSpecifiedBackgroundType) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N4, backgroundThemeType!!)
        } else {
            ThemeConfig.getThemeForegroundColor(ThemeType.N4, bgColor, forceMRule)
        }

    override val n5: Int
        get() = if (isFirstNForSpecifiedBackgroundType) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N5, backgroundThemeType!!)
        } else {
            ThemeConfig.getThemeForegroundColor(ThemeType.N5, bgColor, forceMRule)
        }

    override val n6: Int
        get() = if (isFirstNForSpecifiedBackgroundType) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N6, backgroundThemeType!!)
        } else {
            ThemeConfig.getThemeForegroundColor(ThemeType.N6, bgColor, forceMRule)
        }

    override val n7: Int
        get() = if (isFirstNForSpecifiedBackgroundType) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N7, backgroundThemeType!!)
        } else {
            ThemeConfig.getThemeForegroundColor(ThemeType.N7, bgColor, forceMRule)
        }

    override val n8: Int
        get() = if (isFirstNForSpecifiedBackgroundType) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N8, backgroundThemeType!!)
        } else {
            ThemeConfig.getThemeForegroundColor(ThemeType.N8, bgColor, forceMRule)
        }

    override val n9: Int
        get() = if (isFirstNForSpecifiedBackgroundType) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N9, backgroundThemeType!!)
        } else {
            ThemeConfig.getThemeForegroundColor(ThemeType.N9, bgColor, forceMRule)
        }

    /**
     * Changes this instance and returns it for chaining, so reusing one instance carries over the
     * background from earlier calls.
     */
    override fun N1(): ColorTextBlender {
        color = n1
        preHandleParam()
        // The blended result becomes the background for the next step, so N2().N5() blends N5 over
        // the N2-on-background blend rather than over the starting background.
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N2(): ColorTextBlender {
        color = n2
        preHandleParam()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N3(): ColorTextBlender {
        color = n3
        preHandleParam()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N4(): ColorTextBlender {
        color = n4
        preHandleParam()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N5(): ColorTextBlender {
        color = n5
        preHandleParam()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N6(): ColorTextBlender {
        color = n6
        preHandleParam()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N7(): ColorTextBlender {
        color = n7
        preHandleParam()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N8(): ColorTextBlender {
        color = n8
        preHandleParam()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override fun N9(): ColorTextBlender {
        color = n9
        preHandleParam()
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    /**
     * Only supports first n for background-type to serve as the top background.
     */
    private val isFirstNForSpecifiedBackgroundType: Boolean
        get() = bgColor == 0 && backgroundThemeType != null

    /**
     * Runs in every N call once its color is looked up, so the first color still follows the
     * ThemeType branch and the m rule. On the first call after the ThemeType constructor, bgColor
     * is still 0, so it is replaced by that type's theme color. After that, the ThemeType branch
     * is skipped whenever bgColor is nonzero.
     */
    private fun preHandleParam() {
        if (isFirstNForSpecifiedBackgroundType) {
            bgColor = ThemeConfig.getThemeColor(backgroundThemeType!!)
        }

        // Set to false to ensure correct execution of logic for parameters after the first n.
        forceMRule = false
    }
}
