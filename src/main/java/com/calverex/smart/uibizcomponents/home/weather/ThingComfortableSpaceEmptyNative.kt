/*
 * Builds the same comfortable space empty card from an inflated native layout instead of annotated
 * subcomponents. The init block inflates the layout into this container and sets the card
 * background with zero elevation. It then looks up the four views by id, sizes the card and limits
 * the title width according to whether the device is a pad. The properties and setNewTagVisible
 * behave like ThingComfortableSpaceEmpty, and getComponentName reuses that class's name.
 */
package com.calverex.smart.uibizcomponents.home.weather

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.home.weather.api.IThingComfortableSpaceEmpty
import com.calverex.smart.widget.ThingTextView

class ThingComfortableSpaceEmptyNative @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeCmpBaseContainer(context, attrs, defStyleAttr), IThingComfortableSpaceEmpty {

    private var titleView: ThingTextView? = null
    private var newTagView: SimpleDraweeView? = null
    private var contentView: ThingTextView? = null
    private var iconView: SimpleDraweeView? = null

    init {
        CardView.inflate(context, R.layout.layout_comfortable_space_empty_native, this)
        setBackgroundResource(R.drawable.bg_home_weather_native_empty_card)
        elevation = 0f
        // This has to run after the inflate call. Before the layout is attached, none of the ids
        // exist and every field would stay null.
        findViews()
        // When no layout params have been set on this view yet, the safe call skips the change.
        // Otherwise the height becomes 148dp on phones and 180dp on pads.
        layoutParams?.apply {
            height =  if (!AppUtil.isPad()) ThingThemeUtil.dp2px(context, 148f) else ThingThemeUtil.dp2px(context, 180f)
        }
        newTagView?.apply {
            setActualImageResource(R.drawable.icon_new_tag)
            visibility = GONE
        }
        titleView?.apply {
            // The title is capped at 90dp on phones and 140dp on pads.
            maxWidth = if (!AppUtil.isPad()) ThingThemeUtil.dp2px(context, 90f) else ThingThemeUtil.dp2px(context, 140f)
        }
    }

    private fun findViews() {
        titleView = findViewById(R.id.tv_title)
        newTagView = findViewById(R.id.im_new_tag)
        contentView = findViewById(R.id.tv_content)
        iconView = findViewById(R.id.im_image)
    }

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
     * The backing field keeps the URI string even if iconView was not found, so reading icon
     * returns the last value assigned.
     */
    override var icon: String? = null
        set(value) {
            field = value
            iconView?.setImageURI(value)
        }

    override fun getComponentName(): String = ThingComfortableSpaceEmpty.COMPONENT_NAME
    override var view: View? = this
}
