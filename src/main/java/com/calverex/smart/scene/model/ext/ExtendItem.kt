package com.calverex.smart.scene.model.ext

/**
 * An extra condition or action kind the cloud offers.
 */
class ExtendItem {
    var code: String? = null
    var name: String? = null
    var icon: String? = null
    var url: String? = null
}
