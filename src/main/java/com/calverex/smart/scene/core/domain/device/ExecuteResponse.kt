package com.calverex.smart.scene.core.domain.device

import java.util.ArrayList

class ExecuteResponse : BleActionResponse() {

    var originData: ByteArray? = null

    // Success flag, status code and, if present, the origin data, joined into one array
    val parseResponse: kotlin.ByteArray get() {
        val receives = ArrayList<ByteArray>()
        receives.add(byteArrayOf(success.toByte()))
        receives.add(byteArrayOf(statusCode.toByte()))
        // Null origin data is skipped, leaving just the success flag and status code.
        originData?.let { receives.add(it) }
        return BleActionUtil.mergeByteList(receives)
    }
}
