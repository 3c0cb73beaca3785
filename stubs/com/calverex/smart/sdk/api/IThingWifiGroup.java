// Stand-in for the device SDK's standard Wi-Fi group handle: groups of one product's Wi-Fi devices
// that the cloud stand-in keeps in the home (CloudHome).
package com.calverex.smart.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

public interface IThingWifiGroup {
    /** Makes a group of these devices of the product in the home; answers its id. */
    void createWifiGroup(long homeId, String name, String productId, List<String> devIds, IThingResultCallback<Long> callback);

    /** The home's devices of the product, checked when they are in the group (groupId -1: no group yet). */
    void queryWifiGroupDeviceList(long homeId, String productId, long groupId, IThingResultCallback<List<GroupDeviceBean>> callback);

    /** Makes these devices the group's members. */
    void saveDevicesToWifiGroup(long homeId, List<String> devIds, long groupId, IThingResultCallback<Boolean> callback);
}
