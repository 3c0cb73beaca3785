package com.calverex.smart.scene.model.ext

/**
 * Where a recommended product can be bought.
 */
class ProductUrl {
    var url: String? = null
}
