package com.calverex.smart.scene.model.ext

/**
 * Where a recommended product can be bought in the public mall, and whether the user may go there.
 */
class PublicProductUrl {
    var url: String? = null
    var jumpUrl: String? = null
    var isAccess: Boolean = false
}
