package com.zenlanex.smart.gzlminiapp.ide.view

/**
 * State of the app's connection to the IDE, shown on the debug pop view.
 */
enum class MQTTConnectStatus {
    connected, unconected
}
