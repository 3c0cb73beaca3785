/*
 * Turns a RecommendDetailRouter into a launch of RecommendDetailActivity, either plainly or for a
 * result. It chooses between a string-id overload, which also carries utmRtId, and a deprecated
 * numeric-id overload, which carries the scene instead. The two launch methods treat a null string
 * id differently.
 */
package com.calverex.smart.scene.recommend.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.list.plug.api.recommend.IPlugSceneRecommendRouter
import com.calverex.smart.scene.list.plug.api.recommend.bean.RecommendDetailRouter
import com.calverex.smart.scene.recommend.detail.RecommendDetailActivity

/**
 * The bundle's recommendation router: the detail page by the recommendation's string id (else the numeric id with
 * the scene itself), with its source and tracking id. It holds nothing per page.
 */
internal fun createPlugSceneRecommendRouter(): IPlugSceneRecommendRouter = object : IPlugSceneRecommendRouter {

    override fun launchRecommendDetail(context: Context, routerBean: RecommendDetailRouter) {
        // Read once into a local, so the null check smart-casts it for the call below.
        val stringId = routerBean.recommendStringId
        if (stringId != null) {
            RecommendDetailActivity.launchRecommendDetail(context, stringId, routerBean.utmRtId, routerBean.source)
        } else {
            // Reached whenever the string id is null, even with no scene. A missing numeric id is
            // sent as 0L, and utmRtId is dropped.
            @Suppress("DEPRECATION")
            RecommendDetailActivity.launchRecommendDetail(context, routerBean.recommendId ?: 0L, routerBean.source,
                routerBean.recommendScene)
        }
    }

    override fun launchRecommendDetailForResult(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>?,
        routerBean: RecommendDetailRouter
    ) {
        val stringId = routerBean.recommendStringId
        // Unlike the plain launch, this takes the string overload when there is no scene. Example:
        // string id null and scene null sends a null id here.
        if (stringId != null || routerBean.recommendScene == null) {
            RecommendDetailActivity.launchRecommendDetailForResult(context, resultLauncher, stringId, routerBean.utmRtId,
                routerBean.source)
        } else {
            // This deprecated overload takes the launcher before the context.
            @Suppress("DEPRECATION")
            RecommendDetailActivity.launchRecommendDetailForResult(resultLauncher, context, routerBean.recommendId ?: 0L,
                routerBean.source, routerBean.recommendScene)
        }
    }

    // Nothing is held per page, so there is nothing to release.
    override fun onDestroy(activity: Activity?) {}
}
