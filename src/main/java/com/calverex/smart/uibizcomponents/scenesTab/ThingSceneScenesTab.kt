/*
 * Builds a scenes tab bar from three sub-views marked with @SubComponent keys A, B and C: a tab
 * strip, a "more" icon and a mask view. Construction styles them once, setting the icon font from
 * the feature bean, a fixed indicator mode with tab dots off, and the mask background. Callers
 * then use the IThingSceneScenesTab methods to attach a ViewPager, refresh the indicator and
 * handle clicks on the more icon, and each call forwards to a sub-view. Calls on a null tab strip
 * or mask do nothing.
 */
package com.calverex.smart.uibizcomponents.scenesTab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.calverex.smart.uibizcomponents.R
import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uibizcomponents.scenesTab.bean.ThingSceneScenesTabFeatureBean
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil
import com.calverex.smart.widget.ThingTabs
import com.calverex.smart.widget.ThingTextView

/**
 * Scenes tab with a "more" icon and a mask view.
 **/
class ThingSceneScenesTab : UIBizCmpBaseContainer, IThingSceneScenesTab {

    companion object {
        private const val TAG = "ThingSceneScenesTab"
        /**
         * Also the default component name of SceneScenesTabWrapper, and the key used to look up
         * the feature bean.
         */
        const val COMPONENT_NAME = "sceneSceneTab"
    }

    @SubComponent(key = "A")
    private var mTab: ThingTabs? = null

    /**
     * Because this is lateinit, the init block and every method that touches it throw
     * UninitializedPropertyAccessException if it has not been assigned first.
     */
    @SubComponent(key = "B")
    lateinit var mMoreIcon: ThingTextView

    @SubComponent(key = "C")
    private var mView: View? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    /**
     * Lazy and first read in init, so the feature config is fetched once during construction and
     * getFeature returns the same object; if it is null, setIconfont gets a null style.
     */
    val mFeature: ThingSceneScenesTabFeatureBean? by lazy {
        UIConfigUtil.getFeatureBean(getComponentName(), ThingSceneScenesTabFeatureBean::class.java)
    }

    /**
     * Runs after the superclass constructor, so the sub-view fields must already be set when it
     * starts; theming is bound before the icon and tab are styled.
     */
    init {
        ThingUiBizThemeConfig.themeBind(this)

        //set iconfont more icon
        setIconfont(
            mMoreIcon, mFeature?.iconfontStyle,
            context.getString(R.string.tyuibiz_segement_more_IC3_N3)
        )
        // indicator mode 3
        mTab?.setIndicatorMode(3);
        mTab?.disableTabDot()
        // 设置遮罩样式背景
        mView?.setBackgroundResource(R.drawable.ui_biz_scenescenestab_mask)
    }

    override fun getComponentName(): String {
        return COMPONENT_NAME
    }

    override fun obtainMoreIcon(): ThingTextView {
        return mMoreIcon
    }

    override fun setMoreOnClickListener(listener: OnClickListener) {
        mMoreIcon.setOnClickListener(listener)
    }

    override fun setViewPager(viewpager: ViewPager) {
        mTab?.setViewPager(viewpager)
    }

    override fun updateIndicator() {
        mTab?.updateIndicator()
    }

    override fun getFeature(): ThingSceneScenesTabFeatureBean? {
        return mFeature
    }
}
