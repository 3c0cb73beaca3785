/*
 * Turns scene-engine models into the beans this panel module hands on: execution log items,
 * per-action log details, and scenes with a short icon strip. The shared scene plugin supplies the
 * log and base services, and the current home id comes from the family service. The converters
 * only copy fields; the icon strip reads device and group icons at the moment it is built. For
 * icons it first tries a live device or group icon, then the icon fields carried by the condition
 * or action, and finally the default URL, and it always pairs the URL with a local drawable.
 */
package com.calverex.smart.rnplugin.trctscenepanelmanager.utils

import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingGroupPlugin
import com.calverex.smart.rnplugin.trctscenepanelmanager.R
import com.calverex.smart.rnplugin.trctscenepanelmanager.SceneAndAutoBean
import com.calverex.smart.rnplugin.trctscenepanelmanager.bean.SceneLog
import com.calverex.smart.rnplugin.trctscenepanelmanager.bean.SceneLogDetailBean
import com.calverex.smart.scene.api.IThingNewScenePlugin
import com.calverex.smart.scene.api.service.IBaseService
import com.calverex.smart.scene.api.service.ILogService
import com.calverex.smart.scene.business.extensions.cloudIcon
import com.calverex.smart.scene.business.extensions.localIcon
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.ExecuteLogItem
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * All members sit in the companion object, so callers use them as static helpers and never create
 * an instance.
 */
class ScenePanelUtils {
    companion object {

        /**
         * Looked up once, when the companion object is first used. Both service getters below
         * depend on it.
         */
        private val scenePlugin = PluginManager.service<IThingNewScenePlugin>(IThingNewScenePlugin::class.java)

        /**
         * Read again on every access, so it follows home switches. The value is 0 when no family
         * service is registered or it reports no current home.
         */
        val homeId: Long
            get() {
                val familyService: AbsFamilyService? = MicroContext.serviceManager
                    .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
                return familyService?.currentHomeId ?: 0L
            }

        /**
         * Each call goes through the plugin's scene service instance, so callers may keep the
         * returned service or fetch it again.
         */
        fun getSceneLogService(): ILogService {
            return scenePlugin.sceneServiceInstance().logService()
        }

        fun getSceneBaseService() : IBaseService {
            return scenePlugin.sceneServiceInstance().baseService()
        }

        /**
         * Copies the fields one to one. The scene type is stored as its raw type value rather than
         * the model object.
         */
        fun convertToSceneLog(executeLogItem: ExecuteLogItem): SceneLog {
            val sceneLog = SceneLog()
            sceneLog.eventId = executeLogItem.eventId
            sceneLog.ruleId = executeLogItem.ruleId
            sceneLog.ruleName = executeLogItem.ruleName
            sceneLog.ownerId = executeLogItem.ownerId
            sceneLog.uid = executeLogItem.uid
            sceneLog.execResult = executeLogItem.execResult
            sceneLog.execResultMsg = executeLogItem.execResultMsg
            sceneLog.failureCode = executeLogItem.failureCode
            sceneLog.failureCause = executeLogItem.failureCause
            sceneLog.execTime = executeLogItem.execTime
            // Reads `.type` from the item's scene type, so a null scene type would throw here.
            sceneLog.sceneType = executeLogItem.sceneType.type
            return sceneLog
        }

        /**
         * Copies an action's execution detail, including its nested per-step entries, into the
         * bean that is handed on.
         */
        fun convertToSceneLogDetailBean(logDetail: ExecuteLogDetail) : SceneLogDetailBean {
            val logDetailBean = SceneLogDetailBean()
            logDetailBean.actionId = logDetail.actionId
            logDetailBean.actionEntityId = logDetail.actionEntityId
            logDetailBean.actionEntityName = logDetail.actionEntityName
            logDetailBean.actionExecutor = logDetail.actionExecutor
            logDetailBean.actionEntityUrl = logDetail.actionEntityUrl
            // Both a null executeTime (from `!!`) and a value that cannot be converted throw into
            // this catch, and either case stores 0. Readers therefore cannot tell a missing time
            // from epoch zero.
            try {
                logDetailBean.executeTime = logDetail.executeTime!!.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
                logDetailBean.executeTime = 0L
            }
            logDetailBean.errorCode = logDetail.errorCode
            logDetailBean.execStatus = logDetail.execStatus.value
            logDetailBean.errorMsg = logDetail.errorMsg
            // A null or empty detail list is not copied, so the bean keeps whatever default its
            // own field has.
            if (logDetail.detail != null && logDetail.detail!!.size > 0) {
                val detailList = ArrayList<SceneLogDetailBean.Detail>()
                for (logInfo in logDetail.detail) {
                    val detail = SceneLogDetailBean.Detail()
                    detail.detailId = logInfo.detailId
                    detail.detailName = logInfo.detailName
                    detail.status = logInfo.status
                    detail.code = logInfo.code
                    detail.msg = logInfo.msg
                    detail.icon = logInfo.icon
                    detailList.add(detail)
                }
                logDetailBean.detail = detailList
            }
            return logDetailBean
        }

        /**
         * The icon strip is computed here, once for each conversion, so every converted scene
         * triggers device and group lookups.
         */
        fun convertToSceneAndAuto(sceneBean: NormalScene) : SceneAndAutoBean {
            val sceneAndAutoBean = SceneAndAutoBean();
            sceneAndAutoBean.id = sceneBean.getId()
            sceneAndAutoBean.name = sceneBean.getName()
            sceneAndAutoBean.displayColor = sceneBean.getDisplayColor()
            sceneAndAutoBean.displayIcon = sceneBean.getCoverIcon()
            sceneAndAutoBean.sceneIcons = getSmartSceneIcons(sceneBean)
            sceneAndAutoBean.isEnabled = sceneBean.isEnabled()
            return sceneAndAutoBean
        }

        /**
         * Builds at most four icons for a scene, in this layout: every condition, then one arrow,
         * then the actions. Slot count is conditions plus actions plus one for the arrow, capped
         * at maxSize.
         */
        private fun getSmartSceneIcons(smartSceneBean: NormalScene) : List<SceneIcon> {
            val maxSize = 4
            val sceneIcons = ArrayList<SceneIcon>()
            var size = 0

            val conditions: List<SceneCondition>? = smartSceneBean.getConditions()
            val actions: List<SceneAction>? = smartSceneBean.getActions()

            if (conditions != null) {
                size += conditions.size
            }
            if (actions != null) {
                size += actions.size
            }

            // Adds the slot for the arrow. The arrow is present even when the scene has no
            // conditions or no actions.
            size += 1
            // Example: 2 conditions and 3 actions give 6, capped to 4. That yields two condition
            // icons at positions 0 and 1, the arrow at 2, and the first action at 3. Any later
            // actions are dropped.
            if (size > maxSize) size = maxSize

            // Each position picks exactly one branch. Positions below the condition count are
            // conditions, the position equal to the condition count (0 when there are none) is the
            // arrow, and every later position is an action.
            for (position in 0 until size) {
                if (conditions != null && !conditions.isEmpty() && position < conditions.size) {
                    // A null entry in the list ends the whole strip early and returns the icons
                    // gathered so far. No later condition, arrow or action is added.
                    val sceneCondition = conditions[position] ?: return sceneIcons
                    val sceneIcon = SceneIcon()
                    sceneCondition.cloudIcon
                    sceneCondition.localIcon
                    // For device-backed entity types the icon comes from the live device when it
                    // exists. Timer and location types use the default URL. Any other type prefers
                    // its own iconUrl, then productPic, then the default.
                    val imageUrl : String? = when {
                        sceneCondition.entityType == 1 || sceneCondition.entityType == 11 || sceneCondition.entityType == 9 || sceneCondition.entityType == 13 || sceneCondition.entityType == 7 -> {
                            // The device plugin is resolved again for every condition. When it is
                            // missing, the default URL is used instead of the cached device.
                            val deviceService = PluginManager.service<IThingDevicePlugin>(IThingDevicePlugin::class.java)
                            if (deviceService != null) {
                                val dev = deviceService.thingSmartDeviceInstance.getDev(sceneCondition.entityId)
                                getDeviceImageUrl(sceneCondition, dev)
                            } else {
                                sceneCondition.defaultIconUrl
                            }
                        }
                        // 定时
                        sceneCondition.entityType == 6 -> {
                            sceneCondition.defaultIconUrl
                        }
                        // 地址
                        sceneCondition.entityType == 10 -> {
                            sceneCondition.defaultIconUrl
                        }
                        else -> {
                            when {
                                !TextUtils.isEmpty(sceneCondition.iconUrl) -> sceneCondition.iconUrl
                                !TextUtils.isEmpty(sceneCondition.productPic) -> sceneCondition.productPic
                                else -> sceneCondition.defaultIconUrl
                            }
                        }
                    }

                    // The drawable is chosen from the same entity-type groups as the URL, but
                    // independently of it. It goes with the URL and is not used in its place.
                    val localResId : Int = when {
                        sceneCondition.entityType == 1 || sceneCondition.entityType == 11 || sceneCondition.entityType == 9 || sceneCondition.entityType == 13 || sceneCondition.entityType == 7 -> { R.drawable.scene_control_device }
                        sceneCondition.entityType == 6 -> { R.drawable.scene_timer }
                        sceneCondition.entityType == 10 -> { R.drawable.scene_geofence_location }
                        else -> {
                            R.drawable.scene_control_device
                        }
                    }

                    sceneIcon.type = "condition";
                    sceneIcon.url = imageUrl;
                    sceneIcon.localResId = localResId;
                    sceneIcon.defaultIconName = "scene_control_device";
                    // Marks the icon as removed from the condition's device-deleted flag. The
                    // remove icon name is set alongside.
                    sceneIcon.setIsRemoved(sceneCondition.isDevDelMark());
                    sceneIcon.removeIconName = "scene_device_remove_status_icon";
                    sceneIcons.add(sceneIcon);
                } else if ((conditions == null || conditions.isEmpty()) && position == 0 || conditions != null && !conditions.isEmpty() && position == conditions.size) {
                    // The arrow carries the scene's own arrow URL and is never marked as removed.
                    val sceneIcon = SceneIcon("arrow", smartSceneBean.getArrowIconUrl(), false, "", "", 0)
                    sceneIcons.add(sceneIcon)
                } else if (actions != null && !actions.isEmpty()) {
                    // Position minus the condition count minus one for the arrow. Example: 1
                    // condition at position 3 gives action index 1. Since position < size ≤
                    // conditions + actions + 1, the index stays below the action count.
                    val sceneTask = actions[position
                            - (if (conditions != null && !conditions.isEmpty()) conditions.size else 0)
                            - 1] as SceneAction
                    val sceneIcon = SceneIcon()
                    sceneTask.cloudIcon
                    sceneTask.localIcon
                    val imageUrl = when {
                        TextUtils.equals("dpIssue", sceneTask.actionExecutor)
                        || TextUtils.equals("toggle", sceneTask.actionExecutor)
                        || TextUtils.equals("dpStep", sceneTask.actionExecutor)
                        || TextUtils.equals("irIssue", sceneTask.actionExecutor)
                        || TextUtils.equals("deviceGroupDpIssue", sceneTask.actionExecutor)
                        || TextUtils.equals("irIssueVii", sceneTask.actionExecutor) -> {

                            // Both plugins are resolved for every device-style action, even though
                            // only one of them is used for any given executor.
                            val deviceService = PluginManager.service<IThingDevicePlugin>(IThingDevicePlugin::class.java)
                            val groupPlugin = PluginManager.service<IThingGroupPlugin>(IThingGroupPlugin::class.java)

                            // Group actions look up the group cache by the entity id parsed as a
                            // Long. A non-numeric id or a failing lookup falls back to the default
                            // URL through the catch.
                            if (sceneTask.actionExecutor == "deviceGroupDpIssue") {
                                if (groupPlugin != null) {
                                    try {
                                        val groupBean =
                                            groupPlugin.groupCacheInstance.getGroupBean(sceneTask.entityId.toLong())
                                        getGroupImageUrl(sceneTask, groupBean)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        sceneTask.defaultIconUrl
                                    }
                                } else {
                                    sceneTask.defaultIconUrl
                                }
                            } else {
                                // Every other device-style executor resolves the entity id as a
                                // device. A device that is not found still yields a URL through
                                // the fallbacks in getDeviceActionImageUrl.
                                if (deviceService != null) {
                                    val dev = deviceService.thingSmartDeviceInstance.getDev(sceneTask.entityId)
                                    getDeviceActionImageUrl(sceneTask, dev)
                                } else {
                                    sceneTask.defaultIconUrl
                                }
                            }
                        }
                        // Any executor starting with "rule" lands here. Both branches return the
                        // default URL, so only the drawable below distinguishes ruleTrigger.
                        !TextUtils.isEmpty(sceneTask.actionExecutor) && sceneTask.actionExecutor.startsWith("rule") -> {
                            if (TextUtils.equals("ruleTrigger", sceneTask.actionExecutor)) {
                                sceneTask.defaultIconUrl
                            } else {
                                sceneTask.defaultIconUrl
                            }
                        }
                        TextUtils.equals("appPushTrigger", sceneTask.actionExecutor) -> {
                            sceneTask.defaultIconUrl;
                        }
                        TextUtils.equals("mobileVoiceSend", sceneTask.actionExecutor) -> {
                            sceneTask.defaultIconUrl;
                        }
                        TextUtils.equals("smsSend", sceneTask.actionExecutor) -> {
                            sceneTask.defaultIconUrl;
                        }
                        TextUtils.equals("delay", sceneTask.actionExecutor) -> {
                            sceneTask.defaultIconUrl;
                        }
                        else -> {
                            sceneTask.defaultIconUrl;
                        }
                    }

                    // The URL checks are repeated in the same order. Device-style executors get
                    // the device drawable, and each named executor gets its own drawable.
                    val localResId = when {
                        TextUtils.equals("dpIssue", sceneTask.actionExecutor)
                        || TextUtils.equals("toggle", sceneTask.actionExecutor)
                        || TextUtils.equals("dpStep", sceneTask.actionExecutor)
                        || TextUtils.equals("irIssue", sceneTask.actionExecutor)
                        || TextUtils.equals("deviceGroupDpIssue", sceneTask.actionExecutor)
                        || TextUtils.equals("irIssueVii", sceneTask.actionExecutor) -> {
                            R.drawable.scene_control_device
                        }
                        // ruleTrigger maps to the manual-scene drawable. Any other "rule…"
                        // executor maps to the smart-scene drawable.
                        !TextUtils.isEmpty(sceneTask.actionExecutor) && sceneTask.actionExecutor.startsWith("rule") -> {
                            if (TextUtils.equals("ruleTrigger", sceneTask.actionExecutor)) {
                                R.drawable.scene_manual
                            } else {
                                R.drawable.scene_smart
                            }
                        }
                        TextUtils.equals("appPushTrigger", sceneTask.actionExecutor) -> {
                            R.drawable.scene_action_message
                        }
                        TextUtils.equals("mobileVoiceSend", sceneTask.actionExecutor) -> {
                            R.drawable.scene_action_phone
                        }
                        TextUtils.equals("smsSend", sceneTask.actionExecutor) -> {
                            R.drawable.scene_action_sms
                        }
                        TextUtils.equals("delay", sceneTask.actionExecutor) -> {
                            R.drawable.scene_delay
                        }
                        else -> {
                            R.drawable.scene_control_device
                        }
                    }

                    sceneIcon.type = "action"
                    sceneIcon.url = imageUrl
                    sceneIcon.localResId = localResId
                    sceneIcon.defaultIconName = "scene_control_device"
                    // A set device-deleted flag marks the action icon as removed, even when a URL
                    // was found for it.
                    sceneIcon.setIsRemoved(sceneTask.isDevDelMark)
                    sceneIcon.removeIconName = "scene_device_remove_status_icon"
                    sceneIcons.add(sceneIcon)
                }
            }
            return sceneIcons
        }

        /**
         * Priority is live device icon, then productPic, then deleteDevIcon, then the default. A
         * found device's iconUrl is returned even when it is empty.
         */
        private fun getDeviceImageUrl(sceneCondition: SceneCondition, dev: DeviceBean?) : String? {
            return if (dev != null) {
                dev.iconUrl
            } else if (!TextUtils.isEmpty(sceneCondition.productPic)) {
                sceneCondition.productPic
            } else if (!TextUtils.isEmpty(sceneCondition.deleteDevIcon)) {
                sceneCondition.deleteDevIcon
            } else {
                sceneCondition.defaultIconUrl
            }
        }

        // 设备类场景
        private fun getDeviceActionImageUrl(sceneTask: SceneAction, dev: DeviceBean?) : String? {
            // Follows the same priority as getDeviceImageUrl, but reads the fields from the
            // action.
            return if (dev != null) {
                dev.iconUrl
            } else if (!TextUtils.isEmpty(sceneTask.productPic)) {
                sceneTask.productPic
            } else if (!TextUtils.isEmpty(sceneTask.deleteDevIcon)) {
                sceneTask.deleteDevIcon
            } else {
                sceneTask.defaultIconUrl
            }
        }

        // 组类场景
        private fun getGroupImageUrl(sceneTask: SceneAction, groupBean: GroupBean?) : String? {
            // Priority is the group's own icon, then the first member device's icon. A group
            // missing from the cache falls back to deleteDevIcon. An empty result at the end falls
            // back to defaultIconUrl.
            var imageUrl: String? = ""
            if (groupBean != null) {
                if (!TextUtils.isEmpty(groupBean.iconUrl)) {
                    imageUrl = groupBean.iconUrl
                } else {
                    val deviceBeanList = groupBean.deviceBeans
                    // A group that has no icon and no member devices leaves the empty string in
                    // place, which the check at the end replaces with the default URL.
                    if (deviceBeanList != null && deviceBeanList.size > 0) {
                        val dev = deviceBeanList[0]
                        if (TextUtils.isEmpty(groupBean.iconUrl)) {
                            imageUrl = dev.iconUrl
                        }
                    }
                }
            } else {
                imageUrl = sceneTask.deleteDevIcon
            }
            // This catches both a member device or deleted icon that is empty and a group with no
            // usable icon. This is why the result is rarely empty unless defaultIconUrl is empty
            // too.
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = sceneTask.defaultIconUrl
            }
            return imageUrl
        }
    }


}
