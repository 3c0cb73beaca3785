/*
 * Each call forwards to one SceneBusiness request and wraps the callback in listener, or in
 * listListener for list results; nothing is cached here. Nullable scene ids become empty strings
 * before the request, and a null callback is passed on to the adapters as it is.
 */
package com.calverex.smart.scene.lib.service

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IActionService
import com.calverex.smart.scene.model.action.LinkLightScene
import com.calverex.smart.scene.model.action.SMSServiceInfo
import com.calverex.smart.scene.model.action.ServiceInfo
import com.calverex.smart.scene.model.action.ServiceLeftTime
import com.calverex.smart.scene.model.action.VoiceServiceInfo
import com.calverex.smart.scene.model.ext.ExtendItem

/**
 * The scene service's action kinds and notification services, from the cloud through the scene
 * business.
 */
object ActionService : IActionService {

    /**
     * This singleton owns the instance, and all of ActionService's requests go through it,
     * separate from the instances the other services hold.
     */
    private val business: SceneBusiness = SceneBusiness()

    override fun getActionsExtendList(relationId: Long, callback: IResultCallback<List<ExtendItem>>?) =
        business.getExtendActions(relationId, listListener(callback))

    override fun getMobileLeftTimes(callback: IResultCallback<ServiceLeftTime>?) =
        business.getMobileLeftTimes(listener(callback))

    override fun getSMSLeftTimes(callback: IResultCallback<ServiceLeftTime>?) =
        business.getSMSLeftTimes(listener(callback))

    override fun getAddServiceAll(callback: IResultCallback<List<ServiceInfo>>?) =
        business.getAddServiceAll(listListener(callback))

    /**
     * A null sceneId is sent as an empty string rather than refused; getSMSInfo below does the
     * same.
     */
    override fun getMobileInfo(sceneId: String?, callback: IResultCallback<VoiceServiceInfo>?) =
        business.getMobileInfo(sceneId.orEmpty(), listener(callback))

    override fun getSMSInfo(sceneId: String?, callback: IResultCallback<SMSServiceInfo>?) =
        business.getSMSInfo(sceneId.orEmpty(), listener(callback))

    override fun getLinkShowLightScene(relationId: Long, callback: IResultCallback<ArrayList<LinkLightScene>>?) =
        business.getLinkShowLightScene(relationId, listListener(callback))

    /**
     * The interface's getSupportSecurity maps to the business's getSceneActionSupportSecurity
     * request.
     */
    override fun getSupportSecurity(callback: IResultCallback<Boolean>?) =
        business.getSceneActionSupportSecurity(listener(callback))
}
