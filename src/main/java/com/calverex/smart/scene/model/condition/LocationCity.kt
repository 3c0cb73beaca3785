package com.calverex.smart.scene.model.condition

import java.io.Serializable

/**
 * A city that weather conditions can read.
 */
open class LocationCity : Serializable {
    var area: String? = null
    var province: String? = null
    var city: String? = null
    var cityId: String? = null
    var pinyin: String? = null
}
