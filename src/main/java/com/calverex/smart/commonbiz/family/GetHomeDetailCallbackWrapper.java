/*
 * Passes each result of one home-detail request to its caller and then to a fixed list of
 * first-result observers. A callback of the extended type gets the success with its cache flag. A
 * plain callback gets only the bean. A null callback is skipped. Observers hear every success,
 * whether from the local cache or the cloud, but never hear errors.
 */
package com.calverex.smart.commonbiz.family;

import com.calverex.smart.commonbiz.api.family.GetHomeDetailFirstResultObserver;
import com.calverex.smart.commonbiz.api.family.IThingHomeResultCallbackEx;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;

import java.util.List;

/**
 * Hands one getHomeDetail call's results (local and cloud) to its caller, then to the first-result
 * observers that stood when the call was made.
 */
class GetHomeDetailCallbackWrapper extends IThingHomeResultCallbackEx {
    /**
     * May be null; each method checks it before use.
     */
    private final IThingHomeResultCallback callback;
    /**
     * Must not be null, since onSuccess loops over it without a check.
     */
    private final List<GetHomeDetailFirstResultObserver> observers;

    GetHomeDetailCallbackWrapper(IThingHomeResultCallback callback, List<GetHomeDetailFirstResultObserver> observers) {
        this.callback = callback;
        this.observers = observers;
    }

    @Override
    public void onSuccess(HomeBean bean, boolean isLoadFromLocalCache) {
        // The extended type is checked first because it is also an IThingHomeResultCallback. Only
        // onSuccessEx keeps the isLoadFromLocalCache flag.
        if (callback instanceof IThingHomeResultCallbackEx) {
            ((IThingHomeResultCallbackEx) callback).onSuccessEx(bean, isLoadFromLocalCache);
        } else if (callback != null) {
            callback.onSuccess(bean);
        }
        // Observers run after the caller, so a caller's own handling of the bean comes before any
        // observer's.
        for (GetHomeDetailFirstResultObserver observer : observers) {
            observer.onResult(bean, isLoadFromLocalCache);
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        if (callback != null) {
            callback.onError(errorCode, errorMsg);
        }
    }
}
