/*
 * Draws one tile of a third-party multi-item list, used for style 6, inside a CardView without
 * elevation or background. Interface setters only forward the icon URI, icon background, name and
 * badge state to the inflated child views. The constructor sets the content height from a
 * dimension expression and hides and styles the badge. A one-shot pre-draw callback then enlarges
 * the width to a phone or tablet minimum, applies padding and sets a top margin. All of these
 * values come from this class's own companion bean.
 */
package com.calverex.smart.personal.center.plug.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.cardview.widget.CardView
import androidx.core.view.updateLayoutParams
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.personal.center.plug.databinding.PersonalThirdPartyMultiItemView6Binding
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils
import com.calverex.smart.uicomponents.thirdpartymultib.api.IThirdPartyMultiBView
import com.calverex.smart.uicomponents.thirdpartymultib.bean.ThirdPartyMultiBViewFeatureBean
import com.calverex.smart.utils.ThingDimenUtils
import com.calverex.smart.utils.ThingFontUtils

internal class PersonalThirdPartyMultiItemView6 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    CardView(context, attrs, defStyleAttr), IThirdPartyMultiBView,
    ViewTreeObserver.OnPreDrawListener {

    /**
     * Attached to this card at inflation, and built before the init block because it is declared
     * first.
     */
    private val binding = PersonalThirdPartyMultiItemView6Binding.inflate(
        LayoutInflater.from(context), this, true
    )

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
        binding.badge.visibility = if (show) VISIBLE else GONE
    }

    /**
     * Forces the badge visible whatever setShowBadge last set. Call setShowBadge(false) afterwards
     * to hide it.
     */
    override fun setBadgeName(badgeName: String) {
        binding.badge.apply {
            visibility = VISIBLE
            text = badgeName
        }
    }

    init {
        cardElevation = 0f
        background = null
        // The listener is removed in its own first callback. Without that, the width, padding and
        // margin logic would run before every frame.
        viewTreeObserver.addOnPreDrawListener(this)
        binding.root.updateLayoutParams {
            height =
                UIBizComponentUtils.calculateDimenExpressionPixel("2P4+I5+P1+T4.h+P3").toInt()
        }
        binding.badge.apply {
            visibility = View.GONE
            text = ""
            setFullDisplay(true)
            setCornerRadius(ThingThemeUtil.dp2px(context, ThingDimenUtils.getCorner("@Corner(0.5T1.h)")))
            setTextSize(1, ThingFontUtils.getFont("T1-R")[0].toFloat())
            setTextColor(Color.WHITE)
            setTextBackGroundColor(Color.parseColor("#F04C4C"))
        }
    }

    override fun onPreDraw(): Boolean {
        viewTreeObserver.removeOnPreDrawListener(this)
        val mWidth = if (AppUtil.isPad()) FEATURE.getPadMinWidth(context) else FEATURE.getMinWidth(context)
        // The card is never shrunk. For example, a measured width above the minimum keeps its
        // current layout width.
        if (mWidth > measuredWidth) {
            updateLayoutParams {
                width = mWidth.toInt()
            }
        }
        val p = FEATURE.getPadding(context).toInt()
        setPadding(p, p, p, p)

        // Only MarginLayoutParams carry a top margin. Reassigning layoutParams pushes the changed
        // value back to the view.
        layoutParams.let {
            if (it is MarginLayoutParams) {
                it.topMargin = FEATURE.getTopMargin(context).toInt()
                layoutParams = it
            }
        }
        return true
    }

    companion object {
        /**
         * No topMargin is assigned in this bean, so the margin set in onPreDraw is whatever
         * getTopMargin returns when that field is left unset.
         */
        val FEATURE = ThirdPartyMultiBViewFeatureBean().apply {
            iconfontStyle = "default_iconfont"
            padding = "P0"
            itemSpace = "P0"
            minWidth = "96"
            padMinWidth = "148"
        }
    }

}
