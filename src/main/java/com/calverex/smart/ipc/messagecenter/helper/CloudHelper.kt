/*
 * Sends the user either to the device's cloud storage screen or to a cloud purchase page. For the
 * purchase page, buyCloudStorage looks up a relation service and a camera business service. It
 * then asks a cloud camera object built for the device for its storage URL config. A successful
 * result is handed unchanged to the cloud web container, and a failure shows a toast instead.
 */
package com.calverex.smart.ipc.messagecenter.helper

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean
import com.calverex.smart.android.common.utils.ThingUtil
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.camera.base.utils.UrlRouterUtils
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panel.api.AbsCameraBizService
import com.calverex.smart.ipc.panel.api.cloud.CameraCloudPanelManager

internal class CloudHelper {

    fun gotoCloudRouter(context: Context, devId: String?, bean: CloudStatusBean?, startTime: Int) {
        // Only a status of exactly 10010 opens the storage screen. A null bean, a null status or
        // any other value goes to the purchase flow.
        if (bean?.status == 10010) {
            UrlRouterUtils.gotoCameraCloudStorageActivity(context, devId, startTime, true)
        } else {
            buyCloudStorage(context, devId)
        }

    }

    fun buyCloudStorage(context: Context, deviceId: String?) {
        val absRelationService =
            MicroServiceManager.getInstance()
                .findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
        val cameraBiz = MicroContext.findServiceByInterface<AbsCameraBizService>(
            AbsCameraBizService::class.java.name
        )
        // If either service is not registered, the method returns without any message to the user.
        if (cameraBiz == null || absRelationService == null) {
            return
        }
        val cloudCamera = cameraBiz.createCloudCameraInside(deviceId)
        // The current group id is turned into a string and passed along with the device id and
        // language to the config request.
        val gid = absRelationService.currentGid.toString() + ""
        cloudCamera.getCloudStorageUrlConfig(
            true, gid, deviceId,
            "", ThingUtil.getLang(context),
            object : Business.ResultListener<JSONObject?> {
                override fun onFailure(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                    // Shows the localized failure text followed by the error code in parentheses.
                    // A null response produces the text "(null)".
                    CameraToastUtil.shortToast(
                        context,
                        context.getString(R.string.fail) + '(' + bizResponse?.getErrorCode() + ')'
                    )
                }

                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                    // The JSON result is passed through as is, with no check that it is non-null.
                    CameraCloudPanelManager.getInstance().jumpToCloudWebContainer(context,bizResult,null)
                }
            })
    }
}
