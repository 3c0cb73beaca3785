package com.calverex.reactnativesweeper.bean;

/** The look of a virtual wall: its colour and width. */
public class MapLineBean {
    private String bgColor;
    private float lineWidth;

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
