/*
 * Plain data holder for one layout entry: string sizes for normal and pad screens, an integer
 * level, horizontal and vertical weights, and six AttributesBean values for left, right, top,
 * bottom and the two centre axes. Every accessor stores or returns its field as is, with no checks
 * or conversion.
 */
package com.calverex.smart.uibizcomponents.basecontainer.bean;

import com.calverex.smart.uibizcomponents.bean.AttributesBean;

public class SubLayoutBean {
    /**
     * Sizes are kept as unparsed strings and stay null until a setter is called.
     */
    private String width;
    private String height;

    private String padWidth;
    private String padHeight;
    /**
     * The int fields default to 0 when no setter has run, so a stored 0 cannot be told apart from
     * unset.
     */
    private int level;
    private int weightH;
    private int weightV;
    /**
     * The six AttributesBean fields default to null; a reader must handle null for any side that
     * was never set.
     */
    private AttributesBean left;
    private AttributesBean right;
    private AttributesBean top;
    private AttributesBean bottom;
    private AttributesBean centerX;
    private AttributesBean centerY;

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getPadWidth() {
        return padWidth;
    }

    public void setPadWidth(String padWidth) {
        this.padWidth = padWidth;
    }

    public String getPadHeight() {
        return padHeight;
    }

    public void setPadHeight(String padHeight) {
        this.padHeight = padHeight;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getWeightH() {
        return weightH;
    }

    public void setWeightH(int weightH) {
        this.weightH = weightH;
    }

    public int getWeightV() {
        return weightV;
    }

    public void setWeightV(int weightV) {
        this.weightV = weightV;
    }

    public AttributesBean getLeft() {
        return left;
    }

    public void setLeft(AttributesBean left) {
        this.left = left;
    }

    public AttributesBean getRight() {
        return right;
    }

    public void setRight(AttributesBean right) {
        this.right = right;
    }

    public AttributesBean getTop() {
        return top;
    }

    public void setTop(AttributesBean top) {
        this.top = top;
    }

    public AttributesBean getBottom() {
        return bottom;
    }

    public void setBottom(AttributesBean bottom) {
        this.bottom = bottom;
    }

    public AttributesBean getCenterX() {
        return centerX;
    }

    public void setCenterX(AttributesBean centerX) {
        this.centerX = centerX;
    }

    public AttributesBean getCenterY() {
        return centerY;
    }

    public void setCenterY(AttributesBean centerY) {
        this.centerY = centerY;
    }
}
