/*
 * Sends the NVR's cloud disk service requests through two business objects and reports each answer
 * as a message on the handler it is given. Answers arrive later, through callbacks. For the status
 * request the message has what 30002, carrying the JSON with arg 0, or arg 1 with no object.
 * onDestroy releases both business objects and sets them to null, so any request made after it is
 * skipped.
 */
package com.calverex.smart.ipc.camera.clouddisk.model

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.camera.base.business.HBusiness
import com.calverex.smart.camera.base.utils.MessageUtil
import com.calverex.smart.ipc.camera.clouddisk.business.CloudDiskBusiness
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * The cloud disk service entry of an NVR: the cloud storage page's address (30001, through
 * [CloudStorageUrlCallback]) and the service's state, name and end (30002, the whole answer).
 * The second message argument is 0 on success and 1 on error.
 */
class CameraCloudDiskManagerModel(
    context: Context?,
    val mHandler: SafeHandler,
    private val mDevId: String
) : ICameraCloudDiskManagerModel {
    var mDeviceBean: DeviceBean? = ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(mDevId)
    private var mHBusiness: HBusiness? = HBusiness()
    private var mCloudDiskBusiness: CloudDiskBusiness? = CloudDiskBusiness()

    override fun getCloudStorageUrl(param: String?) {
        // The path param travels inside CloudStorageUrlCallback, which reports the page address.
        mHBusiness?.getCloudStorageUrl(CloudStorageUrlCallback(param, this))
    }

    override fun getCloudDiskServiceStatus() {
        mCloudDiskBusiness?.queryCloudStorageServiced(mDevId, NVR_TYPE, object : Business.ResultListener<JSONObject> {
            override fun onSuccess(businessResponse: BusinessResponse?, result: JSONObject?, apiName: String?) {
                // A success with no body is reported the same way as onFailure, so the handler
                // sees only two outcomes: JSON with 0, or 1 alone.
                if (result == null) {
                    mHandler.sendMessage(MessageUtil.getMessage(30002, 1))
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(30002, 0, result))
                }
            }

            override fun onFailure(businessResponse: BusinessResponse?, result: JSONObject?, apiName: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(30002, 1))
            }
        })
    }

    override fun onDestroy() {
        mHBusiness?.onDestroy()
        mCloudDiskBusiness?.onDestroy()
        // Set to null so that the ?. calls in the request methods do nothing once the model is
        // destroyed.
        mHBusiness = null
        mCloudDiskBusiness = null
    }

    companion object {
        /** The storage type the service is asked about. */
        const val NVR_TYPE = "nvrStor"
    }
}
