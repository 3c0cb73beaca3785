package com.calverex.smart.activator.core.kit.bean

/** The cellular access point a 4G device is told: operator, APN name, user and password. */
data class ApnInfoActiveBean(
    var company: String? = null,
    var apnName: String? = null,
    var userName: String? = null,
    var password: String? = null
) : java.io.Serializable
