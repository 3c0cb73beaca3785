package com.calverex.smart.uibizcomponents.homedevicelinearcard.feature;

import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceGridCardFeatureBean;

/**
 * Feature config of the list device card: the grid card's, and the columns of its function list
 * on phones and pads.
 */
public class HomeDeviceLinearCardFeatureBean extends HomeDeviceGridCardFeatureBean {
    private Integer devFuncColumn;
    private Integer padDevFuncColumn;

    public Integer getDevFuncColumn() {
        return devFuncColumn;
    }

    public void setDevFuncColumn(Integer devFuncColumn) {
        this.devFuncColumn = devFuncColumn;
    }

    public Integer getPadDevFuncColumn() {
        return padDevFuncColumn;
    }

    public void setPadDevFuncColumn(Integer padDevFuncColumn) {
        this.padDevFuncColumn = padDevFuncColumn;
    }
}
