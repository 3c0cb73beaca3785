/*
 * Builds crash, ANR and error reports as flat maps and passes them on for delivery. Each public
 * entry point puts the log or stack data under its own keys, then calls event with a category and
 * a caught-from flag: 1 for system-caught reports, 2 for business-reported ones. event adds app
 * and session metadata and hands the map to reportCrashInSubProcess, naming the file crashLog.txt.
 * The only state the object holds is globalParams; the rest is read from CrashReportInit, and
 * nothing is sent while its appId is empty.
 */
package com.calverex.smart.crashcaught.report

import android.content.Context
import android.os.Process
import android.text.TextUtils
import android.util.Base64
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.crashcaught.report.util.encryptObject
import com.calverex.smart.crashcaught.report.util.getRegion
import com.calverex.smart.crashcaught.report.util.getVersionCode
import com.calverex.smart.crashcaught.report.util.getVersionName
import com.calverex.smart.crashcaught.report.util.reportCrashInSubProcess
import com.calverex.smart.crashcaught.report.util.uncompress
import kotlin.jvm.JvmStatic
import kotlin.system.exitProcess
import kotlin.text.Charsets

object ReportService {

    private val LOG_VERSION = "logVersion"

    private val EXTRA_PARAMS = "extraParams"

    private val CAUGHT_FROM_SYSTEM = 1
    private val CAUGHT_FROM_BUSINESS = 2
    private val CRASH_TYPE_NATIVE = "native"
    private val CRASH = "crash"
    private val CATEGORY_FLUTTER = "Flutter"
    private val CATEGORY_MINIAPP = "miniapp"
    private val CATEGORY_RN = "ReactNative"
    private val TYPE_CRASH = "Crash"
    private val CATEGORY_ANR = "Anr"
    private val CATEGORY_ERROR = "Error"

    /**
     * Sent as the "global" field of every later report; each call to reportGlobalParams replaces
     * the previous value, and it stays empty until the first call.
     */
    private var globalParams = ""

    @JvmStatic
    fun reportGlobalParams(params: String) {
        globalParams = params
    }

    /**
     * @param content 崩溃日志
     */
    @JvmStatic
    fun reportJavaCrash(context: Context, content: String) {
        val params = HashMap<String, Any>()
        params[CRASH] = content
        event(context, params = params, caughtFrom = CAUGHT_FROM_BUSINESS)
    }

    /**
     * @param content 崩溃日志
     */
    @JvmStatic
    fun reportJavaCrashFromSystem(context: Context, content: String, extra: Map<String, Any?>) {
        val params = HashMap<String, Any>()
        params[CRASH] = content
        params[LOG_VERSION] = "2.0"
        // Keys whose value is null are still passed to the JSON object, and the whole map is
        // stored as a single string rather than merged into the report.
        params[EXTRA_PARAMS] = JSONObject(extra).toString()
        event(context, params = params, caughtFrom = CAUGHT_FROM_SYSTEM)
    }

    @JvmStatic
    fun reportJavaCrash(context: Context, params: HashMap<String, Any>?) {
        // A null map, or one without a "crash" entry, is dropped without reporting; otherwise the
        // caller's map itself is sent.
        val p = params ?: return
        if (!p.containsKey(CRASH)) return
        event(context, params = p, caughtFrom = CAUGHT_FROM_BUSINESS)
    }

    /**
     * @param content rn 自定义错误信息
     * @param params rn 自定义 js 错误信息
     */
    @JvmStatic
    fun reportJavaCrashForRn(context: Context, content: String, params: HashMap<String, Any>?) {
        val eventParams = HashMap<String, Any>()
        eventParams[CRASH] = content
        if (params != null) {
            // The RN details travel as one JSON string under extraParams, so the top-level report
            // keeps only the crash text plus metadata.
            eventParams[EXTRA_PARAMS] = JSONObject(params).toString()
        }
        event(context, params = eventParams, caughtFrom = CAUGHT_FROM_BUSINESS)
    }

    @JvmStatic
    fun reportNativeCrash(context: Context, content: String) {
        val params = HashMap<String, Any>()
        params[CRASH] = content
        params["crashType"] = CRASH_TYPE_NATIVE
        event(context, params = params, caughtFrom = CAUGHT_FROM_SYSTEM)
    }

    @JvmStatic
    fun reportAnrCrash(context: Context, content: String) {
        val params = HashMap<String, Any>()
        params[CRASH] = content
        params[LOG_VERSION] = "2.0"
        event(context, crashCategory = CATEGORY_ANR, params = params, caughtFrom = CAUGHT_FROM_SYSTEM)
    }

    /**
     * @param reason 分类
     * @param starkTrace 调用栈
     * @param params 业务相关参数
     * @param killProcess 是否退出应用
     */
    @JvmStatic
    fun reportFlutterCrash(context: Context, reason: String, starkTrace: List<String>, params: HashMap<String, Any>?, killProcess: Boolean) {
        try {
            // The caller's map, when given, is changed in place; reason and starkTrace overwrite
            // any entries with those keys.
            val p = params ?: HashMap()
            p["reason"] = reason
            p["starkTrace"] = starkTrace
            val eventParams = HashMap<String, Any>()
            // Only the encrypted form of the whole map goes into the report, so the reason and
            // stack are not readable as plain fields.
            eventParams[CRASH] = encryptObject(context, p)
            event(context, crashCategory = CATEGORY_FLUTTER, params = eventParams, caughtFrom = CAUGHT_FROM_BUSINESS)
        } catch (e: Exception) {
            // 上报失败时忽略异常
        } finally {
            // Running in finally means the process is ended even when encryption or reporting
            // throws; the exception itself is swallowed by the empty catch.
            if (killProcess) {
                Process.killProcess(Process.myPid())
                exitProcess(10)
            }
        }
    }

    /**
     * @param reason 原因
     * @param jsStarkTrace 调用栈
     * @param params 其他参数
     */
    @JvmStatic
    fun reportRnCrash(context: Context, reason: String, jsStarkTrace: List<String>, params: HashMap<String, Any>?) {
        // The reason and JS stack go straight into the caller's map, unencrypted, and that same
        // map becomes the report.
        val p = params ?: HashMap()
        p["rnReason"] = reason
        p["jsStarkTrace"] = jsStarkTrace
        event(context, crashCategory = CATEGORY_RN, params = p, caughtFrom = CAUGHT_FROM_BUSINESS)
    }

    /**
     * @param reason 原因
     * @param starkTrace 调用栈
     * @param params 其他参数
     */
    @JvmStatic
    fun reportMiniappCrash(context: Context, reason: String, starkTrace: List<String>, params: HashMap<String, Any>?) {
        val p = params ?: HashMap()
        p["reason"] = reason
        p["starkTrace"] = starkTrace
        event(context, crashCategory = CATEGORY_MINIAPP, params = p, caughtFrom = CAUGHT_FROM_BUSINESS)
    }

    @JvmStatic
    fun reportError(context: Context, params: HashMap<String, Any>?) {
        val p = params ?: HashMap()
        event(context, crashCategory = CATEGORY_ERROR, params = p, caughtFrom = CAUGHT_FROM_BUSINESS)
    }

    private fun event(
        context: Context,
        eventId: String = "",
        eventType: String = TYPE_CRASH,
        crashCategory: String = "",
        params: HashMap<String, Any>? = null,
        caughtFrom: Int
    ) {
        // Until CrashReportInit.appId holds a non-empty value, every report is dropped here with
        // no queueing.
        if (TextUtils.isEmpty(CrashReportInit.appId)) {
            return
        }
        // The metadata is written into the map the caller handed over, so any caller keys with
        // these names, such as "page" or "global", are overwritten.
        val eventParams = params ?: HashMap()
        eventParams["packageName"] = context.packageName
        eventParams["appId"] = CrashReportInit.appId
        eventParams["versionName"] = context.getVersionName()
        eventParams["versionCode"] = context.getVersionCode().toString()
        eventParams["region"] = context.getRegion()
        eventParams["caughtFrom"] = caughtFrom
        // The page history is flattened with joinToString's default ", " separator, so two pages A
        // and B become "A, B".
        eventParams["page"] = CrashReportInit.pageHistory.joinToString()
        eventParams["global"] = globalParams
        eventParams["isAppForeground"] = CrashReportInit.isAppForeground
        eventParams["eventTime"] = System.currentTimeMillis()
        eventParams["crash_category"] = crashCategory
        context.reportCrashInSubProcess(eventParams, "crashLog.txt")
    }

    private fun getEncodeCrash(crash: String): String {
        // Reverses two layers: Base64-decode, uncompress, Base64-decode again, then read the bytes
        // as UTF-8 text.
        return Base64.decode(Base64.decode(crash, Base64.DEFAULT).uncompress(), Base64.DEFAULT).toString(Charsets.UTF_8)
    }

    private fun isTargetApp(context: Context): Boolean {
        // 测试包不视为目标应用
        val identifier = context.resources.getIdentifier("is_app_debug", "bool", context.packageName)
        // getIdentifier returns 0 when the resource does not exist, so an app without is_app_debug
        // counts as a non-test build.
        val isTestApk = if (identifier == 0) {
            false
        } else {
            context.resources.getBoolean(identifier)
        }
        if (isTestApk) return false
        val idStringId = context.resources.getIdentifier("appId", "integer", context.packageName)
        // An app without an integer appId resource is never a target; otherwise only the two ids
        // listed below match.
        return if (idStringId == 0) {
            false
        } else {
            val id = context.resources.getInteger(idStringId)
            // 目标应用的 appId
            id == 168 || id == 19
        }
    }
}
