/*
 * Holds the loaded state of one mini program identified by appId: its config, info, version
 * selection, strategy and a loaded flag. existStatus is true only when info is present and not
 * marked removed.
 */
package com.zenlanex.smart.gzlminiapp.core.bean

class MiniFunctionApp(val appId: String) {

    var langData: String? = null

    // 小程序配置
    var functionConfig: GZLFunctionConfig? = null

    // 小程序信息
    var miniFunctionInfo: MiniAppInfo? = null

    // 小程序存在状态
    val existStatus: Boolean
        get() = miniFunctionInfo?.let { it.isRemoved != true } ?: false

    // 小程序版本类型
    var versionType: String? = null

    //小程序指定版本号
    var specialVersion: String? = null

    // 小程序发布策略
    var strategy: String? = null

    // 是否已经加载展示的开关
    var isServiceLoaded = false
}
