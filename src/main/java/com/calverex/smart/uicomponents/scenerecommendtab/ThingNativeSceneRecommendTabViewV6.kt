/*
 * Shows a card-style scene recommendation tab: it inflates a fixed layout into itself and fills
 * the icon, title, content and delete views through the IThingSceneRecommendTab setters.
 * Construction runs in order: the feature bean is resolved, the child views are looked up, the
 * delete view gets its iconfont glyph, then the background, corner radius and elevation are set.
 */
package com.calverex.smart.uicomponents.scenerecommendtab

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uicomponents.scenerecommendtab.api.IThingSceneRecommendTab
import com.calverex.smart.uicomponents.scenerecommendtab.bean.ThingSceneRecommendTabFeatureBean
import com.calverex.smart.utils.ThingColorUtils
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingTextView

class ThingNativeSceneRecommendTabViewV6
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    NativeCmpBaseContainer(context, attrs, defStyleAttr), IThingSceneRecommendTab {

    // Falls back to a new bean whose iconfontStyle is "default_iconfont" when mFeature is null;
    // this fallback is not stored back into mFeature.
    override fun getFeature(): ThingSceneRecommendTabFeatureBean {
        return mFeature ?: ThingSceneRecommendTabFeatureBean().also {
            it.iconfontStyle = "default_iconfont"
        }
    }

    // Declared before the init block so the delete iconfont can read it; when this initializer
    // runs, the backing field is still null, so getFeature returns the default bean.
    private var mFeature: ThingSceneRecommendTabFeatureBean? = getFeature()
    private val mIvScenceIcon: ThingSimpleDraweeView
    private val mTVSceneTitle: ThingTextView
    private val mTvSceneContent: ThingTextView
    private val mTvSceneDelete: ThingTextView

    init {
        // Inflated with attachToRoot true, so the returned view is this container and the lookups
        // below search its new children.
        val view = LayoutInflater.from(context).inflate(R.layout.thing_ui_biz_scene_recommend_tab_v6, this, true)
        mIvScenceIcon = view.findViewById(R.id.iv_icon)
        mTVSceneTitle = view.findViewById(R.id.tv_title)
        mTvSceneContent = view.findViewById(R.id.tv_content)
        mTvSceneDelete = view.findViewById(R.id.tv_delete)

        // The feature's iconfontStyle chooses the font used to draw the delete glyph string.
        mTvSceneDelete.setIconfont(mFeature?.iconfontStyle, context.getString(R.string.tyuibiz_home_btn_delete_IC2_N6))
        applyContainer()
    }

    private fun applyContainer() {
        setBackgroundColor(ThingColorUtils.getColor("@Color(B3)"))
        setCornerRadius(DimenType.C3_1)
        setCardElevation(0f)
    }

    override fun getComponentName(): String = "homeSceneRecommendTab"

    override fun setSceneIconImageURI(uri: Uri) {
        mIvScenceIcon.setImageURI(uri, null)
    }

    override fun setSceneIconPlaceholder(drawable: Drawable) {
        // Reuses the existing hierarchy when there is one, otherwise builds a new one; assigning
        // it back is what makes a newly built hierarchy take effect.
        val hierarchy = mIvScenceIcon.hierarchy ?: GenericDraweeHierarchyBuilder(resources).build()
        hierarchy.setPlaceholderImage(drawable)
        mIvScenceIcon.hierarchy = hierarchy
    }

    override fun setSceneContent(content: String) {
        mTvSceneContent.text = content
    }

    override fun setSceneTitle(title: String) {
        mTVSceneTitle.text = title
    }

    override fun setScenceDeleteOnClickListener(listener: View.OnClickListener) {
        mTvSceneDelete.setOnClickListener(listener)
    }
}
