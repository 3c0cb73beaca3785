/*
 * Holds the style strings of a third-party card shown among several, and turns them into pixels
 * when asked. Each field keeps a size expression exactly as it was set, and the plain getters
 * return it unchanged. The getters that take a Context pass the string to
 * UIBizComponentUtils.calculateDimenExpressionPixel, which sums its terms in dp and scales the
 * total with the system display metrics, so the context itself is not read.
 */
package com.calverex.smart.uicomponents.thirdpartymultib.bean;

import android.content.Context;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils;

/**
 * Feature settings of a third-party card among several: icon font style, minimum width (phone,
 * pad), top margin, inner padding and item space, as size expressions of the theme (e.g. "P3" or
 * "96"), read in pixels by the getters that take a context.
 */
public class ThirdPartyMultiBViewFeatureBean extends FeatureBaseBean {
    private String minWidth;
    private String padMinWidth;
    private String topMargin;
    private String padding;
    /**
     * Kept only as a string; no getter converts it.
     */
    private String iconfontStyle;
    private String itemSpace;

    /**
     * An unset (null) expression gives 0. For example, "12+4" sums to 16 dp, which becomes 32 px
     * at density 2.
     */
    public float getMinWidth(Context context) {
        return UIBizComponentUtils.calculateDimenExpressionPixel(minWidth);
    }

    public float getPadMinWidth(Context context) {
        return UIBizComponentUtils.calculateDimenExpressionPixel(padMinWidth);
    }

    public float getTopMargin(Context context) {
        return UIBizComponentUtils.calculateDimenExpressionPixel(topMargin);
    }

    public float getPadding(Context context) {
        return UIBizComponentUtils.calculateDimenExpressionPixel(padding);
    }

    public String getIconfontStyle() {
        return iconfontStyle;
    }

    public void setIconfontStyle(String iconfontStyle) {
        this.iconfontStyle = iconfontStyle;
    }

    public String getItemSpace() {
        return itemSpace;
    }

    /**
     * A term that is not a number, such as "P3", is looked up as a theme size name. A leading "-"
     * makes that term negative.
     */
    public float getItemSpace(Context context) {
        return UIBizComponentUtils.calculateDimenExpressionPixel(itemSpace);
    }

    public void setItemSpace(String itemSpace) {
        this.itemSpace = itemSpace;
    }

    public String getMinWidth() {
        return minWidth;
    }

    public String getPadMinWidth() {
        return padMinWidth;
    }

    public String getTopMargin() {
        return topMargin;
    }

    public String getPadding() {
        return padding;
    }

    public void setMinWidth(String minWidth) {
        this.minWidth = minWidth;
    }

    public void setPadMinWidth(String padMinWidth) {
        this.padMinWidth = padMinWidth;
    }

    public void setTopMargin(String topMargin) {
        this.topMargin = topMargin;
    }

    public void setPadding(String padding) {
        this.padding = padding;
    }
}
