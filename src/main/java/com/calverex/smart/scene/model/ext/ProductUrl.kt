package com.calverex.smart.scene.model.ext

/**
 * Where a recommended product can be bought in the app's own (OEM) mall: its page path and whether it is on sale
 * (commodity status 0: not on sale).
 */
class ProductUrl {
    var url: String? = null
    var path: String? = null
    var commodityStatus: Int? = null
}
