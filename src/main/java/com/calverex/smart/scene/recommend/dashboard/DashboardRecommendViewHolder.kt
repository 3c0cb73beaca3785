/*
 * Fills one dashboard recommendation card through a delegate component taken from the binding's
 * recommendItem. The constructor fetches the delegate once, installs it as the delegate view when
 * it is a View, and keeps that View for theming. Each bind then pushes the scene's icon, a fixed
 * title, the name and two click handlers into the delegate. A tap on delete uses the two-string
 * dislike callback when one is supplied, and uses the id-based callback only when it is not.
 */
package com.calverex.smart.scene.recommend.dashboard

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.HomeThemeUtil
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.recommend.databinding.DashboardRecommendItemBinding
import com.calverex.smart.uibizcomponents.external.R
import com.calverex.smart.uicomponents.scenerecommendtab.api.IThingSceneRecommendTab

class DashboardRecommendViewHolder(
    private val binding: DashboardRecommendItemBinding,
    @Deprecated("not recommend to use", ReplaceWith("newDislikeRecommend"))
    private val unlikeRecommend: ((Long) -> Unit)? = null,
    private val newDislikeRecommend: ((String?, String?) -> Unit)? = null,
    private val launchRecommendDetail: (RecommendScene) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * This stays null if the delegate is absent. Every call on it is null-safe, so a bind then
     * sets no content or delete handler.
     */
    private var componentApi: IThingSceneRecommendTab? = null
    /**
     * This refers to the same object as componentApi when the delegate is a View, and is null
     * otherwise. It is used only for applying the theme.
     */
    private var componentView: View? = null

    init {
        componentApi = binding.recommendItem.getDelegate()
        if (componentApi is View) {
            binding.recommendItem.setDelegateView(componentApi as View)
        }

        componentView = componentApi as? View
        // The lookup only feeds the log line below, which shows whether the delegate is the view
        // registered under delegate_cmp_id.
        val d = binding.root.findViewById<View?>(R.id.delegate_cmp_id)
        L.i(TAG, "componentApi == d? ${componentApi == d}")
    }

    fun binding(recommendScene: RecommendScene) {
        // The theme is applied again on every bind, under the key "home_recommend_tab".
        componentView?.let { HomeThemeUtil.getStyleService()?.applyTheme(it, "home_recommend_tab") }
        recommendScene.coverIcon?.let { coverIcon ->
            componentApi?.setSceneIconImageURI(Uri.parse(coverIcon))
        }
        // The title is always the localized recommendation string rather than scene data, and it
        // is set only when the scene has a name.
        recommendScene.name?.let { name ->
            componentApi?.setSceneTitle(
                itemView.resources.getString(com.calverex.smart.scene.business.R.string.thing_home_Intelligent_recommendation)
            )
            componentApi?.setSceneContent(name)
        }
        // Both listeners are replaced on each bind, so that a recycled holder acts on the scene it
        // currently shows.
        binding.root.setOnClickListener {
            launchRecommendDetail(recommendScene)
        }
        componentApi?.setScenceDeleteOnClickListener {
            val recommendId = recommendScene.recommendId
            val recommendSource = recommendScene.recommendSource
            // For example, with newDislikeRecommend set, recommendId "r1" and recommendSource
            // null, only an error is logged and no callback runs. With newDislikeRecommend null,
            // unlikeRecommend receives the scene id.
            if (newDislikeRecommend != null) {
                if (recommendId == null || recommendSource == null) {
                    L.e("RecommendScene", "RecommendScene{id: ${recommendScene.id}, name:${recommendScene.name}} recommendId or recommendSource is null. scene cloud should fix it.")
                } else {
                    newDislikeRecommend.invoke(recommendId, recommendSource)
                }
            } else {
                unlikeRecommend?.invoke((recommendScene.id))
            }
        }
    }

    companion object {

        const val TAG = "DashboardRecommendViewHolder"
    }
}
