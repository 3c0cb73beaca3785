/*
 * Records mini-app launch progress as analytics events. Each public step method picks one enum
 * constant and passes it to point, pointFramework or pointPackage, which log the constant's desc
 * under "launch step" and send its eventTag through TrackUtil.event. There are three step
 * families: numbered launch steps tied to a MiniApp, framework download steps sent with a null
 * MiniApp, and package download steps tied to a MiniApp. Optional attributes go in a map that only
 * receives non-null values. The object holds no state and checks no call order; the numbers in
 * desc only label the sequence.
 */
package com.zenlanex.smart.gzlminiapp.core.track

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo

object StartStepTrack {


    /**
     * 步骤1：小程序打开
     */
    fun miniAppTouchOpen(miniApp: MiniApp?) {
        point(miniApp, SuccessStep.TOUCH_OPEN)
    }


    /**
     * 步骤2：基础库准备成功
     */
    fun miniAppFrameworkReady(miniApp: MiniApp?) {
        point(miniApp, SuccessStep.FRAMEWORK_SUCCESS)
    }


    /**
     * 步骤3，小程序对象预加载成功
     */
    fun miniAppPreReady(miniApp: MiniApp?) {
        point(miniApp, SuccessStep.MINIAPP_PRE_LOAD_SUCCESS)
    }


    /**
     * 步骤4，多语言下载成功
     */
    fun miniAppI18NReady(miniApp: MiniApp?) {
        point(miniApp, SuccessStep.I18N_SUCCESS)
    }

    /**
     * 步骤5，小程序代码包准备成功
     */
    fun miniAppPackageReady(miniApp: MiniApp?) {
        point(miniApp, SuccessStep.MINIAPP_PACKAGE_SUCCESS)
    }


    /**
     * 步骤6，小程序代码包中的app-service.js加载成功
     */
    fun miniAppAppServiceLoadReady(miniApp: MiniApp?) {
        point(miniApp, SuccessStep.MINIAPP_APP_SERVICE_JS_LOAD_SUCCESS)
        // Besides the step event, step 6 also fires a separate TrackUtil event that carries only
        // the MiniApp.
        TrackUtil.eventLoadJSSuccess_530(miniApp)
    }

    /**
     * 步骤7，首屏渲染完成，耗时在 1..10000 之间时上报 time
     */
    fun miniAppFirstScreenRender(miniApp: MiniApp?) {
        val map = mutableMapOf<String, Any>()
        // The elapsed time is read from TimeConstUtil under the "miniapp_rn_load_time" key.
        val timeCost = TimeConstUtil.endTimeCost("miniapp_rn_load_time")
        // Out-of-range values such as 0 or 12000 are dropped, leaving the map empty, but both
        // events below still fire.
        if (timeCost in 1L..10000L) {
            map["time"] = timeCost
        }
        // The same map goes to the step event and the onLoad success event, so both carry the time
        // or neither does.
        point(miniApp, SuccessStep.FIRST_SCREEN_RENDER, map)
        TrackUtil.eventOnLoadSuccess_530(miniApp, map)
    }

    /**
     * Appends a comma to desc for the log line and sends the eventTag with no extra attributes;
     * steps 1 to 6 use this overload.
     */
    fun point(miniApp: MiniApp?, successStep: SuccessStep) {
        GZLLog.i("launch step", successStep.desc.plus(","))
        TrackUtil.event(miniApp, successStep.eventTag)
    }

    /**
     * In this file, only miniAppFirstScreenRender calls this overload.
     */
    fun point(miniApp: MiniApp?, successStep: SuccessStep, map: Map<String, Any>) {
        GZLLog.i("launch step", successStep.desc.plus(","))
        TrackUtil.event(miniApp, successStep.eventTag, map)
    }

    /**
     * 基础库开始下载
     */
    fun frameworkStartDownload() {
        pointFramework(null, FrameworkStep.MINIAPP_JSSDK_DOWNLOAD_START)
    }


    /**
     * 基础库开始下载（测试）
     */
    fun frameworkStartDownloadTEST() {
        // Any Exception thrown while logging or sending the test step is printed rather than
        // passed to the caller.
        try {
            pointFramework(null, FrameworkStep.MINIAPP_JSSDK_DOWNLOAD_START_TEST)
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * 基础库下载成功
     */
    fun frameworkDownloadSuccess(jssdkVersion: String?, jssdkSize: Double?) {
        // Keys are added only for non-null arguments, so passing two nulls sends an empty map
        // rather than null.
        val map: MutableMap<String, Any> = mutableMapOf()
        jssdkVersion?.let {
            map["jssdkVersion"] = it
        }
        jssdkSize?.let {
            map["jssdkSize"] = it
        }
        pointFramework(map, FrameworkStep.MINIAPP_JSSDK_DOWNLOAD_SUCCESS)
    }

    /**
     * 基础库验签成功
     */
    fun frameworkVerifySignSuccess() {
        pointFramework(null, FrameworkStep.MINIAPP_JSSDK_VERIFY_SIGN_SUCCESS)
    }


    /**
     * 基础库解压成功
     */
    fun frameworkUnzipSuccess() {
        pointFramework(null, FrameworkStep.MINIAPP_JSSDK_UNZIP_SUCCESS)
    }

    /**
     * Framework events always pass a null MiniApp to TrackUtil.event, and the map is null for
     * steps without attributes.
     */
    fun pointFramework(map: Map<String, Any>?, frameworkStep: FrameworkStep) {
        GZLLog.i("launch step", frameworkStep.desc.plus(",,"))
        TrackUtil.event(null, frameworkStep.eventTag, map)
    }

    /**
     * 代码包开始下载
     */
    fun packageStartDownload(miniApp: MiniApp?) {
        pointPackage(miniApp, null,PackageStep.MINIAPP_PACKAGE_DOWNLOAD_START)
    }

    /**
     * 代码包下载成功
     */
    fun packageDownloadSuccess(miniApp: MiniApp?,miniAppSize: Double?, miniAppInfo: MiniAppInfo?) {
        // miniAppInfo adds appId, appName and miniAppVersion together or not at all, while a null
        // miniAppSize only omits that one key.
        val map: MutableMap<String, Any> = mutableMapOf()
        miniAppSize?.let {
            map["miniAppSize"] = it
        }
        miniAppInfo?.let {
            map["appId"] = it.miniProgramId
            map["appName"] = it.miniProgramName
            map["miniAppVersion"] = it.versionCode
        }
        pointPackage(miniApp, map,PackageStep.MINIAPP_PACKAGE_DOWNLOAD_SUCCESS)
    }


    /**
     * 代码包验签成功
     */
    fun packageVerifySignSuccess(miniApp: MiniApp?) {
        pointPackage(miniApp, null,PackageStep.MINIAPP_PACKAGE_VERIFY_SIGN_SUCCESS)
    }


    /**
     * 代码包解压成功
     */
    fun packageUnzipSuccess(miniApp: MiniApp?) {
        pointPackage(miniApp, null,PackageStep.MINIAPP_PACKAGE_UNZIP_SUCCESS)
    }

    /**
     * Works like pointFramework but forwards the MiniApp, so each package event is tied to an app.
     */
    fun pointPackage(miniApp: MiniApp?,map: Map<String, Any>?, packageStep: PackageStep) {
        GZLLog.i("launch step", packageStep.desc.plus(",,"))
        TrackUtil.event(miniApp, packageStep.eventTag,map)
    }

    /**
     * eventTag is the value sent to TrackUtil, and desc appears only in the log line, where its
     * leading number marks steps 1 to 7.
     */
    enum class SuccessStep(val eventTag: String, val desc: String) {
        // 1--小程序打开
        TOUCH_OPEN("a1cf5f22c53172c5a07c70cffe2bf2b4", "1--打开小程序"),

        // 2--基础库准备成功
        FRAMEWORK_SUCCESS("1de4f767aa611d874dc57efdb2a1025f", "2--基础库准备成功"),

        // 3--小程序对象预加载成功
        MINIAPP_PRE_LOAD_SUCCESS("224b77588a19c9de64042f14af39db32", "3--小程序对象预加载成功"),

        // 4--多语言下载成功
        I18N_SUCCESS("ff88cdd7227149d5a796b48acdf3534f", "4--多语言下载成功"),

        // 5--小程序代码包准备成功
        MINIAPP_PACKAGE_SUCCESS("6b94cc4ee17ae14390b053631d87466b", "5--小程序代码包准备成功"),

        // 6--小程序代码包中的 app-service.js 加载成功
        MINIAPP_APP_SERVICE_JS_LOAD_SUCCESS("84d223dc8c36fb846f1983766c33d09e", "6--小程序代码包中的app-service.js加载成功"),

        // 7--首屏渲染完成
        FIRST_SCREEN_RENDER("cdf0b1111501fbcebece7c616eb51a56", "7--首屏渲染完成")
    }

    /**
     * desc numbers run from 1 to 4, and the test start step is labelled 1-1.
     */
    enum class FrameworkStep(val eventTag: String, val desc: String) {
        MINIAPP_JSSDK_DOWNLOAD_START("12f5b213f896292b188e6f90278cb288", "基础库开始下载--1"),
        MINIAPP_JSSDK_DOWNLOAD_START_TEST("r2s5a21vf826d92b168ecf30k78db2u8", "基础库开始下载--1-1"),
        MINIAPP_JSSDK_DOWNLOAD_SUCCESS("3b0db4e50da48352ec7cfc57042bfcb7", "基础库下载成功--2"),
        MINIAPP_JSSDK_VERIFY_SIGN_SUCCESS("31b6e3729f1c634a06a8b00815323eb8", "基础库验签成功--3"),
        MINIAPP_JSSDK_UNZIP_SUCCESS("b3fe13f074ba1bef8c994c5a6a134b5b", "基础库解压成功--4"),
    }

    /**
     * Package desc labels use "==" before the step number, where framework labels use "--".
     */
    enum class PackageStep(val eventTag: String, val desc: String) {
        MINIAPP_PACKAGE_DOWNLOAD_START("b394fb1b29b95ebc81bba44b19e8f71d", "代码包开始下载==1"),
        MINIAPP_PACKAGE_DOWNLOAD_SUCCESS("4660d0c7c05478983c9989f31434e2e0", "代码包下载成功==2"),
        MINIAPP_PACKAGE_VERIFY_SIGN_SUCCESS("823c0c20863c283f51bf8e806fef946e", "代码包验签成功==3"),
        MINIAPP_PACKAGE_UNZIP_SUCCESS("32a51865b5086f04fdbef82e60726eec", "代码包解压成功==4"),
    }


}
