/*
 * Binds the home bar's template views to the theme and draws glyphs on the arrow (B) and add (C)
 * views. The glyphs use the icon font style configured for "homeNav". After that, the class serves
 * as an IHomeNavContainer over its three views. The style is looked up under ThingHomeNavNative's
 * component name, so the template and native bars read one config key. Every view access is
 * null-safe, so a sub-component left out of the style just loses its text, glyph or tap.
 */
package com.calverex.smart.uibizcomponents.home.nav

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean
import com.calverex.smart.uibizcomponents.home.nav.api.IHomeNavContainer
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil
import com.calverex.smart.widget.ThingTextView

/**
 * The template form of the home navigation bar ("homeNav"): home name (A), drop-down arrow (B)
 * and add glyph (C) laid out by the style config.
 */
class ThingHomeNav @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIBizCmpBaseContainer(context, attrs, defStyleAttr), IHomeNavContainer {

    @SubComponent(key = "A")
    var homeNameView: ThingTextView? = null

    @SubComponent(key = "B")
    var arrowIconView: ThingTextView? = null

    @SubComponent(key = "C")
    var addView: ThingTextView? = null

    init {
        ThingUiBizThemeConfig.themeBind(this)
        // With no feature bean, or one whose iconfontStyle is null, the style falls back to
        // "default_iconfont", the same style the native bar always uses.
        val style = UIConfigUtil.getFeatureBean(ThingHomeNavNative.COMPONENT_NAME, FeatureBaseBean::class.java)
            ?.iconfontStyle ?: "default_iconfont"
        arrowIconView?.let { setIconfont(view = it, style, "input_arrow_down_IC3_N4") }
        addView?.let { setIconfont(view = it, style, "smart_card_add_IC4_N1") }
    }

    override fun getComponentName(): String = ThingHomeNavNative.COMPONENT_NAME

    override fun getHomeName(): CharSequence? = homeNameView?.text

    override fun setHomeName(value: CharSequence?) {
        homeNameView?.text = value
    }

    /**
     * One listener serves both views, and passing null clears it on both.
     */
    override fun setOnHomeNameClickListener(listener: View.OnClickListener?) {
        homeNameView?.setOnClickListener(listener)
        arrowIconView?.setOnClickListener(listener)
    }

    override fun setOnAddClickListener(listener: View.OnClickListener?) {
        addView?.setOnClickListener(listener)
    }
}
