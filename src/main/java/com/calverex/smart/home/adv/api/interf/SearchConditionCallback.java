package com.calverex.smart.home.adv.api.interf;

import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean;

/**
 * Told the conditions chosen in the device search dialog.
 */
public interface SearchConditionCallback {
    void onCompleteSelected(DeviceSearchConditionsBean data);
}
