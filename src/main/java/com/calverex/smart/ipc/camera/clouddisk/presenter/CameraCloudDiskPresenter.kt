/*
 * Presenter for the cloud disk detail screen. Construction creates the model with the base handler
 * and requests the service status, and every reply arrives in handleMessage keyed by code. A 30002
 * reply with "activated" chains two more requests, capacity and property, whose JSON results
 * (30003, 30004) are converted to beans and shown. Setting a sub-device property replies with
 * 30005, carrying the same bean back to the view with a success flag. A storage URL reply (30001)
 * opens a hybrid page or shows a toast.
 */
package com.calverex.smart.ipc.camera.clouddisk.presenter

import android.content.Context
import android.os.Message
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.camera.base.utils.UrlRouterUtils
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.utils.CameraTimeUtil
import com.calverex.smart.ipc.camera.clouddisk.bean.DiskCapacityBean
import com.calverex.smart.ipc.camera.clouddisk.bean.DiskPropertyBean
import com.calverex.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean
import com.calverex.smart.ipc.camera.clouddisk.model.CameraCloudDiskModel
import com.calverex.smart.ipc.camera.clouddisk.model.ICameraCloudDiskModel
import com.calverex.smart.ipc.camera.clouddisk.view.ICameraCloudDiskView
import com.calverex.smart.ipc.camera.ui.R

class CameraCloudDiskPresenter(
    context: Context?,
    devId: String,
    view: ICameraCloudDiskView
) : BasePresenter(context) {
    private val mContext: Context
    private val mModel: ICameraCloudDiskModel
    private val mView: ICameraCloudDiskView
    fun gotoCloudStorage() {
        mModel.getCloudStorageUrl()
    }

    fun getCloudDiskProperty() {
        mModel.getCloudDiskProperty()
    }

    fun getCloudDiskCapacity() {
        mModel.getCloudDiskCapacity()
    }

    /**
     * The model takes its arguments in the reverse order: property first, then status.
     */
    fun setCloudDiskProperty(status: Boolean, property: DiskSubIdPropertyBean) {
        mModel.setCloudDiskProperty(property, status)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // cloud storage url result
            30001 -> if (msg.arg1 == 0) {
                val ipcUrl = msg.obj as String
                UrlRouterUtils.gotoCloudHybridActivity(ipcUrl)
            } else {
                CameraToastUtil.showToast(mContext, R.string.thing_add_wifi_id)
            }
            // cloud disk service status result
            30002 -> if (msg.arg1 == 0) {
                // Only the "activated" status fetches capacity and properties, so the expired and
                // unopened views never receive 30003 or 30004 data from this path.
                val status = msg.obj as String
                if ("activated" == status) {
                    mView.showActivationCloudDisk()
                    getCloudDiskCapacity()
                    getCloudDiskProperty()
                } else if ("nonactivated" == status) {
                    mView.showExpiredCloudDisk()
                } else if ("non-existent" == status) {
                    mView.showUnOpenedCloudDisk()
                }
            }
            // capacity result
            30003 -> {
                // The JSON object is serialised back to text and parsed into DiskCapacityBean. Any
                // mapping or formatting failure is only printed, and the view is then left without
                // capacity data.
                val capacity = msg.obj as JSONObject
                try {
                    val capacityBean = JSONObject.parseObject(
                        capacity.toJSONString(),
                        DiskCapacityBean::class.java
                    )
                    val date = CameraTimeUtil.parseDateToString(
                        capacityBean.expireData,
                        "yyyy/MM/dd"
                    )
                    val usedCapacity = capacityBean.usedCapacity
                    val capacityT = capacityBean.capacity
                    val name = capacityBean.serviceName
                    mView.showActivationCloudDiskCapacity(usedCapacity, capacityT, name, date)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // property result
            30004 -> {
                val propertyJson = msg.obj as JSONObject
                try {
                    val propertyBean = JSONObject.parseObject(
                        propertyJson.toJSONString(),
                        DiskPropertyBean::class.java
                    )
                    // The device counts are converted to strings because the view receives them as
                    // text.
                    val usedDeviceCount = propertyBean.usedDeviceCount.toString()
                    val totalDeviceCount = propertyBean.deviceCount.toString()
                    val propertyList = propertyBean.propertyList
                    mView.showActivationCloudDiskProperty(
                        usedDeviceCount,
                        totalDeviceCount,
                        propertyList
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // set property result
            30005 -> {
                // obj is read before arg1 is checked, so a failure reply must also carry the bean;
                // arg1 of 0 reports success to the view.
                val bean = msg.obj as DiskSubIdPropertyBean
                if (msg.arg1 == 0) {
                    mView.setDiskStatus(true, bean)
                } else {
                    mView.setDiskStatus(false, bean)
                }
            }
            else -> {}
        }
        return super.handleMessage(msg)
    }

    init {
        mContext = context!!
        mView = view
        mModel = CameraCloudDiskModel(context, mHandler, devId)
        // Construction starts the status request that drives the whole chain above.
        mModel.getCloudDiskServiceStatus()
    }
}
