/*
 * Extension functions on MiniApp that merge the host app's permission data with that of the
 * functional apps in miniFunctionAppMap. isAutonomyFunc decides whether the app counts as a
 * functional one, using GZLFunctionalUtils.getFunctionIdByPath on the app's path. Each list getter
 * copies the host's authControlVO list first, then appends every functional app's list in map
 * iteration order. Duplicates and null elements are kept, and missing data adds nothing, so the
 * result is an empty list rather than null.
 */
@file:JvmName("GZLFunctionalUtilsKt")

package com.zenlanex.smart.gzlminiapp.core.utils

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

/**
 * The checks run in order: an empty map gives false, then the app ID is tried as a map key, then
 * the ID parsed from path, and last, whether any entry's appId equals the app ID.
 */
fun MiniApp.isAutonomyFunc(): Boolean {
    if (miniFunctionAppMap.isEmpty()) {
        return false
    }

    if (miniFunctionAppMap.contains(miniAppId)) {
        return true
    }

    val functionAppKey = GZLFunctionalUtils.getFunctionIdByPath(path)
    // The parsed ID is null when path lacks the marker or has no slash after the segment that
    // follows it.
    if (functionAppKey.isNullOrEmpty()) {
        return false
    }

    if (miniFunctionAppMap.contains(functionAppKey)) {
        return true
    }

    return miniFunctionAppMap.filter {
        it.value.appId == miniAppId
    }.isNotEmpty()
}

/**
 * 获取合法访问网络的域名
 */
fun MiniApp.getLegalRequestDomainNameList(): List<String?>? {
    // A new list is built on each call, so appending the functional apps' entries never changes
    // the host's own list.
    val list = mutableListOf<String?>()

    list.addAll(miniAppInfo?.authControlVO?.legalRequestDomainNameList ?: emptyList())

    // 自增开发-功能小程序权限
    for ((_, value) in this.miniFunctionAppMap) {
        list.addAll(
            value.miniFunctionInfo?.authControlVO?.legalRequestDomainNameList ?: emptyList()
        )
    }

    return list
}

/**
 * 获取合法上传文件的域名
 */
fun MiniApp.getLegalUploadFileDomainNameList(): List<String?>? {
    val list = mutableListOf<String?>()

    list.addAll(miniAppInfo?.authControlVO?.legalUploadFileDomainNameList ?: emptyList())

    // 自增开发-功能小程序权限
    for ((_, value) in this.miniFunctionAppMap) {
        list.addAll(
            value.miniFunctionInfo?.authControlVO?.legalUploadFileDomainNameList ?: emptyList()
        )
    }

    return list
}

/**
 * 获取合法下载文件的域名
 */
fun MiniApp.getLegalDownloadFileDomainNameList(): List<String?>? {
    val list = mutableListOf<String?>()

    list.addAll(miniAppInfo?.authControlVO?.legalDownloadFileDomainNameList ?: emptyList())

    // 自增开发-功能小程序权限
    for ((_, value) in this.miniFunctionAppMap) {
        list.addAll(
            value.miniFunctionInfo?.authControlVO?.legalDownloadFileDomainNameList ?: emptyList()
        )
    }

    return list
}

/**
 * 获取授权接口列表
 */
fun MiniApp.getAuthApiList(): List<String?>? {
    val list = mutableListOf<String?>()

    list.addAll(miniAppInfo?.authControlVO?.authApiList ?: emptyList())

    // 自增开发-功能小程序权限
    for ((_, value) in this.miniFunctionAppMap) {
        list.addAll(value.miniFunctionInfo?.authControlVO?.authApiList ?: emptyList())
    }

    return list
}

/**
 * 获取页面的路由
 */
fun MiniApp.getRouterList(): List<String?>? {
    val list = mutableListOf<String?>()

    // The router list is merged the same way, with host entries first and then each functional
    // app's entries.
    list.addAll(miniAppInfo?.authControlVO?.routerList ?: emptyList())

    // 自增开发-功能小程序权限
    for ((_, value) in this.miniFunctionAppMap) {
        list.addAll(value.miniFunctionInfo?.authControlVO?.routerList ?: emptyList())
    }

    return list
}

/**
 * 获取静态资源名称
 */
fun MiniApp.getStaticResourceNameList(): List<String?>? {
    val list = mutableListOf<String?>()

    list.addAll(miniAppInfo?.authControlVO?.staticResourceNameList ?: emptyList())

    // 自增开发-功能小程序权限
    for ((_, value) in this.miniFunctionAppMap) {
        list.addAll(value.miniFunctionInfo?.authControlVO?.staticResourceNameList ?: emptyList())
    }

    return list
}
