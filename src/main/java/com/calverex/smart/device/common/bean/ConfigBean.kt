/*
 * Client configuration returned by getConfig; every field has a false, zero or empty default.
 */
package com.calverex.smart.device.common.bean

data class ConfigBean (
    val ipcSwitch:Boolean = false,
    val ipcThreshold:Int = 0,
    val authGuideCategory:String = "",
    val authGuideUrl:String = "",
    val deviceGroupGuideUrl:String = "",
    val panelCommonConfig:String = ""
)
