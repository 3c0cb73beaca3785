/*
 * Native card for a recommended scene: an icon, a title, one-line content text and a delete icon
 * button on a rounded background. The constructor inflates the layout into itself, finds the four
 * children, then themes each child and styles the container. After that, the public setters only
 * push text, images and listeners into those children. Theming reads each field's SubComponent key
 * by reflection, builds a theme id from the component name and that key, registers a JSON style
 * config for the id with UiConfigLoader, and assigns the id to the child.
 */
package com.calverex.smart.uicomponents.scenerecommendtab

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater

import com.alibaba.fastjson.JSONObject
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.calverex.smart.loader.UiConfigLoader
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.external.ReflectUtils
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uibizcomponents.utils.BaseUiComponentExtraUtils
import com.calverex.smart.uicomponents.scenerecommendtab.api.IThingSceneRecommendTab
import com.calverex.smart.uicomponents.scenerecommendtab.bean.ThingSceneRecommendTabFeatureBean
import com.calverex.smart.utils.ThingColorUtils
import com.calverex.smart.utils.ThingDimenUtils
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingTextView

class ThingNativeSceneRecommendTabView : NativeCmpBaseContainer,IThingSceneRecommendTab {
    /**
     * bindSubView reads these keys back by field name, so renaming a field breaks its theming.
     */
    @SubComponent(key = "A")
    private lateinit var mIvScenceIcon: ThingSimpleDraweeView
    @SubComponent(key = "B")
    private lateinit var mTVSceneTitle:ThingTextView
    @SubComponent(key = "C")
    private lateinit var mTvSceneContent: ThingTextView
    @SubComponent(key = "D")
    private lateinit var mTvSceneDelete: ThingTextView
    /**
     * While this initialiser runs, mFeature is still null, so getFeature returns its fallback bean
     * and iconfontStyle starts as default_iconfont.
     */
    private var mFeature : ThingSceneRecommendTabFeatureBean? = getFeature()
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Because the layout is attached to this, the returned view is the container itself, and
        // the children are looked up through it.
        var view =
            LayoutInflater.from(context).inflate(R.layout.thing_ui_biz_scene_recommend_tab, this, true)
        mIvScenceIcon = view.findViewById(R.id.iv_icon)
        mTVSceneTitle = view.findViewById(R.id.tv_title)
        mTvSceneContent = view.findViewById(R.id.tv_content)
        mTvSceneDelete = view.findViewById(R.id.tv_delete)
        // All four lateinit fields must be assigned before this call, because bindSubView
        // dereferences each of them.
        bindSubView()
        applyContainer()
    }

    private fun bindSubView() {
        var componentName = getComponentName()
        // If no key is found, theming for that child is skipped.
        ReflectUtils.getSubComponentKey(this, "mIvScenceIcon")?.let {
            var themeId = BaseUiComponentExtraUtils.getAssemableThemeId(componentName, it)
            var config = JSONObject()
            config["resize"] = 2
            UiConfigLoader.addConfig(themeId, config)
            mIvScenceIcon.setThemeId(themeId)
        }
        // Title and content share one colour and font. Content alone is also limited to one line.
        ReflectUtils.getSubComponentKey(this, "mTVSceneTitle")?.let {
            var themeId = BaseUiComponentExtraUtils.getAssemableThemeId(componentName, it)
            var config = JSONObject()
            config.put("color", "@Color(B3.N1)")
            config.put("font", "T4-S")
            UiConfigLoader.addConfig(themeId, config)
            mTVSceneTitle.setThemeId(themeId)
        }
        ReflectUtils.getSubComponentKey(this, "mTvSceneContent")?.let {
            var themeId = BaseUiComponentExtraUtils.getAssemableThemeId(componentName, it)
            var config = JSONObject()
            config.put("color", "@Color(B3.N1)")
            config.put("font", "T4-S")
            config.put("textOverflow", 0)
            config.put("numberOfLines", 1)
            UiConfigLoader.addConfig(themeId, config)
            mTvSceneContent.setThemeId(themeId)
        }
        ReflectUtils.getSubComponentKey(this, "mTvSceneDelete")?.let {
            var themeId = BaseUiComponentExtraUtils.getAssemableThemeId(componentName, it)
            var config = JSONObject()
            config.put("color", "@Color(B3.N6)")
            config.put("font", "IC2")
            UiConfigLoader.addConfig(themeId, config)
            mTvSceneDelete.setThemeId(themeId)
            // The delete glyph comes from a string resource, drawn with the feature's iconfont
            // style.
            mTvSceneDelete.setIconfont(
                mFeature?.iconfontStyle,
                context.getString(R.string.tyuibiz_home_btn_delete_IC2_N6)
            )
        }

    }

    private fun applyContainer() {
        // The container's colour and corner come from theme tokens rather than from the per-child
        // configs.
        setBackgroundColor(ThingColorUtils.getColor("@Color(B3)"))
        setCornerRadius(ThingDimenUtils.getCorner("@Corner(0.5T4.h+12)"))
    }

    override fun getComponentName(): String {
        return "homeSceneRecommendTab"
    }

    /**
     * Never returns null. Once mFeature is set during construction, this returns that same bean.
     */
    override fun getFeature(): ThingSceneRecommendTabFeatureBean {
        return mFeature ?: ThingSceneRecommendTabFeatureBean().apply {
            iconfontStyle = "default_iconfont"
        }
    }

    override fun setSceneContent(content: String) {
        mTvSceneContent.text = content
    }

    /**
     * Replaces any listener set before.
     */
    override fun setScenceDeleteOnClickListener(listener: OnClickListener) {
        mTvSceneDelete.setOnClickListener(listener)
    }
    override fun setSceneIconPlaceholder(drawable: Drawable) {
        // An existing hierarchy is reused so that only its placeholder image changes. A default
        // one is built only when none is set.
        var placeholderHierarchy = mIvScenceIcon.hierarchy
        if (placeholderHierarchy == null) {
            placeholderHierarchy =
                GenericDraweeHierarchyBuilder(resources).build()
        }
        placeholderHierarchy.setPlaceholderImage(drawable)
        mIvScenceIcon.hierarchy = placeholderHierarchy
    }
    override fun setSceneIconImageURI(uri: Uri) {
        // The null second argument passes no caller context to the image request.
        mIvScenceIcon.setImageURI(uri,null)
    }
    override fun setSceneTitle(title: String) {
        mTVSceneTitle.text = title
    }


}
