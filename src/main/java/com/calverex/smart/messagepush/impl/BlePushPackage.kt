/*
 * Identifies a command by its first two bytes: the first byte picks the group (phone, music or
 * volume) and the second picks the action within it.
 */
package com.calverex.smart.messagepush.impl

enum class BlePushPackage(var value: Byte, var subValue: Byte, var data: Byte) {

    PHONE(0x01, 0x01, 0x00),

    MUSIC_PREVIOUS(0x02, 0x01, 0x00),
    MUSIC_NEXT(0x02, 0x02, 0x00),
    MUSIC_STOP(0x02, 0x03, 0x00),
    MUSIC_PLAY(0x02, 0x04, 0x00),
    MUSIC_PLAY_PAUSE(0x02, 0x05, 0x00),
    MUSIC_PLAY_FOR_PHONE_SPEAKER(0x02, 0x06, 0x00),
    MUSIC_PLAY_FOR_BT(0x02, 0x07, 0x00),

    VOLUME_UP(0x03, 0x01, 0x00),
    VOLUME_DOWN(0x03, 0x02, 0x00);

    companion object {
        fun getBleType(data: ByteArray?): BlePushPackage? {
            for (it in values()) {
                // Null or one-byte input returns null. For example, [0x02, 0x04, …] gives
                // MUSIC_PLAY, and any bytes after the second are ignored.
                if (data != null && data.size >= 2) {
                    if (it.value == data[0] && it.subValue == data[1]) {
                        return it
                    }
                }
            }
            return null
        }
    }
}
