package com.calverex.smart.scene.model.constant

/**
 * Which devices a scene created from a panel may use, or which kind of panel made it; stored by
 * ordinal.
 */
enum class PanelType {
    NOT_ALL_DEVICES,
    ALL_DEVICES,
    RN,
    RN_IPC,
    H5,
    MINI_APP,
    UNIVERSAL_PANEL
}
