package com.calverex.smart.scene.home.invalid

import android.app.Activity
import com.calverex.smart.scene.business.extensions.validateGeoFencing
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.model.NormalScene

// What a tap on an invalid scene does once the admin check passes (as the invalid scene sheet does it).

/** Opens the manual scene's detail page. */
internal fun manualDetailAction(activity: Activity, normalScene: NormalScene): () -> Unit = {
    MicroServiceUtil.getConstructService()?.launchSceneDetailActivity(activity, normalScene.id)
}

/** Opens the automation's detail page when its geofence conditions can be edited here. */
internal fun automationDetailAction(scene: NormalScene, activity: Activity, sceneId: String): () -> Unit = {
    if (scene.conditions.validateGeoFencing(activity)) {
        MicroServiceUtil.getConstructService()?.launchSceneDetailActivity(activity, sceneId)
    }
}
