/*
 * Builds a scene tab header from one inflated layout: a horizontal tab strip that follows a
 * ViewPager, plus a trailing "more" icon. The init block runs in a fixed order. It finds the two
 * views, registers theme JSON for each of them, paints the container and sizes the layout from
 * dimension expressions. It then sets the icon glyph and flattens the tab indicator. After
 * construction, callers use the IThingSceneScenesTab methods to attach a ViewPager, refresh the
 * indicator and handle taps on the icon.
 */
package com.calverex.smart.uibizcomponents.scenesTab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.loader.UiConfigLoader
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.external.ReflectUtils
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uibizcomponents.scenesTab.bean.ThingSceneScenesTabFeatureBean
import com.calverex.smart.uibizcomponents.utils.BaseUiComponentExtraUtils
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils
import com.calverex.smart.utils.ThingColorUtils
import com.calverex.smart.widget.ThingTabs
import com.calverex.smart.widget.ThingTextView

class ThingNativeSceneScenesTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeCmpBaseContainer(context, attrs, defStyleAttr), IThingSceneScenesTab {

    @SubComponent(key = "B")
    lateinit var mMoreIcon: ThingTextView
    /**
     * Reading feature here calls the getFeature override below while mFeature is still null, so
     * this field starts as a default bean whose iconfontStyle is "default_iconfont".
     */
    private var mFeature: ThingSceneScenesTabFeatureBean? = feature

    @SubComponent(key = "A")
    private var mTab: ThingTabs? = null

    init {
        // Inflating with attachToRoot true adds the layout to this container. mMoreIcon must be
        // assigned here because it is a lateinit field, and bindSubView and setIconfont read it.
        LayoutInflater.from(context)
            .inflate(R.layout.thing_ui_biz_scene_tab, this, true)?.also { nativeViewContainer ->
                mTab = nativeViewContainer.findViewById(R.id.tab)
                mMoreIcon = nativeViewContainer.findViewById(R.id.tv_icon)
                mMoreIcon.setTextColor(ThingTheme.B1().n3)
            }
        // applyLayout looks up the root_content and tab ids, so it can only run after the layout
        // above has been inflated.
        bindSubView()
        applyContainer()
        applyLayout()
        // mFeature still holds the default bean at this point, so the glyph is resolved with the
        // "default_iconfont" style.
        setIconfont(mMoreIcon, mFeature?.iconfontStyle, context.getString(R.string.tyuibiz_segement_more_IC3_N3))
        mTab?.also {
            it.setIndicatorMode(3)
            it.disableTabDot()
            // Zero line height and width match the "0" slipperWidth and slipperHeight that
            // bindSubView registers for the tab.
            it.setIndicatorLineHeight(0)
            it.setIndicatorLineWidth(0)
        }
    }

    override fun getComponentName(): String {
        return COMPONENT_NAME
    }

    /**
     * card sub view eg.text.
     */
    private fun bindSubView() {
        val name = componentName
        if (mTab == null) {
            mTab = ThingTabs(context)
        }
        // The theme id joins the component name with the key returned for the field name. If no
        // key is returned, no config is added and setThemeId is not called.
        var eleName = ReflectUtils.getSubComponentKey(this@ThingNativeSceneScenesTab, "mTab")
        if (eleName != null) {
            val mapThemeId = BaseUiComponentExtraUtils.getAssemableThemeId(name, eleName)
            val mapThemeValue = JSONObject().also {
                it["selectColor"] = "@Color(B1.N1)" // 字体选中颜色
                it["selectFont"] = "T7-S"
                it["font"] = "T7-R"
                it["color"] = "@Color(B1.N3)"
                it["slipperWidth"] = "0"
                it["slipperHeight"] = "0"
                it["slipperColor"] = ""
                it["selectBackgroundColor"] = ""
                it["selectCornerRadius"] = ""
                it["itemPadding"] = "P6"
            }
            // The config is added under the id before the tab is given that same id through
            // setThemeId.
            UiConfigLoader.addConfig(mapThemeId, mapThemeValue)
            mTab?.setThemeId(mapThemeId)
        }

        if (mMoreIcon == null) {
            mMoreIcon = ThingTextView(context)
        }
        // The same lookup is repeated for the icon. Its theme uses the IC3 font and N3 color,
        // which matches the text color set during inflation.
        eleName = ReflectUtils.getSubComponentKey(this@ThingNativeSceneScenesTab, "mMoreIcon")
        if (eleName != null) {
            val mapThemeId = BaseUiComponentExtraUtils.getAssemableThemeId(name, eleName)
            val mapThemeValue = JSONObject().also {
                it["color"] = "@Color(B1.N3)"
                it["font"] = "IC3"
                it["textAlign"] = 1
            }
            UiConfigLoader.addConfig(mapThemeId, mapThemeValue)
            mMoreIcon.setThemeId(mapThemeId)
        }
    }

    /**
     * card global container view eg. setCardCornerRadius ,backgroundColor.
     */
    private fun applyContainer() {
        setBackgroundColor(ThingColorUtils.getColor("@Color(B1)"))
        this.cardElevation = 0f
    }

    /**
     * global full-size card layout container view eg.root view or root contraint layout.
     */
    private fun applyLayout() {
        findViewById<View>(R.id.root_content).also {
            // Height is evaluated from "P3+T7.h+P3", which uses the same T7 text style as the tab
            // fonts. toInt then truncates the result to whole pixels.
            it.layoutParams.height = UIBizComponentUtils.calculateDimenExpressionPixel("P3+T7.h+P3").toInt()
        }
        // The cast needs the tab's parent to be a ConstraintLayout, otherwise it throws. The start
        // margin subtracts half of P6, the itemPadding token registered for the tab.
        findViewById<View>(R.id.tab).layoutParams.also {
            (it as ConstraintLayout.LayoutParams).marginStart= UIBizComponentUtils.calculateDimenExpressionPixel("P4-0.5P6").toInt()
        }
    }

    override fun setMoreOnClickListener(listener: OnClickListener) {
        mMoreIcon.setOnClickListener(listener);
    }

    override fun setViewPager(viewpager: ViewPager) {
        mTab?.setViewPager(viewpager)
    }

    override fun updateIndicator() {
        mTab?.updateIndicator()
    }

    override fun obtainMoreIcon(): ThingTextView {
        return mMoreIcon!!;
    }

    /**
     * When mFeature is null, a new default bean is built on every call and is never stored back
     * into mFeature.
     */
    override fun getFeature(): ThingSceneScenesTabFeatureBean {
        return mFeature ?: ThingSceneScenesTabFeatureBean().apply {
            this.iconfontStyle="default_iconfont"
        }
    }


    companion object {
        /**
         * getComponentName returns this name, and bindSubView combines it into both theme ids it
         * builds.
         */
        const val COMPONENT_NAME = "sceneSceneTab"
        private const val TAG = "ThingSceneScenesTab"
    }

}
