package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.List;

/**
 * Also told when the homes the user may enter change.
 */
public interface OnFamilyChangeExObserver2 extends OnFamilyChangeExObserver {
    void onNotifyNoneFamily(boolean isAll);

    void onNotifyAvailableFamiliesChanged(List<HomeBean> homes, HomeBean current);
}
