/*
 * Builds a home scene tab item: a rounded container with one text title and no icon. The
 * constructor fixes the feature bean, inflates the layout, finds the title, registers a text theme
 * for it, then sets the corner radius. The bean's isShowBgColor flag gates every background
 * change.
 */
package com.calverex.smart.uibizcomponents.scenestab

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.loader.UiConfigLoader
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.external.ReflectUtils
import com.calverex.smart.uibizcomponents.scenesTab.IScenesTabItemView
import com.calverex.smart.uibizcomponents.scenesTab.bean.ScenesTabItemFeatureBean
import com.calverex.smart.uibizcomponents.utils.BaseUiComponentExtraUtils
import com.calverex.smart.utils.ThingDimenUtils
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingTextView

/**
 * 首页场景tab
 */
class ThingNativeScenesTabItemView : NativeCmpBaseContainer, IScenesTabItemView {
    private var mFeatureBean: ScenesTabItemFeatureBean? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // mFeatureBean is still null here, so getFeature builds a default bean (padding P3,
        // background shown), and that instance is kept for all later calls.
        mFeatureBean = feature
        val view = LayoutInflater.from(context).inflate(
            R.layout.thing_ui_biz_home_scene_tab,
            this,
            true
        )
        mSceneTitle = view.findViewById(R.id.tv_title)

        bindSubView()

        applyContainer()
    }

    @SubComponent(key = "B")
    private var mSceneTitle: ThingTextView? = null

    private fun bindSubView() {
        val componentName = componentName

        // If the layout lacks tv_title, a detached ThingTextView stands in, so the non-null
        // assertions below and in setContent do not throw.
        mSceneTitle = mSceneTitle ?: ThingTextView(context)
        // When no sub-component key is found for this field, no theme is set on the title.
        val eleName: String? = ReflectUtils.getSubComponentKey(this, "mSceneTitle")
        if (null != eleName) {
            val eleTextColorThemeId: String =
                BaseUiComponentExtraUtils.getAssemableThemeId(componentName, eleName)
            val eleTextColorTheme = JSONObject()
            eleTextColorTheme["color"] = "#FFFFFF"
            eleTextColorTheme["font"] = "T4-S"
            eleTextColorTheme["textAlign"] = 1
            eleTextColorTheme["textOverflow"] = 0
            eleTextColorTheme["numberOfLines"] = 1
            // The style is stored under the id before setThemeId receives that same id.
            UiConfigLoader.addConfig(eleTextColorThemeId, eleTextColorTheme)
            mSceneTitle!!.setThemeId(eleTextColorThemeId)
        }
    }

    private fun applyContainer() {
        val radius = ThingDimenUtils.getCorner("@Corner(0.5T4.h+12)")
        setCornerRadius(radius)
    }

    override fun setBackgroundColor(color: Int) {
        // Dropped when the feature disables backgrounds. If this runs from the super constructor
        // before mFeatureBean is set, a temporary default bean, whose flag is true, decides.
        if (!feature.isShowBgColor) {
            return
        }
        super.setBackgroundColor(color)
    }

    override fun setBackground(background: Drawable?) {
        if (!feature.isShowBgColor) {
            return
        }
        super.setBackground(background)
    }

    override fun getComponentName(): String {
        return "homeSceneTab"
    }

    override fun setContent(content: String?) {
        mSceneTitle!!.text = content
    }

    override fun getSceneTextView(): ThingTextView? {
        return mSceneTitle
    }

    /**
     * This variant has no icon view: the icon getter returns null, and the two icon setters below
     * do nothing.
     */
    override fun getSceneIcon(): ThingSimpleDraweeView? {
        return null
    }

    override fun setIconImageURI(uri: Uri?) {

    }

    override fun setSceneIconColorFilter(color: Int) {

    }

    override fun getFeature(): ScenesTabItemFeatureBean {
        // Without a stored bean, a new default is built on every call rather than cached.
        var featureBean = this.mFeatureBean
        if (null != featureBean) {
            return featureBean
        }
        featureBean = ScenesTabItemFeatureBean()
        featureBean.padding = "P3"
        featureBean.isShowBgColor = true
        return featureBean
    }
}
