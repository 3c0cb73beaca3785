package com.calverex.smart.widget.bean;

import com.calverex.smart.bean.UIBaseBean;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.widget.ThingTabsConfig;

/**
 * A tab bar's look: title colours, the indicator line (colour, size, how it moves), the indicator
 * mode (0 line as wide as the title, 1 line of a fixed width, 2 tabs sharing the width when there
 * are four or fewer), the space between tabs and whether tabs keep a dot. The theme config fills
 * the colour strings.
 */
public class TabsConfigBean extends UIBaseBean {
    public int indicatorMode;
    public ThingTabsConfig.LineScrollType indicatorLineScrollMode = ThingTabsConfig.LineScrollType.auto;
    public int indicatorLineWidth;
    public int indicatorLineHeight;
    public int selectTextColor;
    public int unSelectTextColor;
    public int indicatorLineColor;
    public boolean hasIndicator = true;
    public boolean iconColorFilter = true;
    public boolean enableDot = true;
    public int tabToTab;
    public int textSize;

    private String selectColor;
    private String unSelectColor;
    private String lineColor;

    public int getSelectColor() {
        return ThingColorUtils.getColor(selectColor);
    }

    public int getUnSelectColor() {
        return ThingColorUtils.getColor(unSelectColor);
    }

    public int getLineColor() {
        return ThingColorUtils.getColor(lineColor);
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

    public void setUnSelectColor(String unSelectColor) {
        this.unSelectColor = unSelectColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }
}
