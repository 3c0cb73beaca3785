/*
 * Binds the scene bar's template views to the theme and draws the arrow (B) glyph in the style
 * from the "sceneNav" feature config. It exposes the name view and that feature bean to callers as
 * an IThingSceneNav. The feature bean is loaded once, on its first read, which is the init block
 * when the arrow exists. Every later obtainFeatureBean call returns that same instance.
 */
package com.calverex.smart.uibizcomponents.home.nav

import android.content.Context
import android.util.AttributeSet
import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.home.nav.api.IThingSceneNav
import com.calverex.smart.uibizcomponents.home.nav.feature.SceneNavFeatureBean
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil
import com.calverex.smart.widget.ThingTextView

/**
 * The template form of the scene page's navigation bar ("sceneNav"): its home name (A) and
 * drop-down arrow (B) laid out by the style config.
 */
class ThingSceneNav @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIBizCmpBaseContainer(context, attrs, defStyleAttr), IThingSceneNav {

    @SubComponent(key = "A")
    var homeNameView: ThingTextView? = null

    @SubComponent(key = "B")
    var arrowIconView: ThingTextView? = null

    /**
     * A new bean with "default_iconfont" is built only when no config bean exists; a config bean
     * without a style keeps its null iconfontStyle.
     */
    private val feature: SceneNavFeatureBean by lazy {
        UIConfigUtil.getFeatureBean(COMPONENT_NAME, SceneNavFeatureBean::class.java)
            ?: SceneNavFeatureBean().apply { iconfontStyle = "default_iconfont" }
    }

    init {
        ThingUiBizThemeConfig.themeBind(this)
        arrowIconView?.let { setIconfont(view = it, feature.iconfontStyle, "input_arrow_down_IC3_N4") }
    }

    override fun getComponentName(): String = COMPONENT_NAME

    override fun getHomeName(): CharSequence? = homeNameView?.text

    override fun setHomeName(value: CharSequence?) {
        homeNameView?.text = value
    }

    /**
     * Hands out the live view, so a caller's changes show on the bar itself.
     */
    override fun obtainHomeNameView(): ThingTextView? = homeNameView

    override fun obtainFeatureBean(): SceneNavFeatureBean = feature

    companion object {
        const val COMPONENT_NAME = "sceneNav"
    }
}
