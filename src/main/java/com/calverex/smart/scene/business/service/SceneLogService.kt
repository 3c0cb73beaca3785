package com.calverex.smart.scene.business.service

import android.content.Context
import com.calverex.smart.api.service.MicroService

/** The scene bundle's execution log pages: the home's run list and one run's detail. */
abstract class SceneLogService : MicroService() {
    abstract fun goSceneLogActivity(context: Context)

    abstract fun launchLogDetail(context: Context, logId: String)
}
