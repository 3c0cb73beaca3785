package com.calverex.smart.scene.core.domain.device

import java.nio.ByteOrder
import java.nio.charset.StandardCharsets

/**
 * The reply to a device asking for the home's manual scenes: success, status code and refresh flag
 * (one byte each); when refreshed, the list's signature (4 bytes, big endian), the number of scenes
 * (one byte) and each scene's id and name, each as a one-byte length and its UTF-8 bytes.
 */
class ManualSceneResponse : BleActionResponse() {

    var refresh: Int = 0

    var signature: Int = 0

    var sceneList: List<ManualScene>? = null

    val parseResponse: ByteArray
        get() {
            val receives = ArrayList<ByteArray>()
            receives.add(byteArrayOf(success.toByte(), statusCode.toByte(), refresh.toByte()))
            if (refresh == 1) {
                receives.add(BleActionUtil.int2bytes(signature, ByteOrder.BIG_ENDIAN))
                val scenes = sceneList.orEmpty()
                receives.add(BleActionUtil.byte2bytes(scenes.size.toByte(), ByteOrder.BIG_ENDIAN))
                for (scene in scenes) {
                    for (text in listOf(scene.id.orEmpty(), scene.name.orEmpty())) {
                        val bytes = BleActionUtil.getBytes(text, StandardCharsets.UTF_8)
                        receives.add(BleActionUtil.byte2bytes(bytes.size.toByte(), ByteOrder.BIG_ENDIAN))
                        receives.add(bytes)
                    }
                }
            }
            return BleActionUtil.mergeByteList(receives)
        }

    class ManualScene {
        var id: String? = null
        var name: String? = null
    }
}
