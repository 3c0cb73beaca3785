package com.calverex.smart.uibizcomponents.homedevicefunction.listener;

import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean;

/**
 * Hears a tap on an entry of the list card's function area.
 */
public interface OnDeviceFunctionClickListener {
    void onFunctionClick(HomeDeviceFunctionDataBean bean, int position);
}
