package com.calverex.smart.scene.condition.geofencing

import androidx.annotation.StringRes
import com.calverex.smart.scene.model.constant.GeofencingType

/** One geofence mode row (arrive, leave, inside, outside): its name and explanation, and whether it is chosen. */
data class GeofencingMode(
    val type: GeofencingType,
    @StringRes val geofencingName: Int,
    @StringRes val geofencingExplain: Int,
    val checked: Boolean,
)
