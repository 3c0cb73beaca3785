package com.calverex.smart.scene.model.constant

/**
 * When a geofence condition holds: on arriving, on leaving, while inside, while outside.
 */
enum class GeofencingType(val type: String) {
    GEOFENCING_TYPE_ENTER("enter"),
    GEOFENCING_TYPE_EXIT("exit"),
    GEOFENCING_TYPE_INSIDE("inside"),
    GEOFENCING_TYPE_OUTSIDE("outside")
}
