package com.calverex.group_usecase_api.core

/**
 * The kinds of group the group core builds a model for (GroupCoreManager.newGroupInstance): one a
 * model of com.calverex.smart.group.usecase.groupmodel.model.
 */
enum class GroupType {
    /** Wi-Fi or Zigbee group made through the cloud (CommonModel). */
    COMMON,
    /** Standard Wi-Fi group: one product, membership as one device id list (StandardWifiModel). */
    STANDARD_WIFI,
    MESH,
    SIG_MESH,
    STANDARD_SIG_MESH,
    BLE,
    BEACON,
    THREAD,
    REMOTE_CONTROL_MESH,
    REMOTE_CONTROL_MESH_WIRE,
    REMOTE_CONTROL_ZIGBEE,
}
