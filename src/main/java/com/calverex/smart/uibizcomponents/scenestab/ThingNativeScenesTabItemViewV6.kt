/*
 * Builds the V6 home scene tab item, a rounded container holding a title and an icon image. The
 * constructor stores the feature bean, inflates the V6 layout, finds both views and then applies
 * the corner radius and zero elevation. Unlike the other variant, it registers no theme for the
 * title.
 */
package com.calverex.smart.uibizcomponents.scenestab

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.scenesTab.IScenesTabItemView
import com.calverex.smart.uibizcomponents.scenesTab.bean.ScenesTabItemFeatureBean
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingTextView

/**
 * V6 首页场景tab
 */
class ThingNativeScenesTabItemViewV6 : NativeCmpBaseContainer,
    IScenesTabItemView {
    private var mSceneTitle: ThingTextView? = null
    private var mIvSceneIcon: ThingSimpleDraweeView? = null
    private var mFeatureBean: ScenesTabItemFeatureBean? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // mFeatureBean is still null here, so getFeature builds a default bean with padding P4 and
        // the background shown, and this instance is kept.
        mFeatureBean = feature
        val view = LayoutInflater.from(context).inflate(
            R.layout.thing_ui_biz_home_scene_tab_v6,
            this,
            true
        )
        mSceneTitle = view.findViewById(R.id.tv_title)
        // Either lookup yields null if the layout lacks the id. The icon is then used only through
        // safe calls, while the title is used with a non-null assertion in setContent.
        mIvSceneIcon = view.findViewById(R.id.img_sdv_icon)

        applyContainer()
    }

    private fun applyContainer() {
        this.setCornerRadius(DimenType.C3_1)
        this.setCardElevation(0F)
    }

    override fun setBackgroundColor(color: Int) {
        // Background changes are ignored when isShowBgColor is false; the default bean sets it to
        // true.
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

    override fun getSceneIcon(): ThingSimpleDraweeView? {
        return mIvSceneIcon
    }

    /**
     * Does nothing if the icon view was not found.
     */
    override fun setIconImageURI(uri: Uri?) {
        mIvSceneIcon?.setImageURI(uri)
    }

    /**
     * Icon tinting is not applied in this variant.
     */
    override fun setSceneIconColorFilter(color: Int) {

    }

    override fun getFeature(): ScenesTabItemFeatureBean {
        var featureBean = this.mFeatureBean
        if (null != featureBean) {
            return featureBean
        }
        featureBean = ScenesTabItemFeatureBean()
        featureBean.padding = "P4"
        featureBean.isShowBgColor = true
        return featureBean
    }
}
