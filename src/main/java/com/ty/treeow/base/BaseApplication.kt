/*
 * Application startup that sets up native library loading, crash reporting, the biz-bundle
 * framework, event statistics and the mini-app client, and installs global callbacks. It registers
 * the family service implementation with the bundle initializer. It logs each URL the redirect
 * service routes and then lets it continue. Whenever the home SDK says login is needed, it opens
 * LoginActivity in a fresh task.
 */
package com.ty.treeow.base

import android.app.Application
import android.content.Intent
import android.util.Log
import com.facebook.soloader.SoLoader
import com.cyrifen.smart.miniappclient.ThingMiniAppClient
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.RedirectService
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService
import com.calverex.smart.crashcaught.report.CrashReportInit
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdktrackcontrol.ThingEventStatManager
import com.ty.treeow.BizBundleFamilyServiceImpl
import com.ty.treeow.ui.activity.user.LoginActivity

open class BaseApplication : Application(){
    override fun onCreate() {
        super.onCreate()
        // Runs before the other SDKs, since the mini-app setup below depends on SoLoader.
        SoLoader.init(this, false)
        // crash catching; reports carry the app id (the package name)
        CrashReportInit.appId = packageName
        CrashReportInit.init(this)
        // The first callback ignores its arguments; the second logs the name of each requested
        // service that has no implementation.
        BizBundleInitializer.init(this,  { _, _ -> },{ serviceName: String ->
            Log.e(
                ("service not implement"),
                serviceName
            )
        })
        // statistics: events pass once the user has agreed to the privacy terms and are on the allow-list
        ThingEventStatManager.init(this)

        //初始化服务
        BizBundleInitializer.registerService(
            AbsBizBundleFamilyService::class.java,
            BizBundleFamilyServiceImpl()
        )


        //拦截灵犀小程序 --
        val redirectService =
            MicroContext.getServiceManager().findServiceByInterface<RedirectService>(RedirectService::class.java.name)

        redirectService.registerUrlInterceptor(RedirectService.UrlInterceptor { urlBuilder, callback ->
            val url = urlBuilder.target
            Log.e("wx", urlBuilder.target)
            // The same builder is passed on, so the URL is only logged and is never blocked or
            // rewritten.
            callback.onContinue(urlBuilder)
        })
        //sdk登录时效
        ThingHomeSdk.setOnNeedLoginListener {
            val intent = Intent(this, LoginActivity::class.java)
            // Combined with NEW_TASK this clears the old back stack, so back cannot return past
            // login; NEW_TASK is also required when starting from an Application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this.startActivity(intent)
        }
        ThingMiniAppClient.initialClient().initialize()
        //初始化灵犀需要依赖SoLoader
    }
}
