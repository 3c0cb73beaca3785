package com.calverex.smart.uibizcomponents.sceneAutoCard.bean;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;
import com.calverex.smart.utils.ThingColorUtils;

/**
 * Feature settings of the automation card: icon font style, minimum widths (phone, pad) and the
 * colours of the arrow and of the switch when on and off (theme colour expressions; the switch
 * colours are read as colour ints).
 */
public class SceneAutoCardViewFeatureBean extends FeatureBaseBean {
    private String iconfontStyle;
    private int minWidth;
    private int padMinWidth;
    private String autoArrowColor;
    private String switchOpenColor;
    private String switchCloseColor;

    public String getIconfontStyle() {
        return iconfontStyle;
    }

    public void setIconfontStyle(String iconfontStyle) {
        this.iconfontStyle = iconfontStyle;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public int getPadMinWidth() {
        return padMinWidth;
    }

    public void setPadMinWidth(int padMinWidth) {
        this.padMinWidth = padMinWidth;
    }

    public String getAutoArrowColor() {
        return autoArrowColor;
    }

    public void setAutoArrowColor(String autoArrowColor) {
        this.autoArrowColor = autoArrowColor;
    }

    /** The colour as a colour int ("@Color(M3)" is the theme's M3), -1 when none is set. */
    public int getSwitchOpenColor() {
        return switchOpenColor == null ? -1 : ThingColorUtils.getColor(switchOpenColor);
    }

    public void setSwitchOpenColor(String switchOpenColor) {
        this.switchOpenColor = switchOpenColor;
    }

    /** The colour as a colour int ("@Color(M3)" is the theme's M3), -1 when none is set. */
    public int getSwitchCloseColor() {
        return switchCloseColor == null ? -1 : ThingColorUtils.getColor(switchCloseColor);
    }

    public void setSwitchCloseColor(String switchCloseColor) {
        this.switchCloseColor = switchCloseColor;
    }

    /** The card's least width in pixels (its feature gives dp). */
    public int getMinWidth(android.content.Context context) {
        return com.calverex.smart.ThingThemeUtil.dp2px(context, getMinWidth());
    }

    /** The card's least width on a pad in pixels (its feature gives dp). */
    public int getPadMinWidth(android.content.Context context) {
        return com.calverex.smart.ThingThemeUtil.dp2px(context, padMinWidth);
    }
}
