package com.calverex.smart.scene.model.device

/**
 * The home's devices and groups (by id) with their category.
 */
class WholeHouseDeviceGroupIds {
    var deviceIds: Map<String, String>? = null
    var groupIds: Map<Long, String>? = null
    var exts: Map<String, Map<String, String>>? = null
}
