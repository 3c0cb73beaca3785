/*
 * Shows a scene recommendation tab whose child views are @SubComponent-annotated lateinit fields
 * keyed A to D, styled by a feature bean looked up by component name. During construction the
 * feature is read and the delete view receives its iconfont glyph; afterwards callers fill the
 * icon, title, content and delete listener through the IThingSceneRecommendTab setters.
 */
package com.calverex.smart.uicomponents.scenerecommendtab

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.calverex.smart.uibizcomponents.R
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.iconfonts.TypefaceManager
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil
import com.calverex.smart.uicomponents.scenerecommendtab.api.IThingSceneRecommendTab
import com.calverex.smart.uicomponents.scenerecommendtab.bean.ThingSceneRecommendTabFeatureBean
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingTextView

class ThingSceneRecommendTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIBizCmpBaseContainer(context, attrs, defStyleAttr), IThingSceneRecommendTab {

    companion object {
        const val COMPONENT_NAME = "homeSceneRecommendTab"
    }

    /**
     * These fields must be assigned before this class's init block runs, because it reads
     * mTvSceneDelete; an unassigned lateinit field makes Kotlin throw
     * UninitializedPropertyAccessException.
     */
    @SubComponent(key = "A")
    private lateinit var mIvScenceIcon: ThingSimpleDraweeView

    @SubComponent(key = "B")
    private lateinit var mTVSceneTitle: ThingTextView

    @SubComponent(key = "C")
    private lateinit var mTvSceneContent: ThingTextView

    @SubComponent(key = "D")
    private lateinit var mTvSceneDelete: ThingTextView

    /**
     * Nullable, holding whatever the config lookup returned; later reads use ?. so a missing bean
     * passes a null iconfontStyle on.
     */
    val mFeature = getFeature()

    init {
        mTvSceneDelete.setIconfont(mFeature?.iconfontStyle, context.getString(R.string.tyuibiz_home_btn_delete_IC2_N6))
    }

    /**
     * Returns a constant, so it already works during construction, when getFeature uses it as the
     * lookup key.
     */
    override fun getComponentName(): String {
        return COMPONENT_NAME
    }

    override fun setSceneIconImageURI(uri: Uri) {
        mIvScenceIcon.setImageURI(uri, null)
    }

    override fun setSceneIconPlaceholder(drawable: Drawable) {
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

    /**
     * The declared result type allows null when no bean is found for this component name.
     */
    override fun getFeature(): ThingSceneRecommendTabFeatureBean? {
        return UIConfigUtil.getFeatureBean(componentName, ThingSceneRecommendTabFeatureBean::class.java)
    }

    /**
     * Keeps the current typeface when TypefaceManager finds none for the style, but replaces the
     * text with the given glyph value in every case.
     */
    private fun setScenceDeleteIconfont(iconfontValue: String) {
        var typeface: Typeface? =
            TypefaceManager.instance(context).getTypeface(mFeature?.iconfontStyle)
        if (typeface != null) {
            mTvSceneDelete.typeface = typeface
        }
        mTvSceneDelete.text = iconfontValue

    }
}
