/*
 * Runnable that walks the service's deprecated detail-observer list when run and passes the
 * captured HomeBean, through the local-cache callback, only to observers that also implement
 * OnFamilyDetailExObserver; plain observers are skipped.
 */
package com.calverex.smart.commonbiz.family;

import com.calverex.smart.commonbiz.api.family.OnFamilyDetailExObserver;
import com.calverex.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.calverex.smart.home.sdk.bean.HomeBean;

class LocalFamilyDetailRunnable implements Runnable {
    final HomeBean homeBean;
    final FamilyManagerService service;

    LocalFamilyDetailRunnable(FamilyManagerService service, HomeBean homeBean) {
        this.service = service;
        this.homeBean = homeBean;
    }

    @Override
    public void run() {
        for (OnFamilyDetailObserver observer : service.mOnFamilyDetailObserverList) {
            if (observer instanceof OnFamilyDetailExObserver) {
                ((OnFamilyDetailExObserver) observer).onGetCurrentFamilyDetailFromLocal(homeBean);
            }
        }

    }

}
