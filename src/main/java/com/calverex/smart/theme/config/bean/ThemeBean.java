/*
 * Fastjson bean for one theme, holding colors, custom colors, font, color alpha, corners and an
 * optional mask alpha. With the no-argument constructor every part starts as an empty object and
 * only maskAlpha is null. ThemeConfigBean uses it for its black theme.
 */
package com.calverex.smart.theme.config.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;

public class ThemeBean {
    /**
     * 颜色
     */
    @JSONField(name = "colors")
    private ColorBean colors = new ColorBean();

    /**
     * 自定义颜色
     */
    @JSONField(name = "custom_colors")
    private Map<String, String> customColors = new HashMap<>();

    /**
     * 字体
     */
    @JSONField(name = "font")
    private FontBean font = new FontBean();

    /**
     * 颜色透明度
     */
    @JSONField(name = "color_alpha")
    private ColorAlphaBean colorAlpha = new ColorAlphaBean();

    /**
     * 圆角大小
     */
    @JSONField(name = "corner")
    private CornerBean corner = new CornerBean();

    /**
     * 蒙版透明度
     */
    @JSONField(name = "maskAlpha")
    private Float maskAlpha = null;


    public ThemeBean() {
    }

    /**
     * Leaves customColors as the empty default map and maskAlpha null.
     */
    public ThemeBean(ColorBean colors, FontBean font, ColorAlphaBean colorAlpha, CornerBean corner) {
        this.colors = colors;
        this.font = font;
        this.colorAlpha = colorAlpha;
        this.corner = corner;
    }

    public ThemeBean(
            ColorBean colors,
            FontBean font,
            ColorAlphaBean colorAlpha,
            CornerBean corner,
            Float cardShadowAlpha,
            Map<String, String> customColors
    ) {
        this.colors = colors;
        this.font = font;
        this.colorAlpha = colorAlpha;
        this.corner = corner;
        // The cardShadowAlpha argument is stored as maskAlpha.
        this.maskAlpha = cardShadowAlpha;
        // A null customColors keeps the empty default map; a non-null one is copied, so the
        // caller's map stays separate from this bean.
        if (customColors != null)
            this.customColors = new HashMap<>(customColors);
    }

    public ThemeBean(
            ColorBean colors,
            FontBean font,
            ColorAlphaBean colorAlpha,
            CornerBean corner,
            Float cardShadowAlpha
    ) {
        // Delegates with null custom colors, which keeps the empty default map.
        this(colors, font, colorAlpha, corner, cardShadowAlpha, null);
    }

    public ColorBean getColors() {
        return colors;
    }

    public void setColors(ColorBean colors) {
        this.colors = colors;
    }

    /**
     * Returns the internal map itself, so edits through it change this bean.
     */
    public Map<String, String> getCustomColors() {
        return customColors;
    }

    public void setCustomColors(Map<String, String> customColors) {
        // Unlike the constructor, a null argument here throws NullPointerException from the
        // HashMap copy constructor.
        this.customColors = new HashMap<>(customColors);
    }

    public FontBean getFont() {
        return font;
    }

    public void setFont(FontBean font) {
        this.font = font;
    }

    public ColorAlphaBean getColorAlpha() {
        return colorAlpha;
    }

    public void setColorAlpha(ColorAlphaBean colorAlpha) {
        this.colorAlpha = colorAlpha;
    }

    public CornerBean getCorner() {
        return corner;
    }

    public void setCorner(CornerBean corner) {
        this.corner = corner;
    }

    /**
     * Null means no mask alpha was given; there is no numeric default.
     */
    public Float getMaskAlpha() {
        return maskAlpha;
    }

    public void setMaskAlpha(Float maskAlpha) {
        this.maskAlpha = maskAlpha;
    }
}
