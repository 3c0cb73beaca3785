package com.calverex.smart.scene.model.ext

/**
 * How many scenes and automations a home has and may have (a limit of 0 or less: no cap).
 */
class CountLimit {
    var sceneCount: Int = 0
    var sceneLimit: Int = 0
    var automationCount: Int = 0
    var automationLimit: Int = 0
}
