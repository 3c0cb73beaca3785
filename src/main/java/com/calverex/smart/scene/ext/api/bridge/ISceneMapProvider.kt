package com.calverex.smart.scene.ext.api.bridge

import android.app.Activity

/**
 * The host's map page, opened to pick a place: longitude, latitude, city and address come back.
 */
interface ISceneMapProvider {
    fun openMapActivity(activity: Activity, onPicked: (Double, Double, String?, String?) -> Unit)
}
