/*
 * Shows the empty state of the comfortable space card as a themed container implementing
 * IThingComfortableSpaceEmpty. Four nullable subviews are tagged with SubComponent keys A to D.
 * The init block calls themeBind(this) before it touches newTagView. Every access to a subview
 * uses a safe call, so a field that is still null turns setters into no-ops and makes getters
 * return null. Title and content pass straight through to their text views, while icon keeps its
 * own copy of the URI.
 */
package com.calverex.smart.uibizcomponents.home.weather

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.calverex.smart.uibizcomponents.R
import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.home.weather.api.IThingComfortableSpaceEmpty
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingTextView

/**
 * Empty layout of the comfortable space card.
 * Assemble:
 *  <ul>
 *  <li>ThingSimpleDraweeView <differentiation of new functions></li>
 *  <li>ThingSimpleDraweeView <decorative icon></li>
 *  <li>ThingTextView <decorative title></li>
 *  <li>ThingTextView <Decorative Description></li>
 *  </ul>
 * @see UIBizCmpBaseContainer
 */
class ThingComfortableSpaceEmpty @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIBizCmpBaseContainer(context, attrs, defStyleAttr), IThingComfortableSpaceEmpty {

    @SubComponent(key = "A")
    internal var titleView: ThingTextView? = null

    @SubComponent(key = "B")
    internal var newTagView: ThingSimpleDraweeView? = null

    @SubComponent(key = "C")
    internal var contentView: ThingTextView? = null

    @SubComponent(key = "D")
    internal var iconView: ThingSimpleDraweeView? = null

    init {
        ThingUiBizThemeConfig.themeBind(this)
        // The new-tag image is loaded here but kept GONE. It appears only after
        // setNewTagVisible(true).
        newTagView?.apply {
            setActualImageResource(R.drawable.icon_new_tag)
            visibility = GONE
        }
    }

    override fun getComponentName(): String  = COMPONENT_NAME

    override var view: View? = this

    override fun setNewTagVisible(show: Boolean) {
        newTagView?.visibility = if(show) VISIBLE else GONE
    }

    override var title: CharSequence?
        get() = titleView?.text
        set(value) {titleView?.text = value}

    override var content: CharSequence?
        get() = contentView?.text
        set(value) { contentView?.text = value}

    /**
     * The getter returns the stored string, not what iconView shows, so reading icon gives the
     * last value set even when iconView is null.
     */
    override var icon: String? = null
        set(value) {
            field = value
            iconView?.setImageURI(value)
        }

    companion object {
        /**
         * ThingComfortableSpaceEmptyNative reuses this name in its getComponentName, so both
         * variants report the same component.
         */
        const val COMPONENT_NAME: String = "weatherEmpty"
    }
}
