/*
 * Sets up crash reporting on top of ThingCrash. init registers a report callback for each capture
 * kind the config enables, builds interceptors from class names by reflection, and registers the
 * page-history tracker. It then calls ThingCrash.init last, handing it the interceptors.
 * reportCrash works separately: on an IO thread it uploads native tombstones already on disk and
 * deletes each one once it is sent. pageHistory and isAppForeground expose the tracker's state to
 * the rest of the package.
 */
package com.calverex.smart.crashcaught.report

import android.app.Application
import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.crashcaught.ICrashInterceptor
import com.calverex.smart.crashcaught.ThingCrash
import com.calverex.smart.crashcaught.ThingCrashConfig
import com.calverex.smart.crashcaught.TombstoneManager
import com.calverex.smart.crashcaught.TombstoneParser
import com.calverex.smart.crashcaught.report.callback.ReportAnrCallback
import com.calverex.smart.crashcaught.report.callback.ReportJavaCrashCallback
import com.calverex.smart.crashcaught.report.callback.ReportNativeCrashCallback
import com.calverex.smart.crashcaught.report.util.Base64
import com.calverex.smart.crashcaught.report.util.compress
import java.nio.charset.Charset

/**
 * 奔溃上报初始化
 */
object CrashReportInit {

    /**
     * 应用id
     */
    @JvmStatic
    var appId: String = ""

    /**
     * Created on first use, either by init registering it or by a read of pageHistory or
     * isAppForeground.
     */
    private val pageLifecycleCallbacks by lazy {
        PageLifecycleCallbacks()
    }

    /**
     * Every call to init adds to this list and registers new callbacks and the lifecycle tracker
     * again, but ThingCrash uses only the list passed on its first init.
     */
    private val interceptors = mutableListOf<ICrashInterceptor>()

    internal val pageHistory
        get() = pageLifecycleCallbacks.history

    internal val isAppForeground
        get() = pageLifecycleCallbacks.isAppForeground

    /**
     * 异常上报初始化
     */
    @JvmStatic
    fun init(
        application: Application,
        config: ThingCrashConfig = ThingCrashConfig.Default,
        interceptors: List<String>? = null
    ) {
        //Java异常 上报回调注册
        if (config.openJavaCrashCaught) {
            // The callbacks are registered before ThingCrash.init runs, and each one only when the
            // config enables that kind of capture.
            ThingCrash.registerJavaCrashCallback(ReportJavaCrashCallback(application))
        }
        //Native异常 上报回调注册
        if (config.openNativeCrashCaught) {
            ThingCrash.registerNativeCrashCallback(ReportNativeCrashCallback(application))
        }
        //ANR异常 上报回调注册
        if (config.openAnrCaught) {
            ThingCrash.registerAnrCallback(ReportAnrCallback(application))
        }
        //初始化拦截器
        interceptors?.forEach {
            try {
                //按类名反射创建拦截器
                val clazz = Class.forName(it)
                val constructor = clazz.getDeclaredConstructor()
                // This allows a private no-arg constructor to be used.
                constructor.isAccessible = true
                val instance = constructor.newInstance()
                if (instance is ICrashInterceptor) {
                    this.interceptors.add(instance)
                }
            } catch (e: Exception) {
            }
        }
        //注册页面生命周期回调，页面信息记录
        application.registerActivityLifecycleCallbacks(pageLifecycleCallbacks)
        //异常捕获初始化
        ThingCrash.init(application, config, this.interceptors)
    }

    /**
     * 上报因进程被杀等原因产生的native异常
     */
    @JvmStatic
    fun reportCrash(context: Context) {
        ThreadEnv.io().execute {
            val nativeTombstones = TombstoneManager.getNativeTombstones()
            nativeTombstones.forEach {
                try {
                    // If parsing fails or the result is not a map, the exception is caught below
                    // and that tombstone stays on disk for a later run.
                    val crashInfo = TombstoneParser.parse(it) as Map<String, Any>
                    val jsonString = JSONObject(crashInfo).toString()
                    // The payload is built as Base64(compress(Base64(UTF-8 JSON))): the JSON is
                    // Base64 encoded to text, and that text is compressed and Base64 encoded
                    // again.
                    val crashInfoBuilder = Base64.encodeBase64(
                        jsonString.toByteArray(
                            charset =
                            Charset.forName("UTF-8")
                        )
                    )
                        .toString(charset = Charsets.UTF_8)
                    val crashInfoString = Base64.encodeBase64(crashInfoBuilder.compress())
                        .toString(Charsets.UTF_8)
                    ReportService.reportNativeCrash(context, crashInfoString)
                    // The tombstone is deleted only after reportNativeCrash returns without
                    // throwing.
                    TombstoneManager.deleteTombstone(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 设置是否联合logcat信息一起输出
     */
    @JvmStatic
    fun appendLogcat(logcat: Boolean) {
        // This writes ThingCrash's flag directly; a call made before the first init is overwritten
        // there by config.appendLogcat.
        ThingCrash.appendLogcat = logcat
    }

    @JvmStatic
    fun init(
        application: Application,
    ) {
        init(application, ThingCrashConfig.Default, null)
    }

    @JvmStatic
    fun init(
        application: Application,
        config: ThingCrashConfig
    ) {
        init(application, config, null)
    }
}
