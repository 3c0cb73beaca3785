/*
 * The base model keeps the builder it was made with and one callback slot for each of four
 * asynchronous operations: querying devices, querying devices by group, creating a group and
 * saving one. A subclass stores the caller's callback with a setter and reads it back with the
 * getter when the result arrives. Setting a slot again replaces the earlier callback, so only the
 * latest caller is told. After onDestroy every getter returns null, so a result that arrives late
 * finds no callback.
 */
package com.calverex.smart.group.usecase.groupmodel;

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean;
import com.calverex.group_usecase_api.builder.GroupBuilder;
import com.calverex.group_usecase_api.core.model.IGroupModel;
import com.calverex.group_usecase_api.core.result.IGroupResult;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;

/**
 * Base of the group models: each operation keeps its caller's callback here, so a result that
 * arrives later goes to the latest caller; onDestroy drops them. Java, so that the models may set
 * a callback both as a property and by its setter.
 */
public abstract class AbstractGroupModel implements IGroupModel {
    private final GroupBuilder groupBuilder;
    /**
     * All four slots start as null, so a getter called before its setter returns null.
     */
    private IThingDataCallback<List<GroupDeviceDetailBean>> queryDevicesCallback;
    private IThingDataCallback<List<GroupDeviceDetailBean>> queryDevicesByGroupCallback;
    private IThingDataCallback<IGroupResult> createGroupCallback;
    private IThingDataCallback<IGroupResult> saveGroupCallback;

    public AbstractGroupModel(GroupBuilder groupBuilder) {
        this.groupBuilder = groupBuilder;
    }

    public IThingDataCallback<List<GroupDeviceDetailBean>> getQueryDevicesCallback() {
        return queryDevicesCallback;
    }

    public void setQueryDevicesCallback(IThingDataCallback<List<GroupDeviceDetailBean>> queryDevicesCallback) {
        this.queryDevicesCallback = queryDevicesCallback;
    }

    public IThingDataCallback<List<GroupDeviceDetailBean>> getQueryDevicesByGroupCallback() {
        return queryDevicesByGroupCallback;
    }

    public void setQueryDevicesByGroupCallback(IThingDataCallback<List<GroupDeviceDetailBean>> queryDevicesByGroupCallback) {
        this.queryDevicesByGroupCallback = queryDevicesByGroupCallback;
    }

    public IThingDataCallback<IGroupResult> getCreateGroupCallback() {
        return createGroupCallback;
    }

    public void setCreateGroupCallback(IThingDataCallback<IGroupResult> createGroupCallback) {
        this.createGroupCallback = createGroupCallback;
    }

    public IThingDataCallback<IGroupResult> getSaveGroupCallback() {
        return saveGroupCallback;
    }

    public void setSaveGroupCallback(IThingDataCallback<IGroupResult> saveGroupCallback) {
        this.saveGroupCallback = saveGroupCallback;
    }

    /**
     * The builder is kept and only the callbacks are dropped. A subclass that overrides onDestroy
     * without calling super leaves these slots set.
     */
    @Override
    public void onDestroy() {
        queryDevicesCallback = null;
        queryDevicesByGroupCallback = null;
        createGroupCallback = null;
        saveGroupCallback = null;
    }
}
