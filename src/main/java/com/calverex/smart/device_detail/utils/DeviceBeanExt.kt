package com.calverex.smart.device_detail.utils

import com.calverex.smart.sdk.bean.DeviceBean

// A Matter device made by a third party (joined over Matter, not through this cloud's own
// protocol); the cells ask it as a call, a property or a function of the device.

fun DeviceBean.isThirdPartMatter(): Boolean = isTripartiteMatter

val DeviceBean.isThirdPartMatter: Boolean
    @JvmName("thirdPartMatter") get() = isTripartiteMatter

@JvmName("isThirdPartMatterOf")
fun isThirdPartMatter(bean: DeviceBean?): Boolean = bean?.isTripartiteMatter == true
