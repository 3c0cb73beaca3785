package com.calverex.smart.activator.core.kit.bean

/** What the cloud makes of a scanned code: an action name and its data. */
class ScanActionBean {
    var actionName: String? = null
    var actionData: Any? = null
}
