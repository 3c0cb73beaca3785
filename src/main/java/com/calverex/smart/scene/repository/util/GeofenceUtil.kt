/*
 * Drives geofences through the scene service's ext service. Add and remove act only on the first
 * condition whose entityType is 10, and do nothing when the list is null or has no such condition.
 */
package com.calverex.smart.scene.repository.util

import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.model.condition.SceneCondition

/**
 * 围栏相关
 */
object GeofenceUtil {

    fun switchGeofence(conditions: List<SceneCondition>?, sceneService: ISceneService, enable: Boolean) {
        // entity type 10: geofence condition
        val condition = conditions?.firstOrNull { it.entityType == 10 }
        condition?.let {
            if (enable) {
                sceneService.extService().addGeofence(condition)
            } else {
                // When disabling, a null entityId is passed as an empty string.
                sceneService.extService().removeGeofence(condition.entityId ?: "")
            }
        }
    }

    fun removeGeofence(conditions: List<SceneCondition>?, sceneService: ISceneService) {
        // entity type 10: geofence condition
        val condition = conditions?.firstOrNull { it.entityType == 10 }
        condition?.let {
            // Unlike switchGeofence, the entityId is passed as it is, possibly null.
            sceneService.extService().removeGeofence(condition.entityId)
        }
    }

    fun resetGeofence(sceneService: ISceneService) {
        sceneService.extService().resetGeofence()
    }

}
