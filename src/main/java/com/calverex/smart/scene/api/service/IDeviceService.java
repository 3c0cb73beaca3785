package com.calverex.smart.scene.api.service;

import com.calverex.smart.scene.api.IResultCallback;
import com.calverex.smart.scene.model.condition.ConditionItemDetail;
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList;
import com.calverex.smart.scene.model.device.ActionDeviceGroupId;
import com.calverex.smart.scene.model.device.FaceDeviceMember;
import com.calverex.smart.scene.model.device.StandardSceneInfo;
import com.calverex.smart.scene.model.result.Result;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The home's devices and groups a scene can use: which ones serve as conditions or actions, their
 * functions, lock and face devices and members, and the gateways' standard scene ids.
 */
public interface IDeviceService {
    void getStandardInfo(List<String> meshIds, IResultCallback<List<StandardSceneInfo>> callback);

    void getConditionDeviceDpAllWithStruct(long relationId, String deviceId, IResultCallback<List<ConditionItemDetail>> callback);

    void getStatusConditionDeviceDpAll(String relationId, String deviceId, IResultCallback<List<ConditionItemDetail>> callback);

    /** The functions of a device (groupId null) or of a group (devId null). */
    void getActionFunctionAll(long relationId, String devId, String groupId, IResultCallback<List<ActionDeviceDataPointList>> callback);

    void getConditionDeviceIdAll(long relationId, IResultCallback<List<String>> callback);

    void getStatusConditionDeviceIdAll(long relationId, IResultCallback<List<String>> callback);

    void getActionDeviceIdAll(long relationId, IResultCallback<ActionDeviceGroupId> callback);

    void getLockDeviceIdAll(long relationId, IResultCallback<List<String>> callback);

    void getFaceDeviceIdAll(long relationId, IResultCallback<List<String>> callback);

    void getFaceMemberAll(long relationId, IResultCallback<Result<List<FaceDeviceMember>>> callback);

    /** The device and group ids of each category, as the device lists reported them. */
    Map<String, Set<String>> getCategoryDeviceGroups();
}
