package com.calverex.smart.scene.business.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.model.RecommendScene

/** The scene bundle's recommendations: their lists and adapters and the recommendation detail page. */
abstract class SceneRecommendService : MicroService() {
    abstract fun providerRecommendAutomationFragment(): Fragment

    abstract fun providerRecommendManualFragment(): Fragment

    abstract fun providerRecommendAutomationAdapter(context: Context): ListAdapter<RecommendScene, RecyclerView.ViewHolder>

    abstract fun providerRecommendManualAdapter(context: Context): ListAdapter<RecommendScene, RecyclerView.ViewHolder>

    abstract fun providerAutomationTitleAdapter(titleSize: Int?): ListAdapter<String, RecyclerView.ViewHolder>

    abstract fun providerManualTitleAdapter(titleSize: Int?): ListAdapter<String, RecyclerView.ViewHolder>

    abstract fun exposeTemplateRecommend(recommendScene: RecommendScene, sort: Int)

    abstract fun launchRecommendDetail(context: Context, recommendId: Long, recommendScene: RecommendScene?, source: String)

    abstract fun launchRecommendDetail(context: Context, recommendId: String, source: String)

    abstract fun launchRecommendDetailForResult(context: Activity, recommendId: String?)

    abstract fun launchRecommendDetailForResult(
        resultLauncher: ActivityResultLauncher<Intent>?,
        context: Context,
        recommendId: Long,
        source: String,
        recommendScene: RecommendScene?
    )

    abstract fun launchRecommendDetailForResult(
        resultLauncher: ActivityResultLauncher<Intent>?,
        context: Context,
        recommendId: String?,
        source: String,
        recommendScene: RecommendScene?
    )

    abstract fun getRecommendDialogActivityName(): String

    abstract fun getRecommendDialogFragmentName(): String

    abstract fun onDestroy(activity: Activity?)

    abstract fun matchScene(activity: Activity)

    abstract fun getRecommendDeviceCount(): Int

    abstract fun recommendListUnifiedRoute(context: Context, recommendScene: RecommendScene, source: String)
}
