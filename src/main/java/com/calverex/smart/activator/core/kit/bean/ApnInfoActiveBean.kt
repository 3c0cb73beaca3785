package com.calverex.smart.activator.core.kit.bean

/** The cellular access point a 4G device is told: operator, APN name, user and password. */
data class ApnInfoActiveBean(
    var apnCompany: String? = null,
    var apnName: String? = null,
    var apnUsername: String? = null,
    var apnPassword: String? = null
) : java.io.Serializable
