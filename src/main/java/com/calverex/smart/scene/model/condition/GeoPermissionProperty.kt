package com.calverex.smart.scene.model.condition

/**
 * Whether the phone may report its position, and where it is.
 */
class GeoPermissionProperty {
    var hasPositionPermission: Boolean? = null
    var lon: String? = null
    var lat: String? = null
}
