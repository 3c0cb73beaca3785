package com.calverex.smart.scene.model.device

/** The ui id JSON of an infrared panel: the panel's id and its Android online version. */
class InfraredUiData {
    var id: String? = null
    var android_online: String? = null
}
