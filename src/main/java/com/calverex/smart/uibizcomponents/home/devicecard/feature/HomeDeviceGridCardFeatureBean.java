/*
 * Holds values read from the card's feature JSON. The grid bean resolves the offline and switch
 * colours through ThingColorUtils; a null switch colour becomes 0, and a null offline colour
 * leaves the view's colour unchanged.
 */
package com.calverex.smart.uibizcomponents.home.devicecard.feature;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;

/**
 * Feature config of the grid device card: colours (theme colour expressions) of the switch and of
 * the Bluetooth offline mark, the status row's alignment (1 centred) and the card's minimum widths.
 */
public class HomeDeviceGridCardFeatureBean extends FeatureBaseBean {
    /**
     * Theme colour expressions, not colour ints; null when the config omits them.
     */
    private String bleOfflineColor;
    private String switchOpenColor;
    private String switchCloseColor;
    /**
     * A primitive, so an absent value reads as 0, which is not the centred value 1.
     */
    private int statusAlign;
    /**
     * Boxed, so null means the config gave no minimum width.
     */
    private Integer minWidth;
    private Integer padMinWidth;

    public String getBleOfflineColor() {
        return bleOfflineColor;
    }

    public void setBleOfflineColor(String bleOfflineColor) {
        this.bleOfflineColor = bleOfflineColor;
    }

    public String getSwitchOpenColor() {
        return switchOpenColor;
    }

    public void setSwitchOpenColor(String switchOpenColor) {
        this.switchOpenColor = switchOpenColor;
    }

    public String getSwitchCloseColor() {
        return switchCloseColor;
    }

    public void setSwitchCloseColor(String switchCloseColor) {
        this.switchCloseColor = switchCloseColor;
    }

    public int getStatusAlign() {
        return statusAlign;
    }

    public void setStatusAlign(int statusAlign) {
        this.statusAlign = statusAlign;
    }

    public Integer getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(Integer minWidth) {
        this.minWidth = minWidth;
    }

    public Integer getPadMinWidth() {
        return padMinWidth;
    }

    public void setPadMinWidth(Integer padMinWidth) {
        this.padMinWidth = padMinWidth;
    }
}
