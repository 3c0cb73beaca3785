package com.calverex.smart.scene.repository.api

/**
 * The scene pages' one-time flags: guide shown, geofence explanation shown, dashboard
 * recommendation shown.
 */
interface PreferenceStorage {
    var guideShown: Boolean

    var geofenceExplainShow: Boolean

    var dashboardRecommendShown: Boolean
}
