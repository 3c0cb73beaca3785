package com.calverex.smart.scene.model.device

/**
 * A light colour chosen on the palette, in each form a light's colour dps take.
 */
class LightDeviceChooseBean {
    var colorOldRgb: Any? = null
    var colorNewStr: Any? = null
    var beaconColor: Any? = null
    var matterColor: Any? = null
    var brightness: Any? = null
    var temp: Any? = null
}
