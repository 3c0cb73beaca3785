package com.calverex.smart.scene.list.plug.api.recommend

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.list.plug.api.recommend.bean.RecommendDetailRouter

/** Opens the recommended scene's detail page, plainly or for a result, and lets go of what it holds for a page. */
interface IPlugSceneRecommendRouter {

    fun launchRecommendDetail(context: Context, routerBean: RecommendDetailRouter)

    fun launchRecommendDetailForResult(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>?,
        routerBean: RecommendDetailRouter
    )

    fun onDestroy(activity: Activity?)
}
