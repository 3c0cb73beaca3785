/*
 * Renders a third-party service card as a flat, rounded CardView whose content comes from an
 * inflated binding. It implements IThirdPartyView by writing straight to the bound name text,
 * more-service title, background image and arrow icon. The heights of the content root and the
 * background are set once in init from dimension expressions. The addView overloads let the
 * inflated layout become the card's first direct child and send every later child, such as
 * children declared inside this view in XML, into the binding root.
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
import com.calverex.smart.personal.center.plug.databinding.PersonalThirdPartyViewBinding
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils
import com.calverex.smart.uicomponents.thirdparty.api.IThirdPartyView
import com.calverex.smart.uicomponents.thirdparty.bean.ThirdPartyFeatureBean

class PersonalThirdPartyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), IThirdPartyView {

    companion object {
        /**
         * A companion object, so every instance shares this one bean. Its iconfontStyle is read on
         * each arrow icon update, so changing it affects all cards.
         */
        val FEATURE = ThirdPartyFeatureBean().apply {
            iconfontStyle = "default_iconfont"
            padding = "P4"
            sectionSpace = "P5"
        }
    }

    /**
     * Inflating with attachToRoot set to true calls this card's addView while the property is
     * still unassigned. That call sees childCount 0 and takes the super path, which never reads
     * binding.
     */
    private val binding: PersonalThirdPartyViewBinding = PersonalThirdPartyViewBinding.inflate(
            LayoutInflater.from(context), this, true)

    init {
        cardElevation = 0f
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.thing_theme_color_b6))
        radius = resources.getDimension(R.dimen.thing_theme_dimen_c3_2)

        binding.root.updateLayoutParams<ViewGroup.LayoutParams> {
            // Each token string is resolved to pixels and truncated by toInt. The root expression
            // begins with the same P2, IC3 and P2 terms that size the background below, and adds
            // more.
            height = UIBizComponentUtils.calculateDimenExpressionPixel("P2+P2+IC3+P2+2P4+I5+P1+T4.h+P3").toInt()
        }

        binding.ivBackground.updateLayoutParams<ViewGroup.LayoutParams> {
            height = UIBizComponentUtils.calculateDimenExpressionPixel("P2+IC3+P2").toInt()
        }
        // Default arrow key, shown until setArrowRightIcon supplies another key under the same
        // shared style.
        binding.ivArrow.setIconfont(FEATURE.iconfontStyle, "mine_cell_arrow_right_IC3_N4")
    }

    override fun setArrowRightIcon(iconFontKey: String) {
        binding.ivArrow.setIconfont(FEATURE.iconfontStyle,iconFontKey)
    }

    override fun setBackGroundColor(color: Int) {
        binding.ivBackground.setBackgroundColor(color)
    }

    override fun setBackGroundImageURI(imageUri: String) {
        binding.ivBackground.setImageURI(imageUri)
    }

    override fun setBackGroundImageVisible(show: Boolean) {

    }

    override fun setItemName(itemName: String) {
        binding.tvName.text = itemName
    }

    override fun setItemNameTitleVisible(show: Boolean) {

    }

    override fun setMoreServiceTitle(moreServiceTitleName: String) {
        binding.tvMoreServiceTitle.text = moreServiceTitleName
    }

    override fun setShowMoreServiceTitle(show: Boolean) {
        // GONE rather than INVISIBLE, so a hidden title also gives up its space in the layout.
        binding.tvMoreServiceTitle.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setShowArrowRightIcon(show: Boolean) {
        binding.ivArrow.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun addView(child: View?) {
        // The first child is the inflated layout. Any later child goes into binding.root, so the
        // layout root stays the card's only direct child and must be a ViewGroup.
        if (childCount <= 0){
            super.addView(child)
        }else {
            binding.root.addView(child)
        }

    }

    /**
     * Same routing as the one-argument overload. After the first child, the index counts positions
     * inside binding.root, not the card.
     */
    override fun addView(child: View?, index: Int) {
        if (childCount <= 0){
            super.addView(child, index)
        }else {
            binding.root.addView(child, index)
        }
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        if (childCount <= 0){
            super.addView(child, params)
        }else {
            binding.root.addView(child, params)
        }
    }

    override fun addView(child: View?, width: Int, height: Int) {
        // Width and height pass through unchanged to whichever parent is chosen.
        if (childCount <= 0){
            super.addView(child, width, height)
        }else {
            binding.root.addView(child, width, height)
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (childCount <= 0){
            super.addView(child, index, params)
        }else {
            binding.root.addView(child, index, params)
        }
    }
}
