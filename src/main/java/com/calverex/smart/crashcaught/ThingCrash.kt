/*
 * Sets up crash capture for the whole process from a single synchronized init. That init records
 * the package name, app version and log directory, then starts the log file manager and the
 * activity monitor, the Java crash handler and the native/ANR handler, each only when the config
 * asks for it. Only the first init does this work, so the first config and interceptors win. The
 * register and unregister methods pass callbacks straight to the Java handler singleton or the
 * native handler singleton. FileManager, JavaCrashHandler and NativeHandler all receive the same
 * logDir.
 */
package com.calverex.smart.crashcaught

import android.app.Application
import android.os.Process
import android.text.TextUtils
import java.io.File

/**
 * ThingCrash 奔溃信息捕获工具
 */
object ThingCrash {
    /**
     * 应用id，即包名
     */
    var appId: String = ""
        /**
         * Empty until the first init; the same holds for appVersion and logDir below.
         */
        private set

    /**
     * 应用版本
     */
    var appVersion: String = ""
        private set

    /**
     * 奔溃信息日志路径
     */
    var logDir: String = ""
        private set

    /**
     * 是否联合logcat信息一起输出
     */
    @JvmStatic
    var appendLogcat = false

    private var initialized = false

    /**
     * ThingCrash 初始化
     */
    @Synchronized
    @JvmStatic
    fun init(
        application: Application,
        config: ThingCrashConfig = ThingCrashConfig.Default,
        interceptors: List<ICrashInterceptor> = emptyList()
    ): Boolean {
        // Any call after the first returns true at once and ignores its config and interceptors,
        // even if the first call's native setup returned false.
        if (initialized) {
            return true
        }
        initialized = true
        appId = application.packageName
        appVersion = Utils.getAppVersion(application)
        // An empty config.logDir falls back to the app's files directory plus "/tombstones".
        logDir = if (TextUtils.isEmpty(config.logDir)) {
            application.filesDir.absolutePath + File.separator + "tombstones"
        } else {
            config.logDir
        }
        appendLogcat = config.appendLogcat
        val pid = Process.myPid()
        val processName = getProcessName(application)
        //只允许主进程开启anr检测
        if (config.openAnrCaught && !isMainProcess(application)) {
            // This writes to the caller's config object, so passing ThingCrashConfig.Default turns
            // ANR capture off in that shared instance for every later reader in this process.
            config.openAnrCaught = false
        }
        //log文件管理初始化
        FileManager.instance.init(logDir)
        //activity管理初始化
        if (config.openJavaCrashCaught
            || config.openNativeCrashCaught
            || config.openAnrCaught) {
            // The activity monitor starts only if at least one of the three capture kinds is on.
            ActivityMonitor.instance.init(application)
        }
        //log开关初始化
        L.setLogOn(config.logOn)
        //Java异常捕获初始化
        if (config.openJavaCrashCaught) {
            JavaCrashHandler.instance.init(
                application,
                pid,
                processName,
                appId,
                appVersion,
                logDir,
                config.debug,
                interceptors
            )
        }
        //Native异常捕获初始化
        var initSuccess = true
        // If native and ANR capture are both off, initSuccess stays true, so the return value
        // reflects only the native handler's result.
        if (config.openNativeCrashCaught || config.openAnrCaught) {
            initSuccess = NativeHandler.instance.init(
                application,
                appId,
                appVersion,
                logDir,
                config.openNativeCrashCaught,
                config.openAnrCaught,
                config.debug,
            )
        }
        //log文件维护
        FileManager.instance.maintain()
        return initSuccess
    }

    @JvmStatic
    fun init(application: Application): Boolean {
        // These overloads give Java callers shorter forms, because @JvmStatic alone does not
        // generate overloads for Kotlin default arguments.
        return init(application, ThingCrashConfig.Default)
    }

    @JvmStatic
    fun init(application: Application, config: ThingCrashConfig): Boolean {
        return init(application, config, emptyList())
    }

    /**
     * 注册Java异常回调
     */
    @JvmStatic
    fun registerJavaCrashCallback(callback: ICrashCallback) {
        JavaCrashHandler.instance.registerCrashCallback(callback)
    }

    /**
     * 注销Java异常回调
     */
    @JvmStatic
    fun unRegisterJavaCrashCallback(callback: ICrashCallback) {
        JavaCrashHandler.instance.unRegisterCrashCallback(callback)
    }

    /**
     * 注册Native异常回调
     */
    @JvmStatic
    fun registerNativeCrashCallback(callback: ICrashCallback) {
        // Native crash callbacks and ANR callbacks both go to NativeHandler, in separate register
        // methods.
        NativeHandler.instance.registerNativeCrashCallback(callback)
    }

    /**
     * 注销Native异常回调
     */
    @JvmStatic
    fun unRegisterNativeCrashCallback(callback: ICrashCallback) {
        NativeHandler.instance.unRegisterNativeCrashCallback(callback)
    }

    /**
     * 注册Anr异常回调
     */
    @JvmStatic
    fun registerAnrCallback(callback: ICrashCallback) {
        NativeHandler.instance.registerAnrCallback(callback)
    }

    /**
     * 注销Anr异常回调
     */
    @JvmStatic
    fun unRegisterAnrCallback(callback: ICrashCallback) {
        NativeHandler.instance.unRegisterAnrCallback(callback)
    }
}
