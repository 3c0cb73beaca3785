package com.calverex.smart.activator.search.result.plug.api.enums

/** The state a found device's row shows on the pairing result list. */
enum class ThingDeviceStateEnum {
    /** found, can be added */
    DEVICE_ADD_STATE,
    /** queued for pairing, progress 0 */
    DEVICE_PROCESS_STATE,
    /** pairing runs, progress counts */
    DEVICE_PROCESSING_STATE,
    /** pairing paused (waits on the user) */
    DEVICE_PAUSE_STATE,
    /** the device's Wi-Fi list is fetched before pairing */
    DEVICE_FETCH_WIFI_STATE,
    DEVICE_RETRY_STATE,
    DEVICE_WIFI_RETRY_STATE,
    DEVICE_COMPLETE_STATE,
    DEVICE_FAIL_STATE
}
