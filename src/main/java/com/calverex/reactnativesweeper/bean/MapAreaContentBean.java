/*
 * Holds the text an area displays, its size, its colour string and whether it can be renamed,
 * through plain getters and setters.
 */
package com.calverex.reactnativesweeper.bean;

/** The text an area shows (e.g. a room or zone name), with its size and colour. */
public class MapAreaContentBean {
    private String text;
    /**
     * Defaults to 0 until set, and renameEnable defaults to false.
     */
    private int textSize;
    private String textColor;
    private boolean renameEnable;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public boolean isRenameEnable() {
        return renameEnable;
    }

    public void setRenameEnable(boolean renameEnable) {
        this.renameEnable = renameEnable;
    }
}
