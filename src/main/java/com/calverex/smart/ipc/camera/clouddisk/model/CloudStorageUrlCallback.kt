/*
 * Builds the cloud-storage web URL for the device held by a CameraCloudDiskManagerModel and posts
 * it on that owner's handler. Unlike the inline listener in CameraCloudDiskModel, it can append an
 * extra path segment before the device query. The owner's device bean and handler are read each
 * time a reply arrives, not when the callback is created.
 */
package com.calverex.smart.ipc.camera.clouddisk.model

import android.text.TextUtils
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.camera.base.bean.CloudUrlBean
import com.calverex.smart.camera.base.utils.FamilyManagerUtils
import com.calverex.smart.camera.base.utils.MessageUtil
import java.util.ArrayList
import java.util.Locale

/**
 * param is an optional path segment; null or empty adds no path.
 */
class CloudStorageUrlCallback(private val param: String?,
                              private val owner: CameraCloudDiskManagerModel) : Business.ResultListener<ArrayList<CloudUrlBean>?> {

    override fun onSuccess(businessResponse: BusinessResponse?, cloudUrlBeans: ArrayList<CloudUrlBean>?, s: String?) {
        // A null list posts no message.
        cloudUrlBeans?.let {
            var ipcUrl = ""
            for (cloudUrlBean in it) {
                if ("ipc" == cloudUrlBean.key) {
                    ipcUrl = "https://" + cloudUrlBean.appDomain
                    break
                }
            }
            if (!TextUtils.isEmpty(param)) {
                // Adds a slash only when missing, so a domain that already ends in "/" doesn't get
                // a double slash.
                if (!ipcUrl.endsWith("/")) {
                    ipcUrl += "/"
                }
                ipcUrl += param
            }

            // second message arg: 0 on success, 1 on error
            if (owner.mDeviceBean != null) {
                ipcUrl += ("?instanceId=" + owner.mDeviceBean?.uuid
                        + "&deviceId=" + owner.mDeviceBean?.devId
                        + "&lang=" + Locale.getDefault().language
                        + "&homeId=" + FamilyManagerUtils.getCurrentHomeId())
                owner.mHandler.sendMessage(MessageUtil.getMessage(30001, 0, ipcUrl))
            } else {
                owner.mHandler.sendMessage(MessageUtil.getMessage(30001, 1))
            }
        }
    }

    override fun onFailure(businessResponse: BusinessResponse?, cloudUrlBeans: ArrayList<CloudUrlBean>?, s: String?) {
        owner.mHandler.sendMessage(MessageUtil.getMessage(30001, 1))

    }
}
