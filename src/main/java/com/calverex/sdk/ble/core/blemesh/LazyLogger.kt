/*
 * Companion debug and info log calls that take a tag and a message lambda.
 */
package com.calverex.sdk.ble.core.blemesh

class LazyLogger {

    companion object {

        fun logDebug(tag: String?, log: () -> String) {
        }

        fun logInfo(tag: String?, log: () -> String) {
        }
    }

}
