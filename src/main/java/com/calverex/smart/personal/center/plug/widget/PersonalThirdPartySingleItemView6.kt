/*
 * A card-styled row that implements IThirdPartySingleBView with a fixed 64dp content height and a
 * trailing arrow icon. The constructor inflates the binding, removes elevation and background,
 * sets up a hidden badge, and picks the arrow drawable from the theme. The interface setters write
 * the icon, name and badge straight to the bound views. A one-shot pre-draw listener then applies
 * the top margin and padding from the shared FEATURE bean, which sets no top margin of its own
 * here.
 */
package com.calverex.smart.personal.center.plug.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.cardview.widget.CardView
import androidx.core.view.updateLayoutParams

import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.databinding.PersonalThirdPartySingleItemView6Binding
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils
import com.calverex.smart.uicomponents.thirdpartysingleb.api.IThirdPartySingleBView
import com.calverex.smart.uicomponents.thirdpartysingleb.bean.ThirdPartySingleBViewFeatureBean
import com.calverex.smart.utils.ThingDimenUtils
import com.calverex.smart.utils.ThingFontUtils

class PersonalThirdPartySingleItemView6 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CardView(context, attrs, defStyleAttr),
    IThirdPartySingleBView, ViewTreeObserver.OnPreDrawListener {
    /**
     * Inflated into this card with attachToParent true, so binding.root is a child whose layout
     * params can be resized in init.
     */
    private val binding : PersonalThirdPartySingleItemView6Binding = PersonalThirdPartySingleItemView6Binding.inflate(LayoutInflater.from(context), this,true)

    init {
        cardElevation = 0f
        background = null
        // Removed again in onPreDraw, so the FEATURE margin and padding are applied only on the
        // first draw, once parent layout params exist.
        viewTreeObserver.addOnPreDrawListener(this)
        binding.root.updateLayoutParams {
            // The height is converted from dp to pixels, so the row keeps the same physical height
            // on any screen density.
            val height = ThingThemeUtil.dp2px(context,64F)
            this.height = height
        }
        binding.tvName.updateLayoutParams {
            // If the params are not margin params, the cast gives null and the margin is skipped.
            val params = this as? ViewGroup.MarginLayoutParams
            params?.leftMargin = UIBizComponentUtils.calculateDimenExpressionPixel("I5+P2").toInt()
        }

        binding.badge.run {
            // Hidden until setShowBadge(true) or setBadgeName is called.
            visibility=GONE
            text=""
            setFullDisplay(true)
            setCornerRadius(ThingThemeUtil.dp2px(context, ThingDimenUtils.getCorner("@Corner(0.5T1.h)")))
            // The first entry of the font spec is used as the text size in dp.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, ThingFontUtils.getFont("T1-R")[0].toFloat())
            setTextColor(android.graphics.Color.WHITE)
            setTextBackGroundColor(android.graphics.Color.parseColor("#F04C4C"))
        }
        // The night arrow is chosen when the theme colour b6 counts as dark, so the arrow stays
        // visible against that colour.
        val ic_more =
            if (ThingTheme.isDarkColor(ThingTheme.b6)) R.drawable.personal_center_baselist_more_night
            else R.drawable.personal_center_baselist_more
        binding.ivArrow.setImageDrawable(context.getDrawable(ic_more))
    }


    companion object {
        /**
         * Shared by every instance; onPreDraw reads getTopMargin and getPadding from it.
         */
        val FEATURE: ThirdPartySingleBViewFeatureBean = ThirdPartySingleBViewFeatureBean().apply {
            iconfontStyle = "default_iconfont"
            padding = "P0"
        }
    }

    override fun onPreDraw(): Boolean {
        // Removing the listener before the work keeps it one-shot; returning true lets this frame
        // draw.
        viewTreeObserver.removeOnPreDrawListener(this)
        // Apply the feature's top margin and padding once this view is attached to its parent
        FEATURE.let {
            updateLayoutParams {
                val params = this as? ViewGroup.MarginLayoutParams
                // Reassigning the layout params asks for a new layout pass with the new margin.
                params?.topMargin = it.getTopMargin(context).toInt()
            }
            val size = it.getPadding(context).toInt()
            setPadding(size, size, size, size)
        }
        return true
    }

    override fun setBadgeName(badgeName: String) {
        // Makes the badge visible whatever setShowBadge last set.
        binding.badge.visibility= VISIBLE
        binding.badge.text=badgeName
    }

    override fun setIconImageViewAlexa(uriString: String) {
        binding.ivIcon.setImageURI(uriString)
    }

    override fun setIconImageViewAlexaBackgroundColor(color: Int) {
        binding.ivIcon.setBackgroundColor(color)
    }

    override fun setItemNameViewAlexa(itemName: String) {
        binding.tvName.text = itemName
    }

    override fun setShowBadge(show: Boolean) {
        binding.badge.visibility= if (show)VISIBLE  else GONE
    }


}
