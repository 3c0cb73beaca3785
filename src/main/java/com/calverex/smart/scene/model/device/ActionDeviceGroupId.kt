package com.calverex.smart.scene.model.device

/**
 * The devices and groups of the home that actions can use.
 */
class ActionDeviceGroupId {
    var deviceIds: MutableList<String>? = null
    var groupIds: MutableList<Long>? = null
    var exts: Map<String, Map<String, String>>? = null

    /** The ids the device chooser offers for actions (the devices; groups have a chooser of their own). */
    val optionList: List<String>?
        get() = deviceIds
}
