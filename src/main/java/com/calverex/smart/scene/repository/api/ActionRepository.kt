/*
 * Declares what the action pages read. The security switch and the extra action list are
 * StateFlows, so collectors always get the latest value. The suspend calls return the extra
 * actions, the remaining mobile and SMS counts, all add-on services, a scene's mobile or SMS
 * settings and its linkable lighting scenes. Nullable results allow for nothing being found, and
 * sceneId or relationId may be null.
 */
package com.calverex.smart.scene.repository.api

import com.calverex.smart.scene.model.action.ActionItem
import com.calverex.smart.scene.model.action.LinkLightScene
import com.calverex.smart.scene.model.action.SMSServiceInfo
import com.calverex.smart.scene.model.action.ServiceInfo
import com.calverex.smart.scene.model.action.ServiceLeftTime
import com.calverex.smart.scene.model.action.VoiceServiceInfo
import kotlinx.coroutines.flow.StateFlow

/**
 * The action kinds a scene can add beyond the built-in ones, the notification services and the
 * lighting scenes it can link.
 */
interface ActionRepository {
    fun getSecuritySwitch(): StateFlow<Boolean>

    fun getActionsExtendListFlow(): StateFlow<List<ActionItem>>

    suspend fun getActionsExtendList(): List<ActionItem>

    suspend fun getMobileLeftTimes(): ServiceLeftTime?

    suspend fun getSMSLeftTimes(): ServiceLeftTime?

    suspend fun getAddServiceAll(): List<ServiceInfo>

    suspend fun getMobileInfo(sceneId: String?): VoiceServiceInfo?

    suspend fun getSMSInfo(sceneId: String?): SMSServiceInfo?

    suspend fun getLinkShowLightScene(relationId: Long?): ArrayList<LinkLightScene>?

    suspend fun getSupportSecurity(): Boolean
}
