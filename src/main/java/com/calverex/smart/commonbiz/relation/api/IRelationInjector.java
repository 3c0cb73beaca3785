/*
 * Lists the calls the relation service makes on its source of spaces: fetching them, hearing of
 * changes to them, and attaching or detaching a monitor of devices and groups for a given space
 * id.
 */
package com.calverex.smart.commonbiz.relation.api;

import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;
import com.calverex.smart.commonbiz.relation.api.listener.IRelationChangeListener;
import com.calverex.smart.commonbiz.relation.api.listener.IRelationDeviceStatusChangeListener;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;

/**
 * What the relation service gets its spaces from (the family service hands in the homes).
 */
public interface IRelationInjector {
    /**
     * Delivers the spaces through the callback, not as a return value.
     */
    void getRelationList(IThingResultCallback<List<RelationBean>> callback);

    void registerRelationChangeListener(IRelationChangeListener listener);

    void unregisterRelationChangeListener(IRelationChangeListener listener);

    /**
     * Pairs with unInject, which takes the same monitor.
     */
    void reInject(long gid, IRelationDeviceStatusChangeListener monitor);

    void unInject(IRelationDeviceStatusChangeListener monitor);

    void onDestroy();
}
