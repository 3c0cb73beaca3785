/*
 * Static-only holder for a ThemeConfigBean. The private constructor throws, so no instance can be
 * made, and a static block calls initThemeConfigBean once when the class is initialized.
 * getThemeConfigBean returns the volatile INSTANCE field as it currently stands.
 */
package com.calverex.smart.theme.config.bean;

import java.util.HashMap;

/**
 * 包含UI中台上的相关主题属性 描述UI中台的主题配置类
 */
public class ThemeConfigBeanHolder {

    private ThemeConfigBeanHolder() {
        throw new UnsupportedOperationException("Can't construct ThemeConfigBeanHolder.");
    }

    // 色彩合集
    private static ColorBean colors = new ColorBean();

    // 字体合集
    private static FontBean font = new FontBean();

    // 色彩透明度
    private static ColorAlphaBean colorAlpha = new ColorAlphaBean();

    // 圆角弧度
    private static CornerBean corner = new CornerBean();

    // 遮罩蒙版的透明度
    private static Float maskAlpha = 0f;

    // 黑暗模式主题
    private static ThemeBean black = new ThemeBean();

    // 自定义颜色
    private static HashMap<String, String> customColors = new HashMap<>();

    // 按phone、pad设置corner大小
    private static CustomCornerValuesBean customCornerValuesBean = new CustomCornerValuesBean();

    /**
     * Volatile so a value written by one thread is seen by other threads reading through
     * getThemeConfigBean.
     */
    private static volatile ThemeConfigBean INSTANCE = null;

    static {
        initThemeConfigBean();
    }


    public static void initThemeConfigBean() {
    }

    public static ThemeConfigBean getThemeConfigBean() {
        return INSTANCE;
    }
}
