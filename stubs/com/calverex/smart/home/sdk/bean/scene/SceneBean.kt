// Stand-in for the home SDK's scene bean (the SDK is not in this build): a scene as the SDK's older
// scene API handed it to callers; SceneBusinessManager opens the edit page with its id.
package com.calverex.smart.home.sdk.bean.scene

import java.io.Serializable

class SceneBean : Serializable {
    var id: String? = null
}
