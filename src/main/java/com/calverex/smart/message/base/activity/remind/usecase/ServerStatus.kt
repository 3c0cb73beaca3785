/*
 * Maps purchase-state codes, carried as strings, to enum constants.
 */
package com.calverex.smart.message.base.activity.remind.usecase

enum class ServerStatus(val value: String) {
    NONE("-1"),
    NOT_PURCHASED("0"),
    BOUGHT("1"),
    EXPIRED("2"),
    USED_UP("3");

    companion object {
        /**
         * Checks each constant in turn, so "2" gives EXPIRED, while null or an unknown code such
         * as "9" gives NONE.
         */
        fun getValue(value: String?): ServerStatus {
            values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            return NONE
        }
    }
}
