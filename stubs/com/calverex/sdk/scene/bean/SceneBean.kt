// Stand-in for the scene SDK's older scene bean (the SDK is not in this build): what
// CovertCompatUtil hands to callers of the older scene API.
package com.calverex.sdk.scene.bean

import java.io.Serializable

class SceneBean : Serializable {
    var id: String? = null
    var name: String? = null
    var enabled: Boolean = false
    var matchType: Int = 0
    var coverIcon: String? = null
    var displayColor: String? = null
    var conditionCount: Int = 0
    var actionCount: Int = 0
}
