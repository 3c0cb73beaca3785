package com.calverex.reactnativesweeper.bean;

/** The look of an area's box: its fill and its border colour ("#rrggbb"). */
public class MapAreaBoxBean {
    private String bgColor;
    private String borderColor;

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }
}
