package com.calverex.smart.scene.record.service

import android.content.Context
import com.calverex.smart.scene.business.service.SceneLogService
import com.calverex.smart.scene.record.detail.SceneLogDetailActivity
import com.calverex.smart.scene.record.list.SceneLogsActivity

/** Opens the execution log pages: the home's runs (`scene_log_list`) and one run's failures. */
class SceneLogServiceImpl : SceneLogService() {

    override fun goSceneLogActivity(context: Context) {
        SceneLogsActivity.launchSceneLogs(context)
    }

    override fun launchLogDetail(context: Context, logId: String) {
        SceneLogDetailActivity.launchLogDetail(context, logId)
    }
}
