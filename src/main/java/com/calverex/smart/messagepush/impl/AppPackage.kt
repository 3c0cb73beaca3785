package com.calverex.smart.messagepush.impl

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.messagepush.utils.Constant

/**
 * Notification source app, matched by the MD5 of its package name.
 */
enum class AppPackage(var type: Int, var value: Byte, var packageName: String) {
    // Null
    NONE(0, 0x00, ""),

    // Phone
    PHONE(1, 0x01, ""),

    // SMS
    MMS(2, 0x02, ""),

    // QQ Normal
    QQ(3, 0x03, "9d26c6446fd7bb8e41d99b6262b17def"),
    /**
     * Same type and value as QQ, so either package reaches the device as one code.
     */
    QQ_TIM(3, 0x03, "cb819d8fa60af39fdbc84f6c72b4cf1c"),

    // WeChat
    WeChat(4, 0x04, "e39d2c7de19156b0683cd93e8735f348"),

    // FaceBook
    FaceBook(5, 0x05, "a23b203fd3aafc6dcb84e438dda678b6"),

    //FaceBook Messenger
    Messenger(6, 0x06, "be80aec1db9a2b53c9d399db0c602181"),

    //Twitter
    Twitter(7, 0x07, "b2fce7a16bf2b728d6ffa28c8d60efb"),

    //WhatsApp
    WhatsApp(8, 0x08, "6012fa4d4ddec268fc5c7112cbb265e7"),

    //Instagram
    Instagram(9, 0x09, "1c337646f29875672b5a61192b9010f9"),

    //LinkedIn
    LinkedIn(10, 0x0A, "254de13a4bc8758c9908fff1f73e3725"),

    //Viber
    Viber(11, 0x0B, "7ce04c763914e01b61700c480fb34db2"),

    //Line
    Line(12, 0x0C, "94c3c0214f41e8559bec03caf75c21c7"),

    //Skype
    Skype(13, 0x0D, "b1f7bbf91b565db9420d418963bac8aa"),

    // Outlook
    OutLook(14, 0x0E, "45e686c594768066ad9911d54d96f72b"),

    // Order
    Order(15, 0x0F, "thing.message.order"),

    // 音乐
    Music(10000, 0x10, "thing.message.music"),
    /**
     * Shares its key with Music, which is declared first, so a lookup returns Music. Values are
     * not in declaration order: MusicNew is 0x12 while Volume is 0x11.
     */
    MusicNew(10010, 0x12, "thing.message.music"),

    // 音量
    Volume(10001, 0x11, "thing.volume");

    companion object {
        /**
         * packageName to enum.
         *
         * @param packageName
         */
        fun getAppPackage(packageName: String): AppPackage {
            // Entries are checked in declaration order, and the first key equal to the hash wins;
            // anything unmatched gives NONE.
            val md5 = Constant.md5(packageName)
            L.i("MessagePush_TAG", "getAppPackage() packageName:$packageName, md5:$md5")
            for (appPackage in values()) {
                if (appPackage.packageName == md5) {
                    return appPackage
                }
            }
            return NONE // 其他APP
        }

        /**
         * Whether the package name belongs to a known app.
         *
         * @param packageName
         */
        fun containsKey(packageName: String): Boolean {
            // Same comparison as getAppPackage, reporting only whether any entry matched.
            val md5 = Constant.md5(packageName)
            L.i("MessagePush_TAG", "getAppPackage() packageName:$packageName, md5:$md5")
            for (appPackage in values()) {
                if (appPackage.packageName == md5) {
                    return true
                }
            }
            return false
        }
    }
}
