/*
 * Checks, at start-up of an IDE debug session, that the framework version the IDE asks for and its
 * kit versions can be served by this container, then loads that framework. onCheck sends one
 * JSON-RPC request for the IDE's basic parameters and returns WAITING; the outcome arrives later
 * through the supplied callback. On a reply it compares kit versions on the calling thread, then
 * looks up, reuses or downloads the framework on an IO thread. Success hands over to toNextCheck,
 * and any failure ends the check with a GZLCheckResult of false.
 */
package com.zenlanex.smart.gzlminiapp.ide.check

import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.atop.T_Y_Replace
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.ide.SocketResponse
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.BasicLibrary
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck
import com.zenlanex.smart.gzlminiapp.core.check.CheckAction
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion
import com.zenlanex.smart.gzlminiapp.ide.VersionNumberComparator
import com.zenlanex.smart.gzlminiapp.ide.atop.GZLIDEAtopRequest
import com.zenlanex.smart.gzlminiapp.ide.constants.IDEConstants
import com.zenlanex.smart.gzlminiapp.ide.impl.JsonRPC2
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResultWrapper
import java.util.HashMap
import java.util.Locale

/**
 * 检测IDE指定的框架 jssdk 版本与 kit 依赖版本
 */
class IdeaFrameworkCheck : IDEBaseEntranceCheck() {
    /**
     * Holds the listener passed to sendGetBasicParams while the request is pending; onSuccess,
     * onFail and release each set it back to null.
     */
    private var callback2: IGZLResultCallback2<Any>? = null

    //检测框架 jssdkVersion
    override fun onCheck(
        builder: BaseEntranceCheck.CheckBuilder,
        callback: IGZLResultCallback<GZLCheckResult<Any>?>?
    ): CheckAction {
        GZLLog.i(IDEConstants.TAG_IDE, "=== check framework")
        /**
         * @params:
         * ideMiniType 为 widget 时开启卡片调试
         * jssdkVersion IDE指定的框架版本
         * customFramework (true时跳过框架检测)
         * kits IDE的kit依赖版本, 与容器的kit版本比对
         */
        JsonRPC2.sendGetBasicParams(object : IGZLResultCallback2<Any> {
            override fun onSuccess(res: Any?) {
                callback2 = null
                if (res !is SocketResponse) {
                    val msg = "sendGetBasicParams response is not  SocketResponse"
                    GZLLog.e(IDEConstants.TAG_IDE, msg)
                    callback!!.callback(GZLCheckResult(false, "", msg))
                    return
                }
                val jsonObject = JSON.parseObject(
                    res.result.toString()
                )
                val ideMiniType = jsonObject.getString("ideMiniType")
                // The literal is on the left, so a missing ideMiniType is simply a non-match and
                // widget debugging stays off.
                if ("widget" == ideMiniType) {
                    builder.setWidgetDebug(true)
                }

                // getBoolean can give null, so only an explicit true skips the framework and kit
                // checks; a missing or false value goes on to the version comparison.
                val customFramework = jsonObject.getBoolean("customFramework")

                if (customFramework == true) {
                    // IDE自定义了框架依赖，不需要再检测框架类库了
                    toNextCheck(builder, callback)
                    return
                }
                val jssdkVersion = jsonObject.getString("jssdkVersion")
                // Container kit names are normalized by dropping hyphens and lowercasing, and IDE
                // keys get the same treatment at lookup, so "Base-Kit" from either side and
                // "BaseKit" from the other both become "basekit".
                val containerKitsTemp = GZLMiniAppVersion.getCBTGroupVersion()
                val containerKits: MutableMap<String?, String?> = HashMap<String?, String?>()
                for (stringStringEntry in containerKitsTemp.entries) {
                    containerKits.put(
                        stringStringEntry.key.replace("-", "").lowercase(Locale.ROOT),
                        stringStringEntry.value
                    )
                }
                val ideKits = jsonObject.getJSONObject("kits")
                // These two entries are removed from the parsed IDE object itself, so they are
                // never compared against the container.
                ideKits.remove(T_Y_Replace.T_Y() + "Kit")
                ideKits.remove(T_Y_Replace.t_y() + "-kit")
                val kits: MutableMap<String?, Any?> = ideKits
                for (entry in kits.entries) {
                    // An IDE kit the container does not list is looked up as null and passed on to
                    // the comparator as such.
                    val containerValue = containerKits[entry.key?.replace("-", "")
                        ?.lowercase(Locale.ROOT)]
                    try {
                        // A result of -1 counts as a mismatch; the first mismatching kit reports
                        // and returns, so later kits are not examined.
                        if (VersionNumberComparator.compareNpmVersion(
                                containerValue,
                                entry.value?.toString()
                            ) == -1
                        ) {
                            val msg = String.format(
                                GZLMiniAppUtil.getAppContext().resources.getString(R.string.gzl_ide_kit_match_error),
                                entry.key,
                                entry.value
                            )
                            GZLLog.e(IDEConstants.TAG_IDE, msg)
                            callback?.callback(GZLCheckResult(false, null, msg))
                            return
                        }
                    } catch (e: Exception) {
                        val msg = String.format(
                            GZLMiniAppUtil.getAppContext().resources.getString(R.string.gzl_ide_kit_match_error),
                            entry.key,
                            entry.value
                        )
                        GZLLog.e(IDEConstants.TAG_IDE, msg)
                        callback?.callback(GZLCheckResult(false, null, msg))
                        return
                    }
                }
                // Everything from here runs on an IO thread, because it makes network requests and
                // may download files; onSuccess has already returned by then.
                ThreadPoolManager.executeIOByThing {
                    GZLLog.i(IDEConstants.TAG_IDE, "=== download framework ... ...")
                    val atopRequest = GZLIDEAtopRequest()
                    val data = atopRequest.getJSSDKList(GZLMiniAppVersion.getContainerVersion())
                    var basicLibraryResult: BasicLibrary? = null
                    // Only the first library whose jssdkVersion equals the requested one is used;
                    // a null result or list leaves basicLibraryResult null and leads to the
                    // no-match error below.
                    if (data.bizResult != null && data.bizResult.basicLibraryList != null) {
                        for (basicLibrary in data.bizResult.basicLibraryList) {
                            if (basicLibrary.jssdkVersion == jssdkVersion) {
                                basicLibraryResult = basicLibrary
                                break
                            }
                        }
                    }
                    if (basicLibraryResult != null) {
                        // 本地已有同版本框架时直接使用，无需下载
                        val localFrameworkInfo = GZLStorageManager.getLocalFrameworkInfo()
                        // Reuse needs both the stored version to equal the requested one and
                        // isLocalFrameworkExist to return true; otherwise the detail is fetched
                        // and a download is attempted. Note that this path calls toNextCheck from
                        // the IO thread, unlike the others.
                        if (localFrameworkInfo != null && jssdkVersion == localFrameworkInfo.jssdkVersion) {
                            val exist = GZLFrameworkManager.isLocalFrameworkExist(localFrameworkInfo)
                            if (exist) {
                                builder.miniApp?.setFrameworkInfo(localFrameworkInfo)
                                builder.miniWidget?.setFrameworkInfo(localFrameworkInfo)
                                toNextCheck(builder, callback)
                                return@executeIOByThing
                            }
                        }

                        val basicLibraryResultResponse: BusinessResultWrapper<*> =
                            atopRequest.getJSSDKDetailByVersion(jssdkVersion)
                        // The returned code decides the outcome on the main thread: only 90909090
                        // is treated as success, and any other value is passed back as the result
                        // code string.
                        val code = GZLFrameworkManager.downloadWhenNotExist(
                            basicLibraryResultResponse.bizResult as MiniAppFrameworkInfo?
                        )

                        ThreadPoolManager.runOnMainThread {
                            if (code == 90909090) {
                                // The same fetched detail is set on both the mini app and the
                                // widget, whichever of them the builder holds.
                                builder.miniApp
                                    ?.setFrameworkInfo(basicLibraryResultResponse.bizResult as MiniAppFrameworkInfo?)
                                builder.miniWidget
                                    ?.setFrameworkInfo(basicLibraryResultResponse.bizResult as MiniAppFrameworkInfo?)
                                toNextCheck(builder, callback)
                            } else {
                                val msg = GZLMiniAppUtil.getAppContext().resources.getString(
                                    R.string.gzl_ide_jssdk_down_fail
                                )
                                GZLLog.e(IDEConstants.TAG_IDE, msg)
                                if (callback != null) {
                                    callback.callback(GZLCheckResult(false, code.toString(), msg))
                                }
                            }
                        }
                    } else {
                        ThreadPoolManager.runOnMainThread {
                            builder.miniApp?.pluginUniContext
                            // The requested version is formatted into the message so the user sees
                            // which framework version the container's list lacked.
                            val msg = String.format(
                                GZLMiniAppUtil.getAppContext().resources.getString(R.string.gzl_ide_jssdk_match_error),
                                jssdkVersion
                            )
                            GZLLog.e(IDEConstants.TAG_IDE, msg)
                            if (callback != null) {
                                callback.callback(GZLCheckResult(false, null, msg))
                            }
                        }
                    }
                }
            }

            // Any failure of the RPC request ends the check with the fixed code "10001" and the
            // failure's toString as message.
            override fun onFail(result: Any?) {
                callback2 = null
                val msg = result.toString()
                GZLLog.e(IDEConstants.TAG_IDE, msg)
                callback!!.callback(GZLCheckResult(false, "10001", msg))
            }
        }.also {
            this.callback2 = it
        })
        // WAITING tells the caller to wait; the real result always comes through callback from one
        // of the listener's branches.
        return CheckAction.WAITING
    }

    override fun getCheckInfo(): String {
            GZLLog.i(IDEConstants.TAG_IDE, "===getCheckInfo=== check jssdk")
            return GZLMiniAppUtil.getAppContext().getString(R.string.gzl_ide_check_jssdk)
        }

    /**
     * Dropping the pending listener reference comes before the base class's release.
     */
    override fun release() {
        GZLLog.d(IDEConstants.TAG_IDE, "IdeaFrameworkCheck.destroy")
        callback2 = null
        super.release()
    }
}
