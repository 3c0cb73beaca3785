package com.calverex.smart.scene.core.domain.device

import java.util.ArrayList

class ExecuteResponse : BleActionResponse() {

    var originData: ByteArray? = null

    // Success flag, status code and, if present, the origin data, joined into one array
    fun getParseResponse(): kotlin.ByteArray {
        val receives = ArrayList<ByteArray>()
        receives.add(success)
        receives.add(statusCode)
        // Null origin data is skipped, leaving just the success flag and status code.
        originData?.let { receives.add(it) }
        return BleActionUtil.mergeByteList(receives)
    }
}
