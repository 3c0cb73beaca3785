package com.calverex.smart.uibizcomponents.shoppingmall.bean;

import android.content.Context;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils;

/**
 * Feature config of the mall card: a goods item's size (dp), the spaces (size expressions such
 * as "P4") between items and at the list's ends, and whether up to three goods fill the width.
 */
public class ThingShoppingMallFeatureBean extends FeatureBaseBean {
    private Integer itemW;
    private Integer itemH;
    private String lineSpacing;
    private String itemLeftSpace;
    private String itemRightSpace;
    private String leftSpace;
    private String rightSpace;
    private Boolean calculateCard;

    public Integer getItemW() {
        return itemW;
    }

    public void setItemW(Integer itemW) {
        this.itemW = itemW;
    }

    public Integer getItemH() {
        return itemH;
    }

    public void setItemH(Integer itemH) {
        this.itemH = itemH;
    }

    public String getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(String lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public String getItemLeftSpace() {
        return itemLeftSpace;
    }

    public void setItemLeftSpace(String itemLeftSpace) {
        this.itemLeftSpace = itemLeftSpace;
    }

    public String getItemRightSpace() {
        return itemRightSpace;
    }

    public void setItemRightSpace(String itemRightSpace) {
        this.itemRightSpace = itemRightSpace;
    }

    public String getLeftSpace() {
        return leftSpace;
    }

    public void setLeftSpace(String leftSpace) {
        this.leftSpace = leftSpace;
    }

    public String getRightSpace() {
        return rightSpace;
    }

    public void setRightSpace(String rightSpace) {
        this.rightSpace = rightSpace;
    }

    public Boolean getCalculateCard() {
        return calculateCard;
    }

    public void setCalculateCard(Boolean calculateCard) {
        this.calculateCard = calculateCard;
    }

    /** The space between two goods, in pixels (from the line spacing). */
    public int getInnerSpace(Context context) {
        return pixels(lineSpacing);
    }

    /** The space before the first goods and after the last, in pixels. */
    public int getItemLeftSpace(Context context) {
        return pixels(itemLeftSpace);
    }

    private static int pixels(String expression) {
        return expression == null ? 0 : (int) UIBizComponentUtils.calculateDimenExpressionPixel(expression);
    }
}
