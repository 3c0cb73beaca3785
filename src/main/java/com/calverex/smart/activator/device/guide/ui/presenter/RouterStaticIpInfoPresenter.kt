/*
 * Checks that a string is a dotted IPv4 address of four decimal parts, each from 0 to 255.
 */
package com.calverex.smart.activator.device.guide.ui.presenter

import java.util.regex.Pattern

class RouterStaticIpInfoPresenter {

    fun String.isInteger(): Boolean {
        val pattern = Pattern.compile("^[-\\+]?[\\d]*$")
        return pattern.matcher(this).matches()
    }

    fun check(ipAddress: String): Boolean {
        val splits = ipAddress.split(".")
        if (splits.size != 4) {
            return false
        }
        if (splits.any { !it.isInteger() }) {
            return false
        }
        // Empty or oversized parts are not valid numbers
        val ints = splits.map {
            it.toIntOrNull()
        }
        return ints.all {
            it != null && it in 0..255
        }
    }
}
