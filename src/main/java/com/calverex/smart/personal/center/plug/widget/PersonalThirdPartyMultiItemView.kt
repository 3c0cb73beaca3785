/*
 * Renders one tile of a third-party multi-item list as a flat CardView, with an inflated layout
 * that holds an icon, a name and a badge. The host drives it through the interface setters, which
 * only pass values on to the bound child views. Sizing happens in two stages. The constructor
 * fixes the content height and styles the badge. A single pre-draw pass then applies a minimum
 * width, padding and top margin from the companion's feature settings.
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
import com.calverex.smart.personal.center.plug.databinding.PersonalThirdPartyMultiItemViewBinding
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils
import com.calverex.smart.uicomponents.thirdpartymultib.api.IThirdPartyMultiBView
import com.calverex.smart.uicomponents.thirdpartymultib.bean.ThirdPartyMultiBViewFeatureBean
import com.calverex.smart.utils.ThingDimenUtils
import com.calverex.smart.utils.ThingFontUtils

internal class PersonalThirdPartyMultiItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    CardView(context, attrs, defStyleAttr), IThirdPartyMultiBView,
    ViewTreeObserver.OnPreDrawListener {

    /**
     * Inflated with attachToParent true, so the layout root becomes a child of this card. It is
     * ready before init runs because property initialisers and init blocks execute in declaration
     * order.
     */
    private val binding = PersonalThirdPartyMultiItemViewBinding.inflate(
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
     * This always makes the badge visible, so hiding it again needs a later setShowBadge(false).
     * Calling setShowBadge(true) alone shows the empty text set in init.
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
        // Registered here and removed on the first callback, so the sizing in onPreDraw runs once,
        // after the first layout and before the first frame.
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
        // The minimum only widens the card. A measured width already at or above it is left alone.
        if (mWidth > measuredWidth) {
            updateLayoutParams {
                width = mWidth.toInt()
            }
        }
        val p = FEATURE.getPadding(context).toInt()
        setPadding(p, p, p, p)

        // The top margin is applied only when the parent supplied MarginLayoutParams. Other
        // parameter types keep their margin unchanged.
        layoutParams.let {
            if (it is MarginLayoutParams) {
                it.topMargin = FEATURE.getTopMargin(context).toInt()
                layoutParams = it
            }
        }
        // Returning true lets the pending frame draw. The parameter and padding changes above
        // request a new layout for a later pass.
        return true
    }

    companion object {
        val FEATURE = ThirdPartyMultiBViewFeatureBean().apply {
            iconfontStyle = "default_iconfont"
            padding = "P0"
            itemSpace = "P0"
            minWidth = "96"
            padMinWidth = "148"
            topMargin = "P2+P2+IC3+P2"
        }
    }

}
