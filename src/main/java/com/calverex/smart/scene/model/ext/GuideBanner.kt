package com.calverex.smart.scene.model.ext

/**
 * A guide banner: its picture and where it leads.
 */
class GuideBanner {
    var id: String? = null
    var icon: String? = null
    var url: String? = null
}
