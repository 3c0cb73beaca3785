/*
 * Wraps four cloud-disk server calls. Each builds an ApiParams with an API name and version, fills
 * it with post fields, and hands it to the inherited asyncRequest with JSONObject as the reply
 * type. The methods return nothing, so results and failures reach callers only through the given
 * listener.
 */
package com.calverex.smart.ipc.camera.clouddisk.business;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.base.business.HBusiness;

public class CloudDiskBusiness extends HBusiness {
    private static final String API_CLOUD_DISK_CHILD_STATUS_SET = "thing.m.cloud.disk.status.set";
    private static final String API_CLOUD_DISK_CAPACITY_GET = "thing.m.cloud.disk.capacity.get";
    private static final String API_CLOUD_DISK_PROPERTY_GET = "thing.m.cloud.disk.property.get";
    /**
     * Unlike the three disk APIs, which use version 1.0, this one is requested as version 2.0.
     */
    private static final String API_CLOUD_DISK_SERVICED = "thing.m.ipc.serve.status.get";


    public void getCloudDiskCapacity(String deviceId, Business.ResultListener<JSONObject> resultListener) {
        ApiParams urlBuilder = new ApiParams(API_CLOUD_DISK_CAPACITY_GET, "1.0");
        // The device id is the only input; the same single-field request shape is used for the
        // property query below.
        urlBuilder.putPostData("devId", deviceId);
        asyncRequest(urlBuilder, JSONObject.class, resultListener);
    }

    public void getCloudDiskProperty(String deviceId, Business.ResultListener<JSONObject> resultListener) {
        ApiParams urlBuilder = new ApiParams(API_CLOUD_DISK_PROPERTY_GET, "1.0");
        urlBuilder.putPostData("devId", deviceId);
        asyncRequest(urlBuilder, JSONObject.class, resultListener);
    }

    /**
     * Switches one child node of the disk on or off; nodeId picks the node and status is sent as
     * the boolean field openStatus.
     */
    public void setCloudDiskChildSatus(String deviceId, String nodeId, boolean status, Business.ResultListener<JSONObject> resultListener) {
        ApiParams urlBuilder = new ApiParams(API_CLOUD_DISK_CHILD_STATUS_SET, "1.0");
        urlBuilder.putPostData("devId", deviceId);
        urlBuilder.putPostData("nodeId", nodeId);
        urlBuilder.putPostData("openStatus", status);
        asyncRequest(urlBuilder, JSONObject.class, resultListener);
    }

    /**
     * type is forwarded unchanged as a post field.
     */
    public void queryCloudStorageServiced(String devId, String type, Business.ResultListener<JSONObject> resultListener) {
        ApiParams urlBuilder = new ApiParams(API_CLOUD_DISK_SERVICED, "2.0");
        // Only this request is marked as needing a session.
        urlBuilder.setSessionRequire(true);
        urlBuilder.putPostData("devId", devId);
        urlBuilder.putPostData("type", type);
        asyncRequest(urlBuilder, JSONObject.class, resultListener);
    }
}
