/*
 * Stores and reads two JSON strings under separate keys through
 * ThingSecurityUserSharePreferenceUtil; each getter passes null as its default, so it returns null
 * when nothing was stored.
 */
package com.calverex.smart.scene.business.util

import com.calverex.smart.android.sec.storage.ThingSecurityUserSharePreferenceUtil

/**
 * The account's cached device recommendations (the last non-empty answers, as JSON), kept in its own settings.
 */
object SharePreferenceUtil {
    private const val KEY_DEVICE_RECOMMEND_SCENE = "scene_device_recommend_scene"
    /**
     * The V1 data has its own key, so writing one form never overwrites the other.
     */
    private const val KEY_DEVICE_RECOMMEND_SCENE_V1 = "scene_device_recommend_scene_v1"

    fun putDeviceRecommendScene(json: String) = ThingSecurityUserSharePreferenceUtil.set(KEY_DEVICE_RECOMMEND_SCENE, json)

    fun getDeviceRecommendScene(): String? =
        ThingSecurityUserSharePreferenceUtil.getString(KEY_DEVICE_RECOMMEND_SCENE, null)

    fun putDeviceRecommendSceneV1(json: String) = ThingSecurityUserSharePreferenceUtil.set(KEY_DEVICE_RECOMMEND_SCENE_V1, json)

    fun getDeviceRecommendSceneV1(): String? =
        ThingSecurityUserSharePreferenceUtil.getString(KEY_DEVICE_RECOMMEND_SCENE_V1, null)
}
