/*
 * Holds six on/off flags, each false until it is set, naming the device kinds the pairing home
 * page searches for.
 */
package com.calverex.smart.activator.ui.kit.bean

/**
 * Which device kinds the pairing home page searches for by itself, as the app's
 * `activator_auto_serach_capacity.json` asset says.
 */
class AutoSerachCapacity {
    var searchTypeEZ: Boolean = false
    var searchTypeBle: Boolean = false
    var searchTypeZigbee: Boolean = false
    var searchTypeWired: Boolean = false
    var searchTypePegasus: Boolean = false
    var searchTypeMatter: Boolean = false

    /**
     * These give the flags is-style names that return the same values as the properties.
     */
    fun isSearchTypeEZ() = searchTypeEZ
    fun isSearchTypeBle() = searchTypeBle
    fun isSearchTypeZigbee() = searchTypeZigbee
    fun isSearchTypeWired() = searchTypeWired
    fun isSearchTypePegasus() = searchTypePegasus
    fun isSearchTypeMatter() = searchTypeMatter

    override fun toString(): String =
        "AutoSerachCapacity(ez=$searchTypeEZ, ble=$searchTypeBle, zigbee=$searchTypeZigbee, wired=$searchTypeWired, pegasus=$searchTypePegasus, matter=$searchTypeMatter)"
}
