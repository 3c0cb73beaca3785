/*
 * Renders the style 6 third-party service card: a flat, rounded CardView over an inflated binding
 * that implements IThirdPartyView by writing to the bound views. Its arrow is a drawable picked
 * once in init by whether the theme's b6 color is dark, and both the name and the background image
 * can be hidden. Only the background height comes from a dimension expression. The addView
 * overloads keep the inflated layout as the card's first direct child and send later children into
 * the binding root.
 */
package com.calverex.smart.personal.center.plug.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.databinding.PersonalThirdPartyView6Binding
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils
import com.calverex.smart.uicomponents.thirdparty.api.IThirdPartyView
import com.calverex.smart.uicomponents.thirdparty.bean.ThirdPartyFeatureBean

// style 6
class PersonalThirdPartyView6 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): CardView(context, attrs, defStyleAttr), IThirdPartyView{

    companion object {
        /**
         * Shared by every instance through the companion object. It holds the same values as the
         * plain card's bean but is a separate object.
         */
        val FEATURE = ThirdPartyFeatureBean().apply {
            iconfontStyle = "default_iconfont"
            padding = "P4"
            sectionSpace = "P5"
        }
    }

    /**
     * The inflate call reaches addView before this property is assigned. childCount is still 0
     * there, so the super path runs and binding is never read early.
     */
    private val binding: PersonalThirdPartyView6Binding = PersonalThirdPartyView6Binding.inflate(
        LayoutInflater.from(context), this, true)

    init {
        cardElevation = 0f
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.thing_theme_color_b6))
        radius = resources.getDimension(R.dimen.thing_theme_dimen_c3_2)

        binding.ivBackground.updateLayoutParams<ViewGroup.LayoutParams> {
            // Resolved to pixels and truncated by toInt, so any fractional part of the sum is
            // dropped.
            height = UIBizComponentUtils.calculateDimenExpressionPixel(
                "P2+IC3+P2").toInt()
        }

        // The night drawable is chosen when the theme's b6 color counts as dark. The check runs
        // once at construction, so a view built before a theme change keeps the earlier drawable.
        val arrowResId = if (ThingTheme.isDarkColor(ThingTheme.b6))
            R.drawable.personal_center_baselist_more_night
        else
            R.drawable.personal_center_baselist_more

        binding.ivArrow.setImageDrawable(context.getDrawable(arrowResId))
    }

    override fun setArrowRightIcon(iconFontKey: String) {

    }

    override fun setBackGroundColor(color: Int) {
        binding.ivBackground.setBackgroundColor(color)
    }

    override fun setBackGroundImageURI(imageUri: String) {
        binding.ivBackground.setImageURI(imageUri)
    }

    override fun setBackGroundImageVisible(show: Boolean) {
        // GONE collapses the background's space instead of leaving a blank area.
        binding.ivBackground.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setItemName(itemName: String) {
        binding.tvName.text = itemName
    }

    override fun setItemNameTitleVisible(show: Boolean) {
        // GONE removes the name from the layout, so neighbouring views can take its space.
        binding.tvName.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setMoreServiceTitle(moreServiceTitleName: String) {
        binding.tvMoreServiceTitle.text = moreServiceTitleName
    }

    override fun setShowMoreServiceTitle(show: Boolean) {
        binding.tvMoreServiceTitle.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setShowArrowRightIcon(show: Boolean) {
        binding.ivArrow.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun addView(child: View?) {
        // While the card is empty, the child becomes its direct child. After that, children are
        // added to binding.root.
        if (childCount <= 0){
            super.addView(child)
        }else {
            binding.root.addView(child)
        }

    }

    /**
     * The index is applied inside binding.root once the card already holds the inflated layout.
     */
    override fun addView(child: View?, index: Int) {
        if (childCount <= 0){
            super.addView(child, index)
        }else {
            binding.root.addView(child, index)
        }
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        // Params go to whichever parent receives the child, so after the first child they are
        // measured by binding.root's layout.
        if (childCount <= 0){
            super.addView(child, params)
        }else {
            binding.root.addView(child, params)
        }
    }

    override fun addView(child: View?, width: Int, height: Int) {
        if (childCount <= 0){
            super.addView(child, width, height)
        }else {
            binding.root.addView(child, width, height)
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // Same routing as the other overloads, with both index and params applied in the chosen
        // parent.
        if (childCount <= 0){
            super.addView(child, index, params)
        }else {
            binding.root.addView(child, index, params)
        }
    }

}
