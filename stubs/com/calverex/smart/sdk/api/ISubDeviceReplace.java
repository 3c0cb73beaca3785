// Stand-in for the device SDK's replacement of a gateway's faulty sub-device by another
// (sdk/os/ThingOSDevice's operator makes one; no gateway here replaces sub-devices).
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.device.api.ISubDeviceReplaceCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.SubDevTransferDetail;

import java.util.ArrayList;

public interface ISubDeviceReplace {
    void queryGatewayReplacementCapability(IThingResultCallback<Boolean> callback);

    void fetchReplaceableSubDevices(String devId, IThingResultCallback<ArrayList<String>> callback);

    void subDeviceReplace(String replaceSubDevId, boolean deleteOriginal, long timeout, ISubDeviceReplaceCallback<Long> callback);

    void fetchReplaceTaskOutcome(long jobId, long timeout, ISubDeviceReplaceCallback<SubDevTransferDetail> callback);

    default void onDestroy() {
    }
}
