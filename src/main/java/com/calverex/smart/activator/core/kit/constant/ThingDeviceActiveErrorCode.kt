/*
 * Lists the error codes an activation may report; each constant's errorCode string equals its
 * name, so valueOf on an errCode string finds the same constant.
 */
package com.calverex.smart.activator.core.kit.constant

/** Error codes an activation reports (`ThingDeviceActiveErrorBean.errCode`). */
enum class ThingDeviceActiveErrorCode(val errorCode: String) {
    TIMEOUT("TIMEOUT"),
    SUB_DEV_OVER_LIMIT("SUB_DEV_OVER_LIMIT"),
    WIFI_PASSWORD_ERROR("WIFI_PASSWORD_ERROR"),
    NOT_FOUND_ROUTER("NOT_FOUND_ROUTER"),
    CANNOT_NOT_CONNECT_ROUTER("CANNOT_NOT_CONNECT_ROUTER"),
    SCAN_CONNECT_FAIL("SCAN_CONNECT_FAIL"),
    DHCP_DISPATCH_FAIL("DHCP_DISPATCH_FAIL")
}
