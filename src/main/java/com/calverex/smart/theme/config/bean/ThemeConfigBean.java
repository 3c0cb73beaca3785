/*
 * Fastjson bean for the whole theme configuration, with the same color, font, alpha, corner and
 * mask-alpha parts as ThemeBean plus a nested ThemeBean for the black theme and per-device corner
 * values. Part objects and the customColors map start empty, while maskAlpha, blackTheme and
 * customCornerValuesBean start null. The six- and seven-argument constructors chain into the
 * eight-argument one, passing null for what they omit.
 */
package com.calverex.smart.theme.config.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;

/**
 * 内部包含UI中台上的主题属性配置
 */
public class ThemeConfigBean {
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

    /**
     * 黑暗模式
     */
    @JSONField(name = "black_theme")
    private ThemeBean blackTheme;

    /**
     * 允许根据phone、pad设置corner大小
     */
    @JSONField(name = "custom_corner_values")
    private CustomCornerValuesBean customCornerValuesBean;

    /**
     * Sets fields directly rather than chaining, so maskAlpha and customCornerValuesBean stay null
     * and customColors stays the empty default.
     */
    public ThemeConfigBean(
            ColorBean colors,
            FontBean font,
            ColorAlphaBean colorAlpha,
            CornerBean corner,
            ThemeBean blackTheme
    ) {
        this.colors = colors;
        this.font = font;
        this.colorAlpha = colorAlpha;
        this.corner = corner;
        this.blackTheme = blackTheme;
    }

    public ThemeConfigBean(
            ColorBean colors,
            FontBean font,
            ColorAlphaBean colorAlpha,
            CornerBean corner,
            Float maskAlpha,
            ThemeBean blackTheme,
            Map<String, String> customColors,
            CustomCornerValuesBean customCornerValuesBean
    ) {
        this.colors = colors;
        this.font = font;
        this.colorAlpha = colorAlpha;
        this.corner = corner;
        this.maskAlpha = maskAlpha;
        this.blackTheme = blackTheme;
        // Null keeps the empty default map; otherwise the entries are copied into a new HashMap.
        if (customColors != null) {
            this.customColors = new HashMap<>(customColors);
        }
        this.customCornerValuesBean = customCornerValuesBean;
    }

    public ThemeConfigBean(
            ColorBean colors,
            FontBean font,
            ColorAlphaBean colorAlpha,
            CornerBean corner,
            Float maskAlpha,
            ThemeBean blackTheme
    ) {
        // Null customColors and customCornerValuesBean mean the empty map is kept and the corner
        // values stay null.
        this(colors, font, colorAlpha, corner, maskAlpha, blackTheme, null, null);
    }

    public ThemeConfigBean(
            ColorBean colors,
            FontBean font,
            ColorAlphaBean colorAlpha,
            CornerBean corner,
            Float maskAlpha,
            ThemeBean blackTheme,
            Map<String, String> customColors
    ) {
        // Only customCornerValuesBean is left null here.
        this(colors, font, colorAlpha, corner, maskAlpha, blackTheme, customColors, null);
    }

    /**
     * Keeps every field at its declared default: empty parts and map, with null maskAlpha,
     * blackTheme and customCornerValuesBean.
     */
    public ThemeConfigBean() {

    }

    public ColorBean getColors() {
        return colors;
    }

    public void setColors(ColorBean colors) {
        this.colors = colors;
    }

    /**
     * Returns the internal map, not a copy.
     */
    public Map<String, String> getCustomColors() {
        return customColors;
    }

    public void setCustomColors(Map<String, String> customColors) {
        // Copies the argument; a null map throws NullPointerException instead of falling back to
        // an empty map.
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
     * Null unless set by a constructor, by the setter or from the "black_theme" JSON key.
     */
    public ThemeBean getBlackTheme() {
        return blackTheme;
    }

    public void setBlackTheme(ThemeBean blackTheme) {
        this.blackTheme = blackTheme;
    }


    public Float getMaskAlpha() {
        return maskAlpha;
    }

    public void setMaskAlpha(Float maskAlpha) {
        this.maskAlpha = maskAlpha;
    }

    /**
     * Null unless set by a constructor, by the setter or from the "custom_corner_values" JSON key.
     */
    public CustomCornerValuesBean getCustomCornerValuesBean() {
        return customCornerValuesBean;
    }

    public void setCustomCornerValuesBean(CustomCornerValuesBean customCornerValuesBean) {
        this.customCornerValuesBean = customCornerValuesBean;
    }
}
