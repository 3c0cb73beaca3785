/*
 * Wraps Zigbee group calls for a controller screen. Device queries and list saves go to the shared
 * device group manager. Gateway adds and deletes go through a new Zigbee group instance from
 * ThingGroupCoreKit. The group manager is fetched once in the constructor and destroyed in
 * onDestroy.
 */
package com.calverex.smart.group.usecase.model;

import com.calverex.group_usecase_api.relation.ThingGroupCoreKit;
import com.calverex.smart.android.device.bean.GroupDeviceRespBean;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.DeviceBusinessDataManager;
import com.calverex.smart.device.group.IDeviceGroupManager;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.ZigbeeGroupCreateResultBean;

import java.util.ArrayList;
import java.util.List;

public class ZigbeeControllerGroupModel extends BaseModel {

    private final IDeviceGroupManager deviceGroupManager;


    public ZigbeeControllerGroupModel() {
        super(null);
        deviceGroupManager = DeviceBusinessDataManager.getInstance().getDeviceGroupManager();
    }

    public void queryZigbeeDeviceListToAddGroup(long homeId, String gid, String nodeId, String productId, List<String> devList, Business.ResultListener<ArrayList<GroupDeviceRespBean>> resultListener) {
        // Passes 0 as the first argument and a new empty list for the trailing list parameter,
        // with devList as the devices to query.
        deviceGroupManager.queryZigbeeOrSigMeshGroupDeviceList(0, homeId, gid, nodeId, productId, devList, new ArrayList<>(), resultListener);
    }

    public void saveZigbeeDeviceListToGroup(long homeId, String gid,List<String> addDeviceIds, String productId, Business.ResultListener<Boolean> resultListener){
        // Passes fixed values 0, 0 and true around the caller's arguments; the result arrives
        // through resultListener.
        deviceGroupManager.updateZigbeeOrSigMeshGroupDeviceList(0,homeId,gid,addDeviceIds,productId,0,
                true,resultListener);
    }

    public void addGateWayZigbeeGroup(String nodeId,String gid,List<String>selectedDeviceIds,final IThingResultCallback<ZigbeeGroupCreateResultBean>callback){
        // An empty or null selection returns without calling the callback, so callers get no reply
        // for it.
        if (selectedDeviceIds == null || selectedDeviceIds.size() == 0) {
            return;
        }
        // Each call gets its own Zigbee group instance from ThingGroupCoreKit.
        ThingGroupCoreKit.INSTANCE.newZigbeeGroupInstance().addDeviceToGroup(nodeId, selectedDeviceIds, gid, callback);
    }

    public void delGateWayZigbeeGroup(String nodeId,String gid,List<String> selectedDeviceIds,final IThingResultCallback<ZigbeeGroupCreateResultBean>callback){
        // Same rule as for adds: an empty or null selection returns early and the callback is
        // never called.
        if (selectedDeviceIds == null || selectedDeviceIds.size() == 0) {
            return;
        }
        ThingGroupCoreKit.INSTANCE.newZigbeeGroupInstance().delDeviceToGroup(nodeId, selectedDeviceIds, gid, callback);
    }


    @Override
    public void onDestroy() {
        deviceGroupManager.onDestroy();
    }
}
