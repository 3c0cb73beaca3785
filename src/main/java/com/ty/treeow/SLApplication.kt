package com.ty.treeow

import dagger.hilt.android.HiltAndroidApp

import com.ty.treeow.utlis.SharedPreferencesUtil
import com.ty.treeow.utlis.ToastTools

/**
 * The application of the manifest: sets up the app's own preferences and toasts, then runs BaseApplication's
 * start-up (framework, SDK, services, need-login listener).
 */
@HiltAndroidApp
class SLApplication : Hilt_SLApplication() {

    companion object {
        lateinit var application: SLApplication
            private set
    }

    override fun onCreate() {
        application = this
        SharedPreferencesUtil.instance.initSp(this)
        ToastTools.initContext(this)
        super.onCreate()
    }
}
