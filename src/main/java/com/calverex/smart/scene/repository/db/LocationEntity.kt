package com.calverex.smart.scene.repository.db

/**
 * A city of the weather conditions, kept per country (locationFts).
 */
data class LocationEntity(
    var area: String? = null,
    var province: String? = null,
    var city: String? = null,
    var cityId: String? = null,
    var pinyin: String? = null,
    var countryCode: String = "",
)
