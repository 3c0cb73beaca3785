package com.calverex.smart.scene.model.ext

/**
 * Where a recommended product can be bought (public shop).
 */
class PublicProductUrl {
    var url: String? = null
}
