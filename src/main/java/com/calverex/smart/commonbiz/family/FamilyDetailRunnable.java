/*
 * Runnable that passes one captured HomeBean to each observer in the service's deprecated
 * OnFamilyDetailObserver list, on whatever thread runs it; the list is read when run() executes,
 * not when the runnable is built.
 */
package com.calverex.smart.commonbiz.family;

import com.calverex.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.calverex.smart.home.sdk.bean.HomeBean;

class FamilyDetailRunnable implements Runnable {
    final HomeBean homeBean;
    final FamilyManagerService service;

    FamilyDetailRunnable(FamilyManagerService service, HomeBean bean) {
        this.service = service;
        this.homeBean = bean;
    }

    @Override
    public void run() {
        for (OnFamilyDetailObserver observe : service.mOnFamilyDetailObserverList) {
            observe.onGetCurrentFamilyDetail(homeBean);
        }
    }
}
