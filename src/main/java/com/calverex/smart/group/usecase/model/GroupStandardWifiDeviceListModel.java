/*
 * Wraps group operations for a home. Creating a Wi-Fi group, listing its devices and saving
 * devices to it all go through one IThingWifiGroup that is created on first use. Listing a
 * standard group's devices goes to a device group manager obtained once in the constructor.
 * Whichever Wi-Fi method runs first decides how the shared instance is built, and later calls
 * reuse that instance whatever group id they pass.
 */
package com.calverex.smart.group.usecase.model;

import com.calverex.group_usecase_api.relation.ThingGroupCoreKit;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.device.DeviceBusinessDataManager;
import com.calverex.smart.device.group.IDeviceGroupManager;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingWifiGroup;
import com.calverex.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

public class GroupStandardWifiDeviceListModel extends BaseModel {

    private IThingWifiGroup mThingWifiGroup;
    private final IDeviceGroupManager deviceGroupManager;

    public GroupStandardWifiDeviceListModel() {
        super(null, null);
        deviceGroupManager = DeviceBusinessDataManager.getInstance().getDeviceGroupManager();
    }

    public void createWifiGroup(long homeId, String name, String productId, List<String> devIds, IThingResultCallback<Long> listener) {
        // On first use here, the instance is created without a group id.
        if(mThingWifiGroup == null){
            mThingWifiGroup =ThingGroupCoreKit.INSTANCE.newWifiGroupInstance();
        }
        mThingWifiGroup.createWifiGroup(homeId,name,productId,devIds,listener);
    }

    /**
     * @param g_id group ID, -1 when no group exists yet
     */
    public void queryWifiGroupDeviceList(long homeId, String productId, long g_id, IThingResultCallback<List<GroupDeviceBean>> listener) {
        if(mThingWifiGroup==null){
            // -1 means there is no group yet, so the instance is created without an id. Any other
            // value binds it to that group. This choice is made only when no instance exists yet.
            if(g_id==-1){
                mThingWifiGroup = ThingGroupCoreKit.INSTANCE.newWifiGroupInstance();
            }else {
                mThingWifiGroup = ThingGroupCoreKit.INSTANCE.newWifiGroupInstance(g_id);
            }
        }
        mThingWifiGroup.queryWifiGroupDeviceList(homeId, productId, g_id, listener);
    }

    public void queryStandardGroupDeviceList(long homeId,String productId, long groupId, String meshId, IThingResultCallback<List<GroupDeviceBean>> listener) {
        deviceGroupManager.queryStandardGroupDeviceList(homeId, productId,groupId, meshId, listener);
    }

    public void saveDevicesToWifiGroup(long homeId, List<String> devIds, long groupId, IThingResultCallback<Boolean> listener) {
        // On first use here, the instance is bound to the groupId passed in.
        if (mThingWifiGroup == null) {
            mThingWifiGroup = ThingGroupCoreKit.INSTANCE.newWifiGroupInstance(groupId);
        }
        mThingWifiGroup.saveDevicesToWifiGroup(homeId, devIds, groupId, listener);
    }

    @Override
    public void onDestroy() {
        // The field is final, but its value comes from getDeviceGroupManager, so it is checked for
        // null before onDestroy is called on it. The Wi-Fi group instance is not released here.
        if (deviceGroupManager != null) {
            deviceGroupManager.onDestroy();
        }
    }
}
