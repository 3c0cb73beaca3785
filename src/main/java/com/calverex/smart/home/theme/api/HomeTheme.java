package com.calverex.smart.home.theme.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.calverex.smart.theme.config.bean.ColorAlphaBean;
import com.calverex.smart.theme.config.bean.ColorBean;
import com.calverex.smart.theme.config.bean.CornerBean;
import com.calverex.smart.theme.config.bean.CustomCornerValuesBean;
import com.calverex.smart.theme.config.bean.ThemeBean;
import com.calverex.smart.theme.config.bean.ThemeConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTheme {
    public static final String INFINITE = "INFINITE";
    @JSONField(name = "corner")
    private CornerBean corner;
    @JSONField(name = "black_theme")
    private ThemeBean blackTheme;
    @JSONField(name = "colors")
    private ColorBean colors;
    @JSONField(name = "color_alpha")
    private ColorAlphaBean colorAlpha;
    @JSONField(name = "start_time")
    private String startTime;
    @JSONField(name = "end_time")
    private String endTime;
    @JSONField(name = "background_image_mask_color")
    private String backgroundImageMaskColor;
    @JSONField(name = "dark_background_image_mask_color")
    private String darkBackgroundImageMaskColor;
    @JSONField(name = "tab_background_image")
    private String tabBackgroundImage;
    @JSONField(name = "background_images")
    private List<String> backgroundImages;
    /**
     * No JSONField name is given here, so fastjson maps this field and the next one by their plain
     * property names rather than a snake_case key.
     */
    private List<String> darkBackgroundImages;
    private int style;

    @JSONField(name = "tab_images")
    private List<TabIcon> tabImages;
    @JSONField(name = "custom_colors")
    private Map<String, String> customColors = new HashMap<>();
    @JSONField(name = "custom_corner_values")
    private CustomCornerValuesBean customCornerValuesBean;
    @JSONField(name = "home_add_image")
    private String homeAddImage;

    @JSONField(name = "tab_alpha")
    private float tabAlpha = 1.0f;

    private float alpha = 1.0f;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public ColorBean getColors() {
        return colors;
    }

    public void setColors(ColorBean colors) {
        this.colors = colors;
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

    public ThemeBean getBlackTheme() {
        return blackTheme;
    }

    public void setBlackTheme(ThemeBean blackTheme) {
        this.blackTheme = blackTheme;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The answer comes from ExtKt.isHomeThemeEnabled applied to the raw start_time and end_time
     * strings; no parsing happens here.
     */
    public boolean isEnable() {
        return ExtKt.isHomeThemeEnabled(startTime, endTime);
    }

    public String getBackgroundImageMaskColor() {
        return backgroundImageMaskColor;
    }

    public void setBackgroundImageMaskColor(String backgroundImageMaskColor) {
        this.backgroundImageMaskColor = backgroundImageMaskColor;
    }

    public String getDarkBackgroundImageMaskColor() {
        return darkBackgroundImageMaskColor;
    }

    public void setDarkBackgroundImageMaskColor(String darkBackgroundImageMaskColor) {
        this.darkBackgroundImageMaskColor = darkBackgroundImageMaskColor;
    }

    public String getTabBackgroundImage() {
        return tabBackgroundImage;
    }

    public void setTabBackgroundImage(String tabBackgroundImage) {
        this.tabBackgroundImage = tabBackgroundImage;
    }

    public List<TabIcon> getTabImages() {
        return tabImages;
    }

    public void setTabImages(List<TabIcon> tabImages) {
        this.tabImages = tabImages;
    }

    public List<String> getBackgroundImages() {
        return backgroundImages;
    }

    public void setBackgroundImages(List<String> backgroundImages) {
        this.backgroundImages = backgroundImages;
    }

    public Map<String, String> getCustomColors() {
        return customColors;
    }

    public void setCustomColors(Map<String, String> customColors) {
        this.customColors = customColors;
    }

    public CustomCornerValuesBean getCustomCornerValuesBean() {
        return customCornerValuesBean;
    }

    public void setCustomCornerValuesBean(CustomCornerValuesBean customCornerValuesBean) {
        this.customCornerValuesBean = customCornerValuesBean;
    }

    public String getHomeAddImage() {
        return homeAddImage;
    }

    public void setHomeAddImage(String homeAddImage) {
        this.homeAddImage = homeAddImage;
    }

    public float getTabAlpha() {
        return tabAlpha;
    }

    public void setTabAlpha(float tabAlpha) {
        this.tabAlpha = tabAlpha;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setDarkBackgroundImages(List<String> darkBackgroundImages) {
        this.darkBackgroundImages = darkBackgroundImages;
    }

    public List<String> getDarkBackgroundImages() {
        return darkBackgroundImages;
    }

    /**
     * Fills tab icons two images at a time: the last icon's first free slot takes the image,
     * normal before selected, and once both are set a new icon is started. Example: adding a, b, c
     * to an empty list gives [{a, b}, {c, null}]. The list is created on first use, and an empty
     * list gets one blank icon first so get(size - 1) has an element.
     */
    public void addTabImage(String image) {
        if (tabImages == null) {
            tabImages = new ArrayList<>();
        }
        if (tabImages.size() == 0) {
            tabImages.add(new TabIcon());
        }
        TabIcon iconBean = tabImages.get(tabImages.size() - 1);
        if (iconBean.normalImage == null) {
            iconBean.normalImage = image;
        } else if (iconBean.selectedImage == null) {
            iconBean.selectedImage = image;
        } else {
            iconBean = new TabIcon();
            iconBean.normalImage = image;
            tabImages.add(iconBean);
        }
    }

    /**
     * Appends to background_images and creates the list on first use; duplicates and null are
     * added as given.
     */
    public void addBackgroundImage(String image) {
        if (backgroundImages == null) {
            backgroundImages = new ArrayList<>();
        }
        backgroundImages.add(image);
    }

    /**
     * Only corner, colors, color alpha, black theme, custom colors and custom corner values go
     * into the config JSON; the time window, images, mask colors, style and alpha values are left
     * out.
     */
    public String convert() {
        ThemeConfigBean configBean = new ThemeConfigBean();
        configBean.setCorner(this.corner);
        configBean.setColors(this.colors);
        configBean.setColorAlpha(this.colorAlpha);
        configBean.setBlackTheme(this.blackTheme);
        configBean.setCustomColors(this.customColors);
        configBean.setCustomCornerValuesBean(this.customCornerValuesBean);
        return JSON.toJSONString(configBean);
    }

    public Boolean isTabImagesAllBuiltIn() {
        boolean notAll = false;
        if (tabImages != null) {
            for (TabIcon iconBean : tabImages) {
                if (iconBean != null) {
                    boolean n1 = iconBean.normalImage != null && !iconBean.normalImage.startsWith("res://");
                    boolean n2 = iconBean.selectedImage != null && !iconBean.selectedImage.startsWith("res://");
                    // notAll is overwritten for each icon, but the break below stops the loop at
                    // the first icon that sets it, so the result reflects any icon, not only the
                    // last.
                    notAll = n1 || n2;
                }
                if (notAll) {
                    break;
                }
            }
        }
        return !notAll;
    }

    /**
     * Holds one tab's image pair; addTabImage fills normalImage first and selectedImage second.
     */
    public static class TabIcon {
        @JSONField(name = "normal_image")
        private String normalImage;
        @JSONField(name = "selected_image")
        private String selectedImage;

        public String getNormalImage() {
            return normalImage;
        }

        public void setNormalImage(String normalImage) {
            this.normalImage = normalImage;
        }

        public String getSelectedImage() {
            return selectedImage;
        }

        public void setSelectedImage(String selectedImage) {
            this.selectedImage = selectedImage;
        }
    }
}
