package com.calverex.smart.message.utils

/** Constants shared by the message pages. */
object MessageContants {
    /** request code of the LINE device picker opened from the LINE device list */
    const val LINE_MANAGER_ACTIVITY_REQUEST_CODE = 1001
}
