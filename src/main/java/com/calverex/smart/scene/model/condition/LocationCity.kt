package com.calverex.smart.scene.model.condition

/**
 * A city that weather conditions can read.
 */
class LocationCity {
    var area: String? = null
    var province: String? = null
    var city: String? = null
    var cityId: String? = null
    var pinyin: String? = null
}
