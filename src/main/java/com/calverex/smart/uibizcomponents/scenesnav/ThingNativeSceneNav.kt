/*
 * Native scene navigation header that inflates a layout with a home-name text and a dropdown-arrow
 * text, draws the arrow as an iconfont glyph, and serves the name and a fixed feature bean through
 * IThingSceneNav. Kotlin runs property initializers and init blocks in declaration order, so
 * mFeature is built before init reads its iconfont style. bindSubView can register default style
 * configs for both subviews under theme ids built from the component name and each SubComponent
 * key.
 */
package com.calverex.smart.uibizcomponents.scenesnav

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.loader.UiConfigLoader
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.external.ReflectUtils
import com.calverex.smart.uibizcomponents.home.nav.api.IThingSceneNav
import com.calverex.smart.uibizcomponents.home.nav.feature.SceneNavFeatureBean
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uibizcomponents.utils.BaseUiComponentExtraUtils
import com.calverex.smart.widget.ThingTextView

/**
 * scenesNav原生实现类
 */
class ThingNativeSceneNav @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeCmpBaseContainer(context, attrs, defStyleAttr), IThingSceneNav{


    /**
     * Sub-component key A marks the home-name text; init replaces the null default with the
     * inflated tv_name view.
     */
    @SubComponent(key = "A")
    var homeNameView :ThingTextView? = null
        private set

    @SubComponent(key="B")
    var arrowIconView :ThingTextView? = null
        private set

    override fun obtainHomeNameView(): ThingTextView? {
        return homeNameView
    }

    private fun bindSubView() {
        val curCmpName = getComponentName()
        homeNameView = homeNameView ?: ThingTextView(context)
        // The property name is passed as a string; a null key skips the style registration for
        // that view.
        var curKeyName = ReflectUtils.getSubComponentKey(this,"homeNameView")
        curKeyName?.let {
            // The theme id is built from the component name sceneNav and the sub-component key, so
            // each subview gets its own config entry.
            val assembleThemeIdOnMyOwn = BaseUiComponentExtraUtils.getAssemableThemeId(curCmpName,it)
            val config = JSONObject()
            config["color"] = "@Color(B1.N3)"
            config["font"] = "T7-R"
            config["textOverflow"] = 0
            config["numberOfLines"] = 1
            UiConfigLoader.addConfig(assembleThemeIdOnMyOwn,config)
            homeNameView!!.themeId = assembleThemeIdOnMyOwn
        }
        arrowIconView = arrowIconView ?: ThingTextView(context)
        curKeyName = ReflectUtils.getSubComponentKey(this,"arrowIconView")
        curKeyName?.let {
            val assembleThemeIdOnMyOwn = BaseUiComponentExtraUtils.getAssemableThemeId(curCmpName,it)
            val config = JSONObject()
            config["color"] = "@Color(B1.N4)"
            config["font"] = "IC2-R"
            UiConfigLoader.addConfig(assembleThemeIdOnMyOwn, config)
        }
    }

    /**
     * Must stay above init: declared below it, this would still be unset when init reads
     * iconfontStyle.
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
        // With attachToRoot true the layout is added to this container, so the returned view is
        // this and its children are found by id.
        val view = LayoutInflater.from(context).inflate(R.layout.thing_ui_biz_scene_nav,this,true)
        homeNameView = view.findViewById(R.id.tv_name)
        arrowIconView= view.findViewById(R.id.tv_icon)
        arrowIconView?.let {
            // Renders the arrow as the glyph named input_arrow_down_IC3_N4 in the feature's
            // iconfont style.
            setIconfont(view=it, mFeature?.iconfontStyle, "input_arrow_down_IC3_N4")
        }
    }

    /**
     * Same name as the V6 variant and the wrapper's default componentName, and the prefix used
     * when building theme ids.
     */
    override fun getComponentName(): String {
        return "sceneNav"
    }

    override fun getHomeName(): CharSequence? {
        return this.homeNameView?.text
    }

    override fun setHomeName(value: CharSequence?) {
        this.homeNameView?.text = value
    }

}
