/*
 * Checks whether a package name belongs to a fixed set by passing it through Constant.md5 and
 * comparing the result with the hex digests stored in the enum entries, so the entries hold only
 * digests and never the plain names.
 */
package com.calverex.smart.messagepush.impl

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.messagepush.utils.Constant

internal enum class SystemPackage(var packageName:String) {
    OrderSetting("fc704e6b13c4fb26bf5e411f75da84f2"),
    OrderPhone("83205596e5bc50f461d1fb1edf82f8b4"),
    OrderBrowser("49155841c6884bc96d738b5d1b102654"),
    OrderVending("b5a5c5cb02ca09c784c5d88160e2ec24"),
    OrderClash("1ed813789000d97ac1c6fc69779c1198"),
    OrderDownLoads("55c7b68000043d751cf3e478e0c054b7"),
    OrderSystemHomemeng("9d4d0508e90796f92d8e9f90a2030a78"),
    OrderAndroid("c31b32364ce19ca8fcd150a417ecce58");

    internal companion object{
        fun containsKey(packageName:String):Boolean{
            val md = Constant.md5(packageName)
            L.i("MessagePush_TAG","SystemPackage packageName:$packageName, md5:$md")
            // Linear scan over every entry using exact string equality, so the digest returned by
            // Constant.md5 must use the same lowercase hex form as the stored values.
            for(item in values()){
                if(item.packageName==md){
                    return true
                }
            }
            return false
        }
    }
}
