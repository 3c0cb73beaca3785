package com.calverex.smart.commonbiz.relation.api.observer;

import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;

/**
 * Gets the current space once it is known, or the error with the last known current space.
 */
public interface OnCurrentSpaceGetter {
    void onCurrentFamilyInfoGet(long familyId, String familyName);

    void onError(String errorCode, String error, RelationBean currentBean);
}
