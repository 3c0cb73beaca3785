/*
 * Tracks a card style change: the card's real style, the style currently shown, a target
 * HomeDiyCardStyle and a progress state. state starts at -1, and isLoading is true only at 0 while
 * isSucc is true only at 2. For HomeCardDataDiff, two results are the same object when realStyle
 * matches. They have the same content when realStyle, showStyle and state all match. changeStyle
 * is never compared.
 */
package com.calverex.smart.home.adv.api.bean;

import java.io.Serializable;

public class HomeDiyCardStyleResult implements HomeCardDataDiff, Serializable {
    private int realStyle;
    private int showStyle;
    /**
     * At -1, before any setState call, both isLoading and isSucc report false.
     */
    private int state = -1;

    private HomeDiyCardStyle changeStyle;

    /**
     * showStyle is not set here and stays 0 until setShowStyle is called.
     */
    public HomeDiyCardStyleResult(int realStyle, HomeDiyCardStyle changeStyle) {
        this.realStyle = realStyle;
        this.changeStyle = changeStyle;
    }

    public int getRealStyle() {
        return realStyle;
    }

    public void setRealStyle(int realStyle) {
        this.realStyle = realStyle;
    }

    /**
     * Returns a boxed Boolean made from the comparison, so it is never null.
     */
    public Boolean isLoading() {
        return state == 0;
    }

    public Boolean isSucc() {
        return state == 2;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public HomeDiyCardStyle getChangeStyle() {
        return changeStyle;
    }

    public void setChangeStyle(HomeDiyCardStyle changeStyle) {
        this.changeStyle = changeStyle;
    }

    public void setShowStyle(int style) {
        showStyle = style;
    }

    public int getShowStyle() {
        return showStyle;
    }

    @Override
    public boolean isSameObject(Object newData) {
        if (newData == null) return false;
        // The cast throws ClassCastException for any non-null argument of another type. For
        // example, realStyle 1 against 1 returns true even when showStyle or state differ.
        HomeDiyCardStyleResult newDataBean = (HomeDiyCardStyleResult) newData;
        if (realStyle == newDataBean.realStyle) return true;
        else return false;
    }

    @Override
    public boolean hasSameContent(Object newData) {
        if (newData == null) return false;
        HomeDiyCardStyleResult bean = ((HomeDiyCardStyleResult) newData);
        // For example, with realStyle 1 and showStyle 2 on both sides but state 0 against 2, the
        // result is false. A move from state 0 to 2 therefore counts as changed content.
        if (bean.realStyle == realStyle && bean.showStyle == showStyle && bean.state == state) {
            return true;
        }
        return false;
    }

    @Override
    public Object diff(Object newData) {
        return null;
    }

    @Override
    public String toString() {
        return "HomeDiyCardStyleResult{" +
                "realStyle=" + realStyle +
                ", showStyle=" + showStyle +
                ", state=" + state +
                ", changeStyle=" + changeStyle +
                '}';
    }
}
