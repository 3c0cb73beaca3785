package com.calverex.smart.scene.model.ext

/**
 * A guide banner of the scene page: its picture and its text.
 */
class GuideBanner {
    var id: String? = null
    var iconUrl: String? = null
    var context: String? = null
}
