/*
 * Wraps cloud-disk network requests for one device and turns every reply into a message on the
 * shared handler, so callers get results asynchronously rather than as return values. Each public
 * request hands a listener to the CloudDiskBusiness created at construction, and each listener
 * posts a message under that request's own code, with a success or error flag and, where present,
 * a payload. The device bean is looked up once in the constructor and only the storage-URL request
 * reads it. After onDestroy the business object is null, so any later request returns without
 * sending anything.
 */
package com.calverex.smart.ipc.camera.clouddisk.model

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.camera.base.bean.CloudUrlBean
import com.calverex.smart.camera.base.utils.FamilyManagerUtils
import com.calverex.smart.camera.base.utils.MessageUtil
import com.calverex.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean
import com.calverex.smart.ipc.camera.clouddisk.business.CloudDiskBusiness
import com.calverex.smart.sdk.bean.DeviceBean
import java.util.ArrayList
import java.util.Locale

class CameraCloudDiskModel(ctx: Context, handler: SafeHandler, devId: String):
    BaseModel(ctx, handler), ICameraCloudDiskModel {
    /**
     * Nullable so onDestroy can drop it; every call goes through ?., which turns requests after
     * teardown into no-ops.
     */
    private var mCameraClouddiskBusiness: CloudDiskBusiness?
    private var mDevId = devId
    /**
     * Snapshot taken at construction; later changes to the device in the SDK cache are not seen
     * here.
     */
    private var mDeviceBean:DeviceBean? = null
    /**
     * Sent as the type argument of the service-status query.
     */
    val NVR_TYPE = "nvrStor"

    init {
        mCameraClouddiskBusiness = CloudDiskBusiness()
        mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId)
    }

    override fun getCloudStorageUrl() {
        mCameraClouddiskBusiness?.getCloudStorageUrl(object : Business.ResultListener<ArrayList<CloudUrlBean>> {
            override fun onFailure(businessResponse: BusinessResponse?, cloudUrlBeans: ArrayList<CloudUrlBean>?, s: String?) {
                this@CameraCloudDiskModel.mHandler.sendMessage(MessageUtil.getMessage(30001, 1))
            }

            // A null list sends no message at all, so the caller gets no reply in that case.
            override fun onSuccess(businessResponse: BusinessResponse?, cloudUrlBeans: ArrayList<CloudUrlBean>?, param: String?) {
                cloudUrlBeans?.let {
                    var ipcUrl = ""
                    // Only the first entry keyed "ipc" is used. With no such entry ipcUrl stays
                    // empty and, when the device bean exists, the sent URL is just the query
                    // string.
                    for (cloudUrlBean in it) {
                        if ("ipc" == cloudUrlBean.key) {
                            ipcUrl = "https://" + cloudUrlBean.appDomain
                            break
                        }
                    }
                    // second message arg: 0 on success, 1 on error
                    if (mDeviceBean != null) {
                        ipcUrl += ("?instanceId=${mDeviceBean?.uuid}"
                                + "&deviceId=${mDeviceBean?.devId}"
                                + "&lang=" + Locale.getDefault().language
                                + "&homeId=" + FamilyManagerUtils.getCurrentHomeId())

                        this@CameraCloudDiskModel.mHandler.sendMessage(MessageUtil.getMessage(30001, 0, ipcUrl))
                    } else {
                        this@CameraCloudDiskModel.mHandler.sendMessage(MessageUtil.getMessage(30001, 1))
                    }
                }
            }
        })
    }

    override fun getCloudDiskProperty() {
        mCameraClouddiskBusiness?.getCloudDiskProperty(mDevId, object  : Business.ResultListener<JSONObject> {
            override fun onSuccess(businessResponse: BusinessResponse?, result: JSONObject?, param: String?) {
                // The raw JSON is forwarded unparsed, and a null result is still posted as a
                // success.
                this@CameraCloudDiskModel.mHandler.sendMessage(MessageUtil.getMessage(30004, 0, result))
            }

            override fun onFailure(businessResponse: BusinessResponse?, result: JSONObject?, param: String?) {
                this@CameraCloudDiskModel.mHandler.sendMessage(MessageUtil.getMessage(30004, 1))
            }
        })
    }

    override fun getCloudDiskCapacity() {
        mCameraClouddiskBusiness?.getCloudDiskCapacity(mDevId, object : Business.ResultListener<JSONObject> {
            override fun onSuccess(businessResponse: BusinessResponse?, result: JSONObject?, param: String?) {
                this@CameraCloudDiskModel.mHandler.sendMessage(MessageUtil.getMessage(30003, 0, result))
            }

            override fun onFailure(businessResponse: BusinessResponse?, result: JSONObject?, param: String?) {
                this@CameraCloudDiskModel.mHandler.sendMessage(MessageUtil.getMessage(30003, 1))
            }
        })
    }

    override fun getCloudDiskServiceStatus() {
        mCameraClouddiskBusiness?.queryCloudStorageServiced(mDevId, NVR_TYPE, object : Business.ResultListener<JSONObject> {

            override fun onSuccess(businessResponse: BusinessResponse?, result: JSONObject?, param: String?) {
                // The try means an exception thrown while reading the field or posting is reported
                // as an error rather than escaping the callback.
                try {
                    var serveStatus: String? = null
                    result?.let {
                        // A null result leaves serveStatus null, which is then posted as a
                        // success.
                        serveStatus = it.getString("ServedStatus")
                    }
                    this@CameraCloudDiskModel.mHandler.sendMessage(MessageUtil.getMessage(30002, 0, serveStatus))
                } catch (e: Exception) {
                    this@CameraCloudDiskModel.mHandler.sendMessage(MessageUtil.getMessage(30002, 1))
                }
            }

            override fun onFailure(businessResponse: BusinessResponse?, result: JSONObject?, param: String?) {
                this@CameraCloudDiskModel.mHandler.sendMessage(MessageUtil.getMessage(30002, 1))
            }
        })
    }

    override fun setCloudDiskProperty(diskSubIdPropertyBean: DiskSubIdPropertyBean, openStatus: Boolean) {
        mCameraClouddiskBusiness?.setCloudDiskChildSatus(mDevId, diskSubIdPropertyBean.nodeId, openStatus, object : Business.ResultListener<JSONObject> {
            override fun onSuccess(businessResponse: BusinessResponse?, result: JSONObject?, param: String?) {
                // The bean is changed in place only on success, so whoever holds it sees the new
                // switch state.
                diskSubIdPropertyBean.openStatus = openStatus
                var errorCode: String? = null
                if (result != null) {
                    // The returned errorCode, or null, is stored on the bean so receivers can
                    // check it even though the message flag is success.
                    errorCode = result.getString("errorCode")
                }
                diskSubIdPropertyBean.errorLocalCode = errorCode
                this@CameraCloudDiskModel.mHandler.sendMessage(MessageUtil.getMessage(30005, 0, diskSubIdPropertyBean))
            }

            override fun onFailure(businessResponse: BusinessResponse?, result: JSONObject?, param: String?) {
                // The unchanged bean is sent back so the receiver knows which node failed.
                this@CameraCloudDiskModel.mHandler.sendMessage(MessageUtil.getMessage(30005, 1, diskSubIdPropertyBean ))
            }
        })
    }

    override fun onDestroy() {
        // Let the business object clean up before the reference is cleared.
        mCameraClouddiskBusiness?.onDestroy()
        mCameraClouddiskBusiness = null
    }
}
