package com.calverex.smart.uibizcomponents.home.devicecard.api;

import android.view.View;

import com.calverex.smart.uibizcomponents.api.IUiBizBase;

/**
 * A home device card (the grid card "homeDeviceCard" and the list card "homeDeviceLinearCard"):
 * its data binding and its parts by their code in the style config.
 */
public interface IHomeDeviceCard extends IUiBizBase {
    IHomeDeviceCardUIBean getUiConfig();

    View getViewByCode(String name) throws IllegalAccessException;
}
