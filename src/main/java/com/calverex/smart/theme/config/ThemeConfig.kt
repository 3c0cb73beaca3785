/*
 * Holds one shared theme and size state: light and dark ThemeBean templates, lazily built phone
 * and pad SizeBeans, and a global ThemeConfigBean made from the merged light theme. loadTheme
 * resets both templates to built-in values, picks a config source, overlays its non-empty fields
 * and then rebuilds globalConfigBean. loadSizeConfig parses size JSON and merges it in place into
 * the phone and pad SizeBeans. It reads globalConfigBean and the current theme, so loadTheme must
 * run first. The colour, font and dimen getters choose light or dark through globalUseDefaultTheme
 * and phone or pad through isPad, then pass the chosen beans to the transformer objects.
 */
package com.calverex.smart.theme.config

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.calverex.smart.theme.config.bean.ColorAlphaBean
import com.calverex.smart.theme.config.bean.ColorBean
import com.calverex.smart.theme.config.bean.CornerBean
import com.calverex.smart.theme.config.bean.CornerSizeBean
import com.calverex.smart.theme.config.bean.FontBean
import com.calverex.smart.theme.config.bean.IconFontSize
import com.calverex.smart.theme.config.bean.ImageSizeBean
import com.calverex.smart.theme.config.bean.SizeBean
import com.calverex.smart.theme.config.bean.SizeConfigBean
import com.calverex.smart.theme.config.bean.SpaceSizeBean
import com.calverex.smart.theme.config.bean.TextSizeBean
import com.calverex.smart.theme.config.bean.TextSizeInfoBean
import com.calverex.smart.theme.config.bean.ThemeBean
import com.calverex.smart.theme.config.bean.ThemeConfigBean
import com.calverex.smart.theme.config.bean.ThemeConfigBeanHolder
import com.calverex.smart.theme.config.bean.UIThemeCornerSizeBean
import com.calverex.smart.theme.config.core.DimenTransformer
import com.calverex.smart.theme.config.core.FontTransformer
import com.calverex.smart.theme.config.core.ThemeColorTransformer
import com.calverex.smart.theme.config.core.ThemeForegroundColorTransformer
import com.calverex.smart.theme.config.type.CornerType
import com.calverex.smart.theme.config.type.ThemeType
import com.calverex.smart.theme.config.util.Log4Plugin
import java.util.Locale

object ThemeConfig : IThemeConfig {

    /**
     * Selects which group of circle fields adjustCornerValueForRightAngle overwrites. Any other
     * Int matches no branch and leaves the bean unchanged.
     */
    object CornerScene {
        const val BUTTON = 1
        const val DIALOG = 2
        const val CARD = 3
    }

    private const val ZERO_F = 0.0F

    /**
     * Assigned only by createThemeConfigBean during loadTheme. getThemeConfigBean, and the
     * custom-corner lookup in loadSizeConfig, throw UninitializedPropertyAccessException before
     * the first loadTheme.
     */
    private lateinit var globalConfigBean: ThemeConfigBean

    /**
     * Defaults to phone. It only changes which lazy SizeBean getSizeBean and getDimen return. Both
     * beans exist independently and both receive size merges.
     */
    private var isPad: Boolean = false

    /**
     * initThemeConfig replaces both with fresh templates on every loadTheme, so merges from an
     * earlier load are dropped. The theme getters throw until the first load.
     */
    private lateinit var lightThemeBean: ThemeBean
    private lateinit var darkThemeBean: ThemeBean
    /**
     * True selects lightThemeBean and false selects darkThemeBean in getCurrentThemeBean.
     */
    @Volatile
    private var globalUseDefaultTheme = true

    /**
     * The last successfully parsed size config, passed as is to DimenTransformer. It stays null
     * until loadSizeConfig parses something. Empty input or a failed parse keeps the previous
     * value.
     */
    @Volatile
    private var configBean: SizeConfigBean? = null

    /**
     * Built once from the phone defaults and then mutated in place by every loadSizeConfig. Merges
     * therefore accumulate across calls and are never reset to the defaults.
     */
    internal val phoneSizeBean: SizeBean by lazy {
        createPhoneSizeBean()
    }

    /**
     * Pad counterpart of phoneSizeBean, with the same build-once, merge-in-place lifetime.
     */
    internal val padSizeBean: SizeBean by lazy {
        createPadSizeBean()
    }

    override fun getOverallSizeConfigBean(): SizeConfigBean {
        return overallSizeConfigBeanDelegate.value
    }

    override fun getAdjustedOverallSizeConfigBean(): SizeConfigBean {
        return adjustedOverallSizeConfigBeanDelegate.value
    }

    /**
     * Each of these delegates creates its empty SizeConfigBean once, so the getters above return
     * the same instance on every call.
     */
    private val overallSizeConfigBeanDelegate = lazy {
        createOverallSizeConfigBean()
    }

    private val adjustedOverallSizeConfigBeanDelegate = lazy {
        createAdjustedOverallSizeConfigBean()
    }

    /**
     * 圆角类型为直角时，把对应场景的圆角统一设为 cornerForRightAngle
     */
    internal fun adjustCornerValueForRightAngle(
        adjustScene: Int, scene: String?, sizeBean: SizeBean, cornerForRightAngle: Float
    ) {
        // Runs only when scene equals the enum name STRAIGHT, ignoring case. "straight" matches,
        // while "pure_straight" and a null scene return at once.
        if (!(scene?.equals(CornerType.STRAIGHT.name, true) == true)) return

        // A SizeBean without a circle section has nothing to adjust.
        val innerCircle = sizeBean.circle ?: return
        // BUTTON overwrites c1 and c1_1 to c1_3, DIALOG overwrites c2, c2_2 and c2_3, and CARD
        // overwrites c3_1 to c3_4. The other circle fields keep their values.
        when (adjustScene) {
            CornerScene.BUTTON -> {
                innerCircle.c1 = cornerForRightAngle
                innerCircle.c1_1 = cornerForRightAngle
                innerCircle.c1_2 = cornerForRightAngle
                innerCircle.c1_3 = cornerForRightAngle
            }

            CornerScene.DIALOG -> {
                innerCircle.c2 = cornerForRightAngle
                innerCircle.c2_2 = cornerForRightAngle
                innerCircle.c2_3 = cornerForRightAngle
            }

            CornerScene.CARD -> {
                innerCircle.c3_1 = cornerForRightAngle
                innerCircle.c3_2 = cornerForRightAngle
                innerCircle.c3_3 = cornerForRightAngle
                innerCircle.c3_4 = cornerForRightAngle
            }
        }
    }

    override fun loadSizeConfig(sizeConfigJson: String?) {
        // Null or empty input returns without touching configBean or the size beans.
        if (sizeConfigJson.isNullOrEmpty()) return

        try {
            // A parse error is caught below, so configBean keeps its previous value. If a later
            // step throws, for example because loadTheme has not run, configBean is already
            // replaced but the size beans are only partly merged.
            configBean = JSON.parseObject(
                sizeConfigJson,
                SizeConfigBean::class.java,
                Feature.DisableSpecialKeyDetect
            )
            // Before merging, the custom corner values from the theme config are written into the
            // parsed newCircle. For the same key, they win over what the size JSON supplied.
            configBean?.phone?.let {
                val customCornerValues = globalConfigBean.customCornerValuesBean?.phone
                if (customCornerValues != null) {
                    appendSizeBeanNewCircle(it, customCornerValues)
                }

                // Merges into the lazy phone bean, which forces it to be built from defaults first
                // if nothing has read it yet.
                replaceSizeBean(it, phoneSizeBean)
            }
            configBean?.pad?.let {
                val customCornerValues = globalConfigBean.customCornerValuesBean?.pad
                if (customCornerValues != null) {
                    appendSizeBeanNewCircle(it, customCornerValues)
                }

                replaceSizeBean(it, padSizeBean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Overlays configSizeBean onto internalSizeBean in place, section by section. If the internal
     * section is null, the incoming object is adopted by reference. Otherwise each non-null
     * incoming field replaces the existing one and null fields keep the old value. Circle is
     * merged first, then newCircle, and then the current theme's newCircle entries are copied into
     * circle, so they override explicit circle values. For example, incoming circle.c1_1 = 10 and
     * newCircle["angle"].c1_1 = 14, with buttonCornerType "angle", leave circle.c1_1 at 14.
     */
    private fun replaceSizeBean(configSizeBean: SizeBean, internalSizeBean: SizeBean) {
        configSizeBean.image?.let { image ->
            if (internalSizeBean.image == null) {
                internalSizeBean.image = image
            } else {
                internalSizeBean.image?.let {
                    it.i0 = image.i0 ?: it.i0
                    it.i1 = image.i1 ?: it.i1
                    it.i2 = image.i2 ?: it.i2
                    it.i3 = image.i3 ?: it.i3
                    it.i4 = image.i4 ?: it.i4
                    it.i5 = image.i5 ?: it.i5
                    it.i6 = image.i6 ?: it.i6
                }
            }
        }
        configSizeBean.padding?.let { padding ->
            if (internalSizeBean.padding == null) {
                internalSizeBean.padding = padding
            } else {
                internalSizeBean.padding?.let {
                    it.p0 = padding.p0 ?: it.p0
                    it.p1 = padding.p1 ?: it.p1
                    it.p2 = padding.p2 ?: it.p2
                    it.p3 = padding.p3 ?: it.p3
                    it.p4 = padding.p4 ?: it.p4
                    it.p5 = padding.p5 ?: it.p5
                    it.p6 = padding.p6 ?: it.p6
                    it.p7 = padding.p7 ?: it.p7
                    it.p8 = padding.p8 ?: it.p8
                }
            }
        }
        configSizeBean.circle?.let { circle ->
            if (internalSizeBean.circle == null) {
                internalSizeBean.circle = circle
            } else {
                internalSizeBean.circle?.let {
                    // In this merge branch the incoming c1 is never read. Only a non-null c1_1
                    // changes c1.
                    if (circle.c1_1 != null) {
                        // c1 与 c1_1 保持一致
                        it.c1 = circle.c1_1!!
                        it.c1_1 = circle.c1_1!!
                    }
                    it.c1_2 = circle.c1_2 ?: it.c1_2
                    it.c1_3 = circle.c1_3 ?: it.c1_3
                    it.c2 = circle.c2 ?: it.c2
                    it.c2_2 = circle.c2_2 ?: it.c2_2
                    it.c2_3 = circle.c2_3 ?: it.c2_3
                    it.c3_1 = circle.c3_1 ?: it.c3_1
                    it.c3_2 = circle.c3_2 ?: it.c3_2
                    it.c3_3 = circle.c3_3 ?: it.c3_3
                    it.c3_4 = circle.c3_4 ?: it.c3_4
                }
            }
        }
        configSizeBean.newCircle?.let { newCircle ->
            if (internalSizeBean.newCircle == null) {
                internalSizeBean.newCircle = newCircle
            } else {
                internalSizeBean.newCircle?.let {
                    // A theme key unknown to the internal map adopts the incoming bean whole. A
                    // known key is merged field by field, with the same c1/c1_1 rule and the same
                    // null-keeps-old rule.
                    for (themeName in newCircle.keys) {
                        val uiThemeCornerSizeBean = it[themeName]
                        if (uiThemeCornerSizeBean == null) {
                            it[themeName] = newCircle[themeName]!!
                            continue
                        }

                        newCircle[themeName]?.let { incomingSizeBean ->
                            if (incomingSizeBean.c1_1 != null) {
                                // c1 与 c1_1 保持一致
                                uiThemeCornerSizeBean.c1 = incomingSizeBean.c1_1!!
                                uiThemeCornerSizeBean.c1_1 = incomingSizeBean.c1_1!!
                            }
                            uiThemeCornerSizeBean.c1_2 =
                                incomingSizeBean.c1_2 ?: uiThemeCornerSizeBean.c1_2
                            uiThemeCornerSizeBean.c1_3 =
                                incomingSizeBean.c1_3 ?: uiThemeCornerSizeBean.c1_3
                            uiThemeCornerSizeBean.c2 =
                                incomingSizeBean.c2 ?: uiThemeCornerSizeBean.c2
                            uiThemeCornerSizeBean.c2_2 =
                                incomingSizeBean.c2_2 ?: uiThemeCornerSizeBean.c2_2
                            uiThemeCornerSizeBean.c2_3 =
                                incomingSizeBean.c2_3 ?: uiThemeCornerSizeBean.c2_3
                            uiThemeCornerSizeBean.c3_1 =
                                incomingSizeBean.c3_1 ?: uiThemeCornerSizeBean.c3_1
                            uiThemeCornerSizeBean.c3_2 =
                                incomingSizeBean.c3_2 ?: uiThemeCornerSizeBean.c3_2
                            uiThemeCornerSizeBean.c3_3 =
                                incomingSizeBean.c3_3 ?: uiThemeCornerSizeBean.c3_3
                            uiThemeCornerSizeBean.c3_4 =
                                incomingSizeBean.c3_4 ?: uiThemeCornerSizeBean.c3_4
                        }
                    }
                }
            }
        }
        // 按当前主题的圆角类型，把 newCircle 中对应的取值同步到 circle
        internalSizeBean.newCircle?.let { circle ->
            val newCircleMap = circle.toMap()
            // The copy into circle happens only when this config supplied newCircle. It uses the
            // corner types of the theme current at call time. A later setTheme does not redo it,
            // so circle keeps the values for the theme active during the merge.
            configSizeBean.newCircle?.let {
                val theme = getCurrentThemeBean()
                internalSizeBean.circle?.let { circleSizeBean ->
                    newCircleMap[theme.corner.buttonCornerType]?.c1?.let { c1 ->
                        circleSizeBean.c1 = c1
                    }
                    newCircleMap[theme.corner.buttonCornerType]?.c1_1?.let { c1_1 ->
                        circleSizeBean.c1_1 = c1_1
                    }
                    newCircleMap[theme.corner.buttonCornerType]?.c1_2?.let { c1_2 ->
                        circleSizeBean.c1_2 = c1_2
                    }
                    newCircleMap[theme.corner.buttonCornerType]?.c1_3?.let { c1_3 ->
                        circleSizeBean.c1_3 = c1_3
                    }
                    newCircleMap[theme.corner.alertCornerType]?.c2?.let { c2 ->
                        circleSizeBean.c2 = c2
                    }
                    newCircleMap[theme.corner.alertCornerType]?.c2_2?.let { c2_2 ->
                        circleSizeBean.c2_2 = c2_2
                    }
                    newCircleMap[theme.corner.alertCornerType]?.c2_3?.let { c2_3 ->
                        circleSizeBean.c2_3 = c2_3
                    }
                    newCircleMap[theme.corner.cardCornerType]?.c3_1?.let { c3_1 ->
                        circleSizeBean.c3_1 = c3_1
                    }
                    newCircleMap[theme.corner.cardCornerType]?.c3_2?.let { c3_2 ->
                        circleSizeBean.c3_2 = c3_2
                    }
                    newCircleMap[theme.corner.cardCornerType]?.c3_3?.let { c3_3 ->
                        circleSizeBean.c3_3 = c3_3
                    }
                    newCircleMap[theme.corner.cardCornerType]?.c3_4?.let { c3_4 ->
                        circleSizeBean.c3_4 = c3_4
                    }
                }
            }
        }
        // The text sizes t1 to t13 merge as whole TextSizeInfoBean objects per slot. A non-null
        // incoming slot replaces the old object and does not merge inside it.
        configSizeBean.text?.let { text ->
            if (internalSizeBean.text == null) {
                internalSizeBean.text = text
            } else {
                internalSizeBean.text?.let {
                    it.t1 = text.t1 ?: it.t1
                    it.t2 = text.t2 ?: it.t2
                    it.t3 = text.t3 ?: it.t3
                    it.t4 = text.t4 ?: it.t4
                    it.t5 = text.t5 ?: it.t5
                    it.t6 = text.t6 ?: it.t6
                    it.t7 = text.t7 ?: it.t7
                    it.t8 = text.t8 ?: it.t8
                    it.t9 = text.t9 ?: it.t9
                    it.t10 = text.t10 ?: it.t10
                    it.t11 = text.t11 ?: it.t11
                    it.t12 = text.t12 ?: it.t12
                    it.t13 = text.t13 ?: it.t13
                }
            }
        }
        // The icon font sizes ic0 to ic6 follow the same null-keeps-old overlay. The merged object
        // is written back to internalSizeBean.
        configSizeBean.iconfont?.let { iconFont ->
            if (internalSizeBean.iconfont == null) {
                internalSizeBean.iconfont = iconFont
            } else {
                val iconFontNew = internalSizeBean.iconfont ?: IconFontSize()
                iconFontNew.ic0 = iconFont.ic0 ?: iconFontNew.ic0
                iconFontNew.ic1 = iconFont.ic1 ?: iconFontNew.ic1
                iconFontNew.ic2 = iconFont.ic2 ?: iconFontNew.ic2
                iconFontNew.ic3 = iconFont.ic3 ?: iconFontNew.ic3
                iconFontNew.ic4 = iconFont.ic4 ?: iconFontNew.ic4
                iconFontNew.ic5 = iconFont.ic5 ?: iconFontNew.ic5
                iconFontNew.ic6 = iconFont.ic6 ?: iconFontNew.ic6
                internalSizeBean.iconfont = iconFontNew
            }
        }
    }

    /**
     * Copies each custom entry into a new CornerSizeBean built from its eleven values and
     * overwrites any same-key entry. The map is created if the parsed bean had none. A null map is
     * a no-op.
     */
    private fun appendSizeBeanNewCircle(
        configSizeBean: SizeBean,
        appendNewCircle: Map<String, UIThemeCornerSizeBean>?
    ) {
        appendNewCircle ?: return

        if (configSizeBean.newCircle == null) {
            configSizeBean.newCircle = mutableMapOf()
        }
        appendNewCircle.forEach { (key, value) ->
            configSizeBean.newCircle!![key] = CornerSizeBean(
                value.c1,
                value.c1_1,
                value.c1_2,
                value.c1_3,
                value.c2,
                value.c2_2,
                value.c2_3,
                value.c3_1,
                value.c3_2,
                value.c3_3,
                value.c3_4
            )
        }
    }

    /**
     * Returns the bean built by createThemeConfigBean. Its colours, corner, font and alpha objects
     * are the light theme's own objects, so changes to one show in the other.
     */
    override fun getThemeConfigBean(): ThemeConfigBean {
        return globalConfigBean
    }

    override fun setPad(isPad: Boolean) {
        this.isPad = isPad
    }

    /**
     * Resolved on every call, so setPad takes effect immediately for later size and dimen lookups.
     */
    override fun getSizeBean(): SizeBean {
        return if (isPad) padSizeBean else phoneSizeBean
    }

    /**
     * The two-argument form always gives configJson priority over ThemeConfigBeanHolder.
     */
    override fun loadTheme(configJson: String?, useDefaultTheme: Boolean) {
        loadTheme(configJson, useDefaultTheme, true)
    }

    override fun loadTheme(
        configJson: String?,
        useDefaultTheme: Boolean,
        forceUseConfigJson: Boolean
    ) {
        // The order is: set the flag, rebuild and merge the templates, snapshot them into
        // globalConfigBean, then set the flag again. A parse error in initThemeConfig escapes
        // loadTheme uncaught. By then the templates are already reset, but globalConfigBean still
        // refers to the previous load's objects.
        globalUseDefaultTheme = useDefaultTheme
        createThemeConfigBean(initThemeConfig(configJson, forceUseConfigJson))
        setTheme(useDefaultTheme)
    }

    /**
     * Chooses the config source by priority. First, non-empty JSON when forced. Next, the bean
     * held by ThemeConfigBeanHolder. Then non-empty JSON. Last, the light template serialised and
     * parsed back. The chosen config's top-level fields overlay the light template and its
     * blackTheme overlays the dark one.
     */
    private fun initThemeConfig(
        configJson: String?,
        forceUseConfigJson: Boolean
    ): ThemeConfigBean {
        var commConfigBean: ThemeConfigBean
        // Both templates are rebuilt before any overlay, so each load starts from the built-in
        // values and not from the previous merge.
        lightThemeBean = getInternalTemplateLightTheme()
        darkThemeBean = getInternalTemplateDarkTheme()
        if (!configJson.isNullOrEmpty() && forceUseConfigJson) {
            Log4Plugin.printConfig(configJson)
            commConfigBean = JSON.parseObject(
                configJson,
                ThemeConfigBean::class.java,
                Feature.DisableSpecialKeyDetect
            )
        } else {
            if (ThemeConfigBeanHolder.getThemeConfigBean() != null) {
                Log4Plugin.printByteCodeBeanInstance(ThemeConfigBeanHolder.getThemeConfigBean()!!)
                commConfigBean = ThemeConfigBeanHolder.getThemeConfigBean()!!
            } else {
                if (!configJson.isNullOrEmpty()) {
                    commConfigBean = JSON.parseObject(
                        configJson,
                        ThemeConfigBean::class.java,
                        Feature.DisableSpecialKeyDetect
                    )
                } else {
                    // With no JSON and no held bean, the light template's own values are replayed
                    // onto a fresh light template, leaving it effectively unchanged.
                    val config = JSON.toJSONString(getInternalTemplateLightTheme())
                    commConfigBean = JSON.parseObject(
                        config,
                        ThemeConfigBean::class.java,
                        Feature.DisableSpecialKeyDetect
                    )
                }
            }
        }

        // Groups the top-level colours, font, alpha, corner, mask alpha and custom colours as a
        // ThemeBean, so replaceConfig can treat light and dark overrides alike.
        val configLightThemeBean = ThemeBean(
            commConfigBean.colors,
            commConfigBean.font,
            commConfigBean.colorAlpha,
            commConfigBean.corner,
            commConfigBean.maskAlpha,
            commConfigBean.customColors
        )
        replaceConfig(lightThemeBean, configLightThemeBean)
        replaceConfig(darkThemeBean, commConfigBean.blackTheme)
        // Must follow replaceConfig, because its fallbacks read the already merged light values.
        configExtraForDarkTheme(commConfigBean.blackTheme)
        return commConfigBean
    }

    /**
     * Finishes the dark theme's corner types and fonts. A blank dark value falls back to the
     * merged light value, not to the dark template's. For example, a dark corner block with an
     * empty buttonCornerType takes the light theme's button type. If the whole corner or font
     * block is absent, the dark theme shares the light theme's object by reference. A null dark
     * config changes nothing.
     */
    private fun configExtraForDarkTheme(balckConfigBean: ThemeBean?) {
        if (balckConfigBean == null) return

        balckConfigBean.corner?.let { corner ->
            if (!corner.alertCornerType.isNullOrEmpty()) {
                darkThemeBean.corner.alertCornerType = corner.alertCornerType
            } else {
                darkThemeBean.corner.alertCornerType = lightThemeBean.corner.alertCornerType
            }
            if (!corner.cardCornerType.isNullOrEmpty()) {
                darkThemeBean.corner.cardCornerType = corner.cardCornerType
            } else {
                darkThemeBean.corner.cardCornerType = lightThemeBean.corner.cardCornerType
            }
            if (!corner.buttonCornerType.isNullOrEmpty()) {
                darkThemeBean.corner.buttonCornerType = corner.buttonCornerType
            } else {
                darkThemeBean.corner.buttonCornerType = lightThemeBean.corner.buttonCornerType
            }
        } ?: kotlin.run {
            darkThemeBean.corner = lightThemeBean.corner
        }
        balckConfigBean.font?.let { font ->
            if (!font.appFont.isNullOrEmpty()) {
                darkThemeBean.font.appFont = font.appFont
            } else {
                darkThemeBean.font.appFont = lightThemeBean.font.appFont
            }
            if (!font.appBoldFont.isNullOrEmpty()) {
                darkThemeBean.font.appBoldFont = font.appBoldFont
            } else {
                darkThemeBean.font.appBoldFont = lightThemeBean.font.appBoldFont
            }
        } ?: kotlin.run {
            darkThemeBean.font = lightThemeBean.font
        }
    }

    /**
     * Overlays configBean onto templateBean in place. Strings are copied only when non-empty and
     * numbers only when non-null. Only b1 to b5 and m1 to m5 are copied from colours, so other
     * ColorBean fields keep template values. customColors is replaced as a whole when non-empty. A
     * null configBean changes nothing.
     */
    private fun replaceConfig(templateBean: ThemeBean, configBean: ThemeBean?) {
        if (configBean == null) return

        configBean.colors?.apply {
            if (!configBean.colors.b1.isNullOrEmpty()) {
                templateBean.colors.b1 = configBean.colors.b1
            }
            if (!configBean.colors.b2.isNullOrEmpty()) {
                templateBean.colors.b2 = configBean.colors.b2
            }
            if (!configBean.colors.b3.isNullOrEmpty()) {
                templateBean.colors.b3 = configBean.colors.b3
            }
            if (!configBean.colors.b4.isNullOrEmpty()) {
                templateBean.colors.b4 = configBean.colors.b4
            }
            if (!configBean.colors.b5.isNullOrEmpty()) {
                templateBean.colors.b5 = configBean.colors.b5
            }
            if (!configBean.colors.m1.isNullOrEmpty()) {
                templateBean.colors.m1 = configBean.colors.m1
            }
            if (!configBean.colors.m2.isNullOrEmpty()) {
                templateBean.colors.m2 = configBean.colors.m2
            }
            if (!configBean.colors.m3.isNullOrEmpty()) {
                templateBean.colors.m3 = configBean.colors.m3
            }
            if (!configBean.colors.m4.isNullOrEmpty()) {
                templateBean.colors.m4 = configBean.colors.m4
            }
            if (!configBean.colors.m5.isNullOrEmpty()) {
                templateBean.colors.m5 = configBean.colors.m5
            }
        }
        if (!configBean.customColors.isNullOrEmpty()) {
            templateBean.customColors = configBean.customColors
        }
        if (configBean.colorAlpha != null) {
            if (configBean.colorAlpha.n1 != null) {
                templateBean.colorAlpha.n1 = configBean.colorAlpha.n1
            }
            if (configBean.colorAlpha.n2 != null) {
                templateBean.colorAlpha.n2 = configBean.colorAlpha.n2
            }
            if (configBean.colorAlpha.n3 != null) {
                templateBean.colorAlpha.n3 = configBean.colorAlpha.n3
            }
            if (configBean.colorAlpha.n4 != null) {
                templateBean.colorAlpha.n4 = configBean.colorAlpha.n4
            }
            if (configBean.colorAlpha.n5 != null) {
                templateBean.colorAlpha.n5 = configBean.colorAlpha.n5
            }
            if (configBean.colorAlpha.n6 != null) {
                templateBean.colorAlpha.n6 = configBean.colorAlpha.n6
            }
            if (configBean.colorAlpha.n7 != null) {
                templateBean.colorAlpha.n7 = configBean.colorAlpha.n7
            }
            if (configBean.colorAlpha.n8 != null) {
                templateBean.colorAlpha.n8 = configBean.colorAlpha.n8
            }
            if (configBean.colorAlpha.n9 != null) {
                templateBean.colorAlpha.n9 = configBean.colorAlpha.n9
            }
        }
        configBean.corner?.apply {
            if (!configBean.corner.alertCornerType.isNullOrEmpty()) {
                templateBean.corner.alertCornerType = configBean.corner.alertCornerType
            }
            if (!configBean.corner.cardCornerType.isNullOrEmpty()) {
                templateBean.corner.cardCornerType = configBean.corner.cardCornerType
            }
            if (!configBean.corner.buttonCornerType.isNullOrEmpty()) {
                templateBean.corner.buttonCornerType = configBean.corner.buttonCornerType
            }
        }
        configBean.font?.apply {
            if (!configBean.font.appFont.isNullOrEmpty()) {
                templateBean.font.appFont = configBean.font.appFont
            }
            if (!configBean.font.appBoldFont.isNullOrEmpty()) {
                templateBean.font.appBoldFont = configBean.font.appBoldFont
            }
        }
        if (configBean.maskAlpha != null) {
            templateBean.maskAlpha = configBean.maskAlpha
        }
    }

    /**
     * Builds a new ThemeConfigBean that references the merged light parts and uses the dark bean
     * as blackTheme, without copying either. Only customCornerValuesBean is taken from the source
     * config, and its other fields are dropped.
     */
    private fun createThemeConfigBean(sourceConfigBean: ThemeConfigBean) {
        val tempConfigBean = ThemeConfigBean()
        tempConfigBean.colors = lightThemeBean.colors
        tempConfigBean.colorAlpha = lightThemeBean.colorAlpha
        tempConfigBean.corner = lightThemeBean.corner
        tempConfigBean.font = lightThemeBean.font
        tempConfigBean.maskAlpha = lightThemeBean.maskAlpha
        tempConfigBean.blackTheme = darkThemeBean
        tempConfigBean.customColors = lightThemeBean.customColors
        tempConfigBean.customCornerValuesBean = sourceConfigBean.customCornerValuesBean

        globalConfigBean = tempConfigBean
    }

    /**
     * Only flips the flag. Circle values already synced from newCircle in replaceSizeBean are not
     * recomputed for the new theme.
     */
    override fun setTheme(useDefaultTheme: Boolean) {
        globalUseDefaultTheme = useDefaultTheme
    }

    override fun getCurrentThemeBean(): ThemeBean {
        return if (globalUseDefaultTheme) lightThemeBean else darkThemeBean
    }

    override fun getLightThemeBean(): ThemeBean {
        return lightThemeBean
    }

    override fun getDarkThemeBean(): ThemeBean {
        return darkThemeBean
    }

    /**
     * Resolves the colour against whichever theme is current at call time. The overload below
     * takes an explicit ThemeBean instead.
     */
    override fun getThemeColor(type: ThemeType): Int {
        return ThemeColorTransformer.getColor(type, getCurrentThemeBean())
    }

    override fun getThemeColor(type: ThemeType, themeBean: ThemeBean): Int {
        return ThemeColorTransformer.getColor(type, themeBean)
    }

    override fun getThemeForegroundColor(
        foregroundThemeType: ThemeType,
        backgroundThemeType: ThemeType
    ): Int {
        return ThemeForegroundColorTransformer.getColor(foregroundThemeType, backgroundThemeType, getCurrentThemeBean())
    }

    override fun getThemeForegroundColorRGBAForCSS(
        foregroundThemeType: ThemeType,
        bgColor: Int
    ): String {
        return ThemeForegroundColorTransformer.getColorRGBAForCSS(foregroundThemeType, bgColor, getCurrentThemeBean(), false)
    }

    override fun getThemeForegroundColor(foregroundThemeType: ThemeType, bgColor: Int): Int {
        // Same as the three-argument form with forceMRule set to false.
        return getThemeForegroundColor(foregroundThemeType, bgColor, false)
    }

    override fun getThemeForegroundColor(
        foregroundThemeType: ThemeType,
        bgColor: Int,
        forceMRule: Boolean
    ): Int {
        return ThemeForegroundColorTransformer.getColor(foregroundThemeType, bgColor, getCurrentThemeBean(), forceMRule)
    }

    override fun getThemeForegroundColor(
        foregroundThemeType: ThemeType,
        backgroundThemeType: ThemeType,
        themeBean: ThemeBean
    ): Int {
        return ThemeForegroundColorTransformer.getColor(foregroundThemeType, backgroundThemeType, themeBean)
    }

    override fun getFont(type: ThemeType): String {
        return FontTransformer.getFont(type, getCurrentThemeBean())
    }

    /**
     * Passes the current theme, the phone or pad bean and the last parsed size config. That config
     * may be null before any successful loadSizeConfig.
     */
    override fun getDimen(type: String): Float {
        return DimenTransformer.getDimen(type, getCurrentThemeBean(), getSizeBean(), configBean)
    }

    override fun getCustomColorByKey(key: String): Int {
        // Picks the fallback for a missing key by comparing the current bean with the light bean:
        // 0xFFFFFF for light and 0 otherwise.
        val bean = getCurrentThemeBean()
        return ThemeColorTransformer.getColorByKey(
            key, bean, if (bean == lightThemeBean) 0xFFFFFF else 0
        )
    }

    override fun getCustomColorByKey(key: String, defaultColor: Int): Int {
        return ThemeColorTransformer.getColorByKey(key, getCurrentThemeBean(), defaultColor)
    }

    /**
     * Builds a new bean on each call, so callers may mutate the result. Corner types are the
     * lowercased enum name, "angle", which matches a key of getInternalCornerSizeMap.
     */
    fun getInternalTemplateLightTheme(): ThemeBean {
        return ThemeBean(
            ColorBean(
                "#F8F8F8",
                "#FFFFFF",
                "#FFFFFF",
                "#FFFFFF",
                "#FFFFFF",
                "",
                "#FF5A28",
                "#FF4444",
                "#00CC99",
                "#1989FA",
                "#FF5A28"
            ),
            FontBean("", ""),
            ColorAlphaBean(
                n1 = 0.9f,
                n2 = 0.7f,
                n3 = 0.5f,
                n4 = 0.3f,
                n5 = 0.7f,
                n6 = 0.2f,
                n7 = 0.1f,
                n8 = 0.4f,
                n9 = 0.03f
            ),
            CornerBean(
                alertCornerType = CornerType.ANGLE.name.lowercase(Locale.getDefault()),
                cardCornerType = CornerType.ANGLE.name.lowercase(Locale.getDefault()),
                buttonCornerType = CornerType.ANGLE.name.lowercase(Locale.getDefault())
            ),
            0F
        )
    }

    /**
     * Same layout as the light template, but with darker background colours, different n1, n8 and
     * n9 alphas, and a mask alpha of 0.7 instead of 0.
     */
    fun getInternalTemplateDarkTheme(): ThemeBean {
        return ThemeBean(
            ColorBean(
                "#000000",
                "#1A1A1A",
                "#1A1A1A",
                "#1A1A1A",
                "#1A1A1A",
                "",
                "#FF5A28",
                "#FF4444",
                "#00CC99",
                "#1989FA",
                "#FF5A28"
            ),
            FontBean("", ""),
            ColorAlphaBean(
                n1 = 1.0f,
                n2 = 0.7f,
                n3 = 0.5f,
                n4 = 0.3f,
                n5 = 0.7f,
                n6 = 0.2f,
                n7 = 0.1f,
                n8 = 0.7f,
                n9 = 0.1f
            ),
            CornerBean(
                alertCornerType = CornerType.ANGLE.name.lowercase(Locale.getDefault()),
                cardCornerType = CornerType.ANGLE.name.lowercase(Locale.getDefault()),
                buttonCornerType = CornerType.ANGLE.name.lowercase(Locale.getDefault())
            ),
            0.7f
        )
    }

    /**
     * Builds fresh built-in defaults on each call. The pad values are at least the phone values in
     * the same slot. newCircle is derived from the padding bean built here, before any size config
     * is merged.
     */
    private fun getInternalSizeConfig(isPad: Boolean): SizeBean {
        // 尺寸Image
        val image = if (isPad) {
            ImageSizeBean(16F, 20F, 24F, 32F, 40F, 56F, 64F, 80F)
        } else {
            ImageSizeBean(12F, 16F, 20F, 24F, 32F, 40F, 56F, 64F)
        }

        // 尺寸Padding
        val padding = if (isPad) {
            SpaceSizeBean(0F, 8F, 12F, 20F, 24F, 28F, 32F, 36F, 40F, 56F)
        } else {
            SpaceSizeBean(0F, 4F, 8F, 12F, 16F, 20F, 24F, 28F, 32F, 40F)
        }
        // 尺寸Circle
        val circle = if (isPad) {
            CornerSizeBean(12F, 12F, 8F, 6F, 20F, 32F, 32F, 20F, 16F, 12F, 8F)
        } else {
            CornerSizeBean(8F, 8F, 6F, 4F, 16F, 24F, 32F, 16F, 12F, 8F, 4F)
        }
        // 尺寸NewCircle
        val newCircle = getInternalCornerSizeMap(isPad, padding)
        // 尺寸Text
        val textSize = TextSizeBean().apply {
            t1 = if (isPad) {
                TextSizeInfoBean(13F, 1F, 20F)
            } else {
                TextSizeInfoBean(11F, 1F, 16F)
            }
            t2 = if (isPad) {
                TextSizeInfoBean(14F, 2F, 20F)
            } else {
                TextSizeInfoBean(12F, 2F, 16F)
            }
            t3 = if (isPad) {
                TextSizeInfoBean(15F, 3F, 20F)
            } else {
                TextSizeInfoBean(13F, 1F, 20F)
            }
            t4 = if (isPad) {
                TextSizeInfoBean(16F, 4F, 24F)
            } else {
                TextSizeInfoBean(14F, 2F, 20F)
            }
            t5 = if (isPad) {
                TextSizeInfoBean(17F, 3F, 24F)
            } else {
                TextSizeInfoBean(15F, 3F, 20F)
            }
            t6 = if (isPad) {
                TextSizeInfoBean(18F, 4F, 28F)
            } else {
                TextSizeInfoBean(16F, 4F, 24F)
            }
            t7 = if (isPad) {
                TextSizeInfoBean(20F, 4F, 32F)
            } else {
                TextSizeInfoBean(17F, 3F, 24F)
            }
            t8 = if (isPad) {
                TextSizeInfoBean(22F, 4F, 36F)
            } else {
                TextSizeInfoBean(18F, 4F, 28F)
            }
            t9 = if (isPad) {
                TextSizeInfoBean(24F, 6F, 40F)
            } else {
                TextSizeInfoBean(20F, 4F, 32F)
            }
            t10 = if (isPad) {
                TextSizeInfoBean(26F, 6F, 44F)
            } else {
                TextSizeInfoBean(22F, 4F, 36F)
            }
            t11 = if (isPad) {
                TextSizeInfoBean(28F, 6F, 48F)
            } else {
                TextSizeInfoBean(24F, 6F, 40F)
            }
            t12 = if (isPad) {
                TextSizeInfoBean(32F, 6F, 56F)
            } else {
                TextSizeInfoBean(28F, 6F, 48F)
            }
            t13 = if (isPad) {
                TextSizeInfoBean(40F, 8F, 64F)
            } else {
                TextSizeInfoBean(32F, 6F, 56F)
            }
        }
        // 尺寸IconFont
        val iconfont = if (isPad) {
            IconFontSize(16F, 20F, 24F, 32F, 40F, 56F, 64F)
        } else {
            IconFontSize(12F, 16F, 20F, 24F, 32F, 40F, 56F)
        }

        return SizeBean(image, padding, circle, newCircle, textSize, iconfont)
    }

    /**
     * Holds four corner sets keyed by the strings that corner types hold. "straight" repeats
     * padding.p1 in all eleven corners. It reads that value once here, so padding merged later by
     * loadSizeConfig does not change it. "angle" holds the same values as the default circle
     * section.
     */
    private fun getInternalCornerSizeMap(isPad: Boolean, padding: SpaceSizeBean): MutableMap<String, CornerSizeBean> {
        val pureStraight = if (isPad) {
            CornerSizeBean(0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F)
        } else {
            CornerSizeBean(0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F)
        }

        val largeAngle = if (isPad) {
            CornerSizeBean(
                26F, 26F, 20F, 17F, 20F, 32F, 32F,
                20F, 16F, 12F, 8F
            )
        } else {
            CornerSizeBean(
                24F, 24F, 18F, 15F, 16F, 24F, 32F,
                16F, 12F, 8F, 4F
            )
        }

        // 直角复用间距 p1 的尺寸
        val straight = CornerSizeBean(
            padding.p1, padding.p1, padding.p1, padding.p1,
            padding.p1, padding.p1, padding.p1, padding.p1,
            padding.p1, padding.p1, padding.p1
        )

        val angle = if (isPad) {
            CornerSizeBean(12F, 12F, 8F, 6F, 20F, 32F, 32F, 20F, 16F, 12F, 8F)
        } else {
            CornerSizeBean(8F, 8F, 6F, 4F, 16F, 24F, 32F, 16F, 12F, 8F, 4F)
        }

        val cornerSizeMap = mutableMapOf<String, CornerSizeBean>()
        cornerSizeMap["pure_straight"] = pureStraight
        cornerSizeMap["large_angle"] = largeAngle
        cornerSizeMap["straight"] = straight
        cornerSizeMap["angle"] = angle

        return cornerSizeMap
    }

    /**
     * Called only from the phoneSizeBean and padSizeBean lazy initialisers, so each runs at most
     * once.
     */
    private fun createPhoneSizeBean(): SizeBean {
        return getInternalSizeConfig(false)
    }

    private fun createPadSizeBean(): SizeBean {
        return getInternalSizeConfig(true)
    }

    /**
     * Both factories return an empty SizeConfigBean, and nothing shown here fills either one.
     */
    private fun createOverallSizeConfigBean(): SizeConfigBean {
        return SizeConfigBean()
    }

    private fun createAdjustedOverallSizeConfigBean(): SizeConfigBean {
        return SizeConfigBean()
    }
}
