/*
 * Inflates the home bar layout into itself, keeps its name, arrow and add views, and draws the two
 * glyphs in the fixed "default_iconfont" style. The getters and setters then read and write those
 * views directly. The companion's COMPONENT_NAME also keys the template bar's config. homeNameView
 * is protected so that ThingHomeNavNative2 can enlarge the name.
 */
package com.calverex.smart.uibizcomponents.home.nav

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.home.nav.api.IHomeNavContainer
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.widget.ThingTextView

/**
 * The native home navigation bar: home name, drop-down arrow and add glyph.
 */
open class ThingHomeNavNative @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeCmpBaseContainer(context, attrs, defStyleAttr), IHomeNavContainer {

    protected val homeNameView: ThingTextView
    private val arrowView: ThingTextView
    private val addView: ThingTextView

    init {
        // attachToRoot is true, so the returned view is this container and the lookups below
        // search the freshly inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.thing_ui_biz_home_nav, this, true)
        homeNameView = view.findViewById(R.id.tv_name)
        arrowView = view.findViewById(R.id.tv_icon)
        addView = view.findViewById(R.id.tv_add)
        setIconfont(view = arrowView, ICONFONT_STYLE, "input_arrow_down_IC3_N4")
        setIconfont(view = addView, ICONFONT_STYLE, "smart_card_add_IC4_N1")
    }

    override fun getComponentName(): String = COMPONENT_NAME

    override fun getHomeName(): CharSequence? = homeNameView.text

    override fun setHomeName(value: CharSequence?) {
        homeNameView.text = value
    }

    /** The name and its arrow answer the same tap. */
    override fun setOnHomeNameClickListener(listener: View.OnClickListener?) {
        homeNameView.setOnClickListener(listener)
        arrowView.setOnClickListener(listener)
    }

    /**
     * Only the add view gets this listener; a null listener clears it.
     */
    override fun setOnAddClickListener(listener: View.OnClickListener?) {
        addView.setOnClickListener(listener)
    }

    companion object {
        const val COMPONENT_NAME = "homeNav"
        private const val ICONFONT_STYLE = "default_iconfont"
    }
}
