package com.calverex.smart.commonbiz.relation.api.observer;

import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;

import java.util.List;

/**
 * Told when the current space changes, is removed or renamed, or when the spaces the user may
 * enter change.
 */
public interface OnRelationChangeObserver {
    void onRelationShift(long gid, String name);

    default void onNotifyNoneRelation(boolean isAll) {
    }

    default void onNotifyAvailableRelationsChanged(List<RelationBean> relations, RelationBean current) {
    }

    default void onCurrentRelationRemoved(long gid, String name, boolean byCurrentUser) {
    }

    default void onCurrentRelationNameChanged(String name) {
    }
}
