/*
 * Style-6 variant of the scene navigation header whose arrow is an image view rather than an
 * iconfont text. It inflates its own layout, finds the name text and arrow image by id, and
 * otherwise serves the same home-name accessors and fixed feature bean as the default
 * implementation.
 */
package com.calverex.smart.uibizcomponents.scenesnav

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.home.nav.api.IThingSceneNav
import com.calverex.smart.uibizcomponents.home.nav.feature.SceneNavFeatureBean
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView

class ThingNativeSceneNavV6 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeCmpBaseContainer(context, attrs, defStyleAttr), IThingSceneNav {
    var homeNameView: ThingTextView?= null
        private set
    var arrowIconView:ThingImageView? = null
        private set
    /**
     * Initialized before init runs because it is declared above it; the values match the default
     * variant.
     */
    private var mFeature: SceneNavFeatureBean = getFeature()
    override fun obtainFeatureBean(): SceneNavFeatureBean {
        return mFeature
    }
    private fun getFeature(): SceneNavFeatureBean {
        val featureBean = SceneNavFeatureBean()
        featureBean.iconfontStyle = "default_iconfont"
        featureBean.backgroundColorStr = "@Color(B1)"
        return featureBean
    }
    init {
        // attachToRoot true adds the layout to this view; no iconfont is set here, unlike the
        // default variant.
        val view = LayoutInflater.from(context).inflate(R.layout.thing_ui_biz_scene_nav_v6,this@ThingNativeSceneNavV6,true)
        homeNameView = view.findViewById(R.id.tv_name)
        arrowIconView = view.findViewById(R.id.iv_icon)
    }
    override fun getComponentName(): String {
        return COMPONENT_NAME
    }
    override fun getHomeName(): CharSequence? {
        return this.homeNameView?.text
    }
    override fun setHomeName(value: CharSequence?) {
        this.homeNameView?.text = value
    }

    override fun obtainHomeNameView(): ThingTextView? {
        return homeNameView
    }
    companion object {
        /**
         * Reported by getComponentName and equal to the default variant's name.
         */
        const val COMPONENT_NAME = "sceneNav"
    }
}
