/*
 * Lets callers read, switch and ask for the current space, and register observers that hear when
 * it shifts.
 */
package com.calverex.smart.commonbiz.relation.api;

import com.calverex.smart.commonbiz.relation.api.observer.OnCurrentSpaceGetter;
import com.calverex.smart.commonbiz.relation.api.observer.OnRelationChangeObserver;

/**
 * The current space and who hears of its changes.
 */
public interface IRelationService {
    void registerRelationShiftObserver(OnRelationChangeObserver observer);

    void unregisterRelationShiftObserver(OnRelationChangeObserver observer);

    void shiftCurrentRelation(long gid, String curName);

    /**
     * The getter can be withdrawn with cancelRequestCurrentRelationInfo before it is answered.
     */
    void requestCurrentRelationInfo(OnCurrentSpaceGetter getter, boolean ignoreCache);

    void cancelRequestCurrentRelationInfo(OnCurrentSpaceGetter getter);

    long getCurrentGid();

    String getCurrentName();
}
