package com.calverex.smart.theme.config.bean

/** Corner types (CornerType names, lowercase) of alerts, cards and buttons. */
data class CornerBean(
    var alertCornerType: String? = null,
    var cardCornerType: String? = null,
    var buttonCornerType: String? = null
)
