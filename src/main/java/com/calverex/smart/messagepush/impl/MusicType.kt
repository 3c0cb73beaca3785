/*
 * Recognises music apps by comparing the string Constant.md5 returns for a package name with the
 * fixed string stored in each entry. Because of this, the enum holds no package names. containsKey
 * hashes the name once, logs both the name and the result, then scans the entries. It returns true
 * on the first match and false if none matches. Matching is exact string equality, so the hash
 * output must be formatted exactly like the stored values.
 */
package com.calverex.smart.messagepush.impl

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.messagepush.utils.Constant
import kotlin.jvm.JvmStatic

enum class MusicType(var packageName: String) {

    APP_WANG_YI_YUN("25d38497d72d75227633ae777c2e0df5"), APP_XI_MA_LA_YA("87d52913f1a966b4b3cfa0021377103"),
    APP_KU_GOU("69cdb90e184b6179c4f50a78f8e8a42e"),
    APP_QQ_MUSIC("fa622cc5eaa708b0ae17bab55196cd82"), MEDIA_CENTER("1f40989e023e9570016f6b580365d110"),
    APP_KU_WO("d5f10a22435816bb768306b78096bf60"),
    APP_MI_GU("d4600777aca7596a2b42c9343ac30853"), APP_MUSIC_HOMEMENG("59e0de673a82b3a0ab53acba565e9be1"),
    APP_XIAOMI("eb08c33acd502c1c6b0f3314b185245c"),
    APP_OPPO("17a4e9ffbc2d66cf86d024ef08a27b00"), APP_VIVO("aa16906ca4fe55d46e3ce47c885b210f"),
    APP_QI_SHUI("7b0192bb095934fb799cb01ad0976f3a"),
    APP_MUSIC_YOUTUBE("801c3494cc30bc6d615367769f98046d"), APP_MUSIC_AMAZON("5744ec5f290d57c8d661ef31c5cf064"),
    APP_MUSIC_SPOTIFY("438eb925998df20b3482ec25499d226"), APP_MUSIC_APPLE("b842316e563230167e12cc31f5ffaf19");

    companion object {
        @JvmStatic
        fun containsKey(packageName: String): Boolean {
            val md5 = Constant.md5(packageName)
            L.i("MessagePush_TAG", "MusicType packageName:$packageName, md5:$md5")
            for (musicType in values()) {
                if (musicType.packageName == md5) {
                    return true
                }
            }
            return false
        }
    }
}
