/*
 * A card-styled row that implements IThirdPartySingleBView. The constructor inflates the binding
 * into the card, drops its elevation and background, sizes the content root and the name margin
 * from dimension expressions, and sets up a hidden badge. Callers then fill in the icon, name and
 * badge through the interface setters, which only write to the bound views. Sizing that needs the
 * parent's layout params waits for a one-shot pre-draw listener, which reads the shared FEATURE
 * bean.
 */
package com.calverex.smart.personal.center.plug.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.cardview.widget.CardView
import androidx.core.view.updateLayoutParams

import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.personal.center.plug.databinding.PersonalThirdPartySingleItemViewBinding
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils
import com.calverex.smart.uicomponents.thirdpartysingleb.api.IThirdPartySingleBView
import com.calverex.smart.uicomponents.thirdpartysingleb.bean.ThirdPartySingleBViewFeatureBean
import com.calverex.smart.utils.ThingDimenUtils
import com.calverex.smart.utils.ThingFontUtils

class PersonalThirdPartySingleItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CardView(context, attrs, defStyleAttr),
    IThirdPartySingleBView, ViewTreeObserver.OnPreDrawListener {
    /**
     * Inflated with attachToParent true, so binding.root becomes a child of this card and carries
     * params that updateLayoutParams can edit in init.
     */
    private val binding : PersonalThirdPartySingleItemViewBinding = PersonalThirdPartySingleItemViewBinding.inflate(LayoutInflater.from(context), this,true)

    init {
        cardElevation = 0f
        background = null
        // Added here and removed in onPreDraw, so the feature margin and padding are applied once,
        // at the first draw, when this view has parent layout params.
        viewTreeObserver.addOnPreDrawListener(this)
        binding.root.updateLayoutParams {
            val padding = UIBizComponentUtils.calculateDimenExpressionPixel("2P4+I5+P1+T4.h+P3").toInt()
            height = padding
        }

        binding.tvName.updateLayoutParams {
            // A safe cast: if the params are not margin params, the left margin is simply not set.
            val params = this as? ViewGroup.MarginLayoutParams
            params?.leftMargin = UIBizComponentUtils.calculateDimenExpressionPixel("I5+P2").toInt()
        }

        binding.badge.run {
            // The badge starts hidden and empty; setShowBadge(true) or setBadgeName makes it
            // visible.
            visibility=View.GONE
            text=""
            setFullDisplay(true)
            setCornerRadius(ThingThemeUtil.dp2px(context, ThingDimenUtils.getCorner("@Corner(0.5T1.h)")))
            // Only the first value from getFont is used, as a size in dp.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, ThingFontUtils.getFont("T1-R").get(0).toFloat())
            setTextColor(android.graphics.Color.WHITE)
            setTextBackGroundColor(Color.parseColor("#F04C4C"))
        }
    }


    companion object {
        /**
         * One bean shared by all instances; every row's onPreDraw reads its top margin and
         * padding.
         */
        val FEATURE: ThirdPartySingleBViewFeatureBean = ThirdPartySingleBViewFeatureBean().apply {
            iconfontStyle = "default_iconfont"
            setTopMargin("P2+P2+IC3+P2")
            padding = "P0"
        }
    }

    override fun onPreDraw(): Boolean {
        // Removed first so the body runs once; returning true lets this draw go ahead.
        viewTreeObserver.removeOnPreDrawListener(this)
        // Apply the feature's top margin and padding once this view is attached to its parent
        FEATURE.let {
            updateLayoutParams {
                val params = this as? ViewGroup.MarginLayoutParams
                params?.topMargin = it.getTopMargin(context).toInt()
            }
            val size = it.getPadding(context).toInt()
            setPadding(size, size, size, size)
        }
        return true
    }

    override fun setBadgeName(badgeName: String) {
        // Shows the badge even after setShowBadge(false); a later setShowBadge(false) hides it
        // again but keeps the text.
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
