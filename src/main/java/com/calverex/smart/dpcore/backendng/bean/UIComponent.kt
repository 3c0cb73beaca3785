package com.calverex.smart.dpcore.backendng.bean

import com.alibaba.fastjson.JSONObject

/**
 * A component of the cloud's UI component config: its key, whether it is hidden and its config.
 */
class UIComponent {
    var componentKey: String? = null
    var hidden: Int = 0
    var config: JSONObject? = null
}
