/*
 * Builds a flat string map that describes a home-screen scene and sends it through
 * AnalysisUtil.eventMap under one of two fixed tracker IDs: one for clicks and one for exposures.
 * Both public methods start from getNormalParams and then add the list position.
 */
package com.calverex.smart.scene.home.service

import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneType

/**
 * 首页埋点上报统计
 */
object HomeAnalysisUtil {
    /**
     * 首页首页智能click事件 Tracker ID
     */
    private const val INTELLIGENT_HOME_CLICK = "thing_x88pyziix0cfmzz5u6k2y4ed8nd08g6t"
    /**
     * 首页首页智能曝光事件 Tracker ID
     */
    private const val HOME_RECOMMEND_EXPOSURE = "thing_1v22ie2lbexcydjbpu1ky6xazrepm5mo"

    /**
     * The position is added as its decimal string, so position 3 becomes "3". The click event then
     * carries scene_id, scene_type, owner_id and position.
     */
    fun homeNormalSceneClick(normalScene: NormalScene, position: Int) {
        val map: MutableMap<String, String> = getNormalParams(normalScene)
        map["position"] = position.toString()
        AnalysisUtil.eventMap(INTELLIGENT_HOME_CLICK, map)
    }

    fun exposeHomeScene(normalScene: NormalScene, position: Int) {
        val map: MutableMap<String, String> = getNormalParams(normalScene)
        map["position"] = position.toString()
        AnalysisUtil.eventMap(HOME_RECOMMEND_EXPOSURE, map)
    }

    /**
     * A new map is created on each call, so each caller can add keys without affecting other
     * events.
     */
    private fun getNormalParams(normalScene: NormalScene): MutableMap<String, String> {
        val map: MutableMap<String, String> = mutableMapOf()
        map["scene_id"] = normalScene.id
        val manualScene = normalScene.sceneType() == SceneType.SCENE_TYPE_MANUAL
        // Only SCENE_TYPE_MANUAL is reported as "1"; every other scene type is reported as "2".
        map["scene_type"] = if (manualScene) "1" else "2"
        map["owner_id"] = normalScene.ownerId.toString()
        return map
    }
}
