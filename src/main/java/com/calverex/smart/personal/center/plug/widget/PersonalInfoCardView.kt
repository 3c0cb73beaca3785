/*
 * Renders a flat personal-info card whose layout holds an image icon and an iconfont icon, a
 * content text, a badge and an iconfont arrow. The icon setters switch between the two icon views
 * so that only one shows, and the most recent icon call decides which. The badge starts hidden and
 * empty until shouldShowRedBadge turns it on. FEATURE supplies the iconfont style that both the
 * arrow and the left iconfont use, along with the card's style tokens.
 */
package com.calverex.smart.personal.center.plug.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams

import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.databinding.PersonalInfoCardViewBinding
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uibizcomponents.personalinfocard.api.IThingPersonalInfoCardConfigEx
import com.calverex.smart.uibizcomponents.personalinfocard.bean.ThingPersonalCardFeatureBean
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils

class PersonalInfoCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NativeCmpBaseContainer(context, attrs, defStyleAttr), IThingPersonalInfoCardConfigEx {

    /**
     * Inflating with attachToRoot true adds the layout as a child of this container.
     */
    private val binding = PersonalInfoCardViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        cardElevation = 0F
        setBackgroundColor(ContextCompat.getColor(context, R.color.thing_theme_color_b6))
        binding.root.updateLayoutParams {
            // Height comes from the dimension expression, which is two P6 paddings around an IC3
            // icon.
            height = UIBizComponentUtils.calculateDimenExpressionPixel("P6+IC3+P6").toInt()
        }
        binding.badge.apply {
            visibility = View.GONE
            text = ""
            setFullDisplay(true)
        }
        // The arrow is an iconfont glyph drawn in FEATURE's iconfont style.
        binding.ivArrow.setIconfont(FEATURE.iconfontStyle, "mine_cell_arrow_right_IC3_N4")
    }

    override fun setIcon(@DrawableRes res: Int) {
        setIconVisibility(true)
        binding.ivIcon.setActualImageResource(res)
    }

    override fun setIconUrl(url: String) {
        setIconVisibility(true)
        binding.ivIcon.setImageURI(url, null)
    }

    override fun setContent(value: String?) {
        binding.content.text = value
    }

    override fun getComponentName(): String {
        return "personalInfo"
    }

    override fun setLeftIconFont(iconFontKey: String) {
        setIconVisibility(false)
        binding.tvIcon.setIconfont(FEATURE.iconfontStyle, iconFontKey)
    }

    override fun shouldShowRedBadge(show: Boolean) {
        binding.badge.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    /**
     * Passing true shows the image icon and hides the iconfont one, and false does the reverse.
     */
    private fun setIconVisibility(iv: Boolean) {
        binding.ivIcon.visibility = if (iv) View.VISIBLE else View.GONE
        binding.tvIcon.visibility = if (iv) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * These style tokens name the B6 background and C3_2 corners. Only iconfontStyle is read
         * by this class.
         */
        internal val FEATURE = ThingPersonalCardFeatureBean().apply {
            iconfontStyle = "default_iconfont"
            backgroundColor = "@Color(B6)"
            cornerRadius = "@Corner(C3_2)"
            minWidth = 1024
            padMinWidth = 440
            sectionSpace = "P4"
            padding = "P4"
            itemSpace = "P0"
            padItemSpace = "P3"
        }
    }
}
