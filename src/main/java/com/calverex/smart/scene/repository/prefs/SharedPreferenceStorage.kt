/*
 * Exposes scene-screen flags as delegated boolean properties, each backed by its own fixed key, so
 * reading or assigning one hits storage at once through BooleanPreference.
 */
package com.calverex.smart.scene.repository.prefs

import com.calverex.smart.scene.repository.api.PreferenceStorage
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SharedPreferenceStorage @Inject constructor() : PreferenceStorage {

    override var guideShown by BooleanPreference(PREFS_GUIDE_SHOWN, false, true)
    override var geofenceExplainShow by BooleanPreference(PREFS_GEOFENCE_EXPLAIN_SHOW,false,true)
    /**
     * With no third argument this flag lives in the non-global store, unlike the two above.
     */
    override var dashboardRecommendShown by BooleanPreference(PREFS_DASHBOARD_RECOMMEND_SHOWN,false)

    companion object {
        const val PREFS_GUIDE_SHOWN = "sp_key_scene_guide_layer_first_launched"
        const val PREFS_GEOFENCE_EXPLAIN_SHOW = "sp_key_scene_geofence_explain_show"
        const val PREFS_DASHBOARD_RECOMMEND_SHOWN = "scene_never_show"
    }
}
