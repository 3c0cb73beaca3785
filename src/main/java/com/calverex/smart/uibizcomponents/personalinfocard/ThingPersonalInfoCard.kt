/*
 * Builds a personal-info row from sub-components tagged A to D, plus an extra image view added
 * over the left slot. The left slot shows either an icon-font glyph in mTvLeft or an image in
 * iconView, and setIconVisibility switches between the two. Content text and the red badge are set
 * independently of the icon.
 */
package com.calverex.smart.uibizcomponents.personalinfocard

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uibizcomponents.personalinfocard.api.IThingPersonalInfoCardConfigEx
import com.calverex.smart.uibizcomponents.personalinfocard.bean.ThingPersonalCardFeatureBean
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil
import com.calverex.smart.widget.ThingBadge
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingTextView

class ThingPersonalInfoCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIBizCmpBaseContainer(context, attrs, defStyleAttr), IThingPersonalInfoCardConfigEx {
    companion object {
        const val COMPONENT_NAME = "personalInfo"
    }

    @SubComponent(key = "A")
    lateinit var mTvLeft: ThingTextView

    @SubComponent(key = "B")
    private lateinit var mTvContent: ThingTextView

    @SubComponent(key = "C")
    lateinit var mTvRight: ThingTextView

    @SubComponent(key = "D")
    private var mBadge: ThingBadge? = null

    /**
     * Declared before the init block, so it is already set when setIconfont runs there. It is
     * nullable, and when it is null the icon-font calls pass a null style.
     */
    private var mFeature: ThingPersonalCardFeatureBean? =
        UIConfigUtil.getFeatureBean(getComponentName(), ThingPersonalCardFeatureBean::class.java)

    private val iconView: ThingSimpleDraweeView

    init {
        ThingUiBizThemeConfig.themeBind(this)

        // Zero width lets the content text stretch between its constraints. If the view has no
        // layout params yet, new ConstraintLayout params with zero width are created.
        mTvContent.layoutParams = mTvContent.layoutParams?.apply { width = 0 }
            ?: ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // The badge is optional. When present, it starts hidden with empty text until
        // shouldShowRedBadge shows it.
        mBadge?.run {
            setVisibility(GONE)
            setText("")
            setFullDisplay(true)
        }

        setIconfont(mTvRight, mFeature?.iconfontStyle, "mine_cell_arrow_right_IC3_N4")
        mTvRight.setGravity(Gravity.CENTER_VERTICAL)

        // The image view copies mTvLeft's layout params, so it takes the same slot and
        // constraints, and it is tinted with mTvLeft's text color. The cast requires mTvLeft to
        // have ConstraintLayout params.
        iconView = ThingSimpleDraweeView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
        }
        iconView.setColorFilter(mTvLeft.currentTextColor)
        addView(iconView as View, ConstraintLayout.LayoutParams(mTvLeft.layoutParams as ConstraintLayout.LayoutParams))
    }

    override fun getComponentName() = COMPONENT_NAME

    override fun setIcon(res: Int) {
        iconView.setActualImageResource(res)
        setIconVisibility(true)
    }

    /**
     * setIconVisibility sets this same INVISIBLE state again, so the left text keeps its space
     * while the image shows.
     */
    override fun setIconUrl(url: String) {
        iconView.setImageURI(url, null)
        mTvLeft.setVisibility(INVISIBLE)
        setIconVisibility(true)
    }

    override fun setLeftIconFont(iconFontKey: String) {
        setIconfont(mTvLeft, mFeature?.iconfontStyle, iconFontKey)
        mTvLeft.setGravity(Gravity.CENTER_VERTICAL)
        setIconVisibility(false)
    }

    /**
     * true shows the image and makes mTvLeft INVISIBLE rather than GONE, so views constrained to
     * it stay in place. false shows mTvLeft and removes the image from layout.
     */
    private fun setIconVisibility(iv: Boolean) {
        iconView.setVisibility(if (iv) VISIBLE else GONE)
        mTvLeft.setVisibility(if (iv) INVISIBLE else VISIBLE)
    }

    override fun setContent(value: String?) {
        mTvContent.setText(value)
    }

    /**
     * Does nothing when no badge sub-component is present.
     */
    override fun shouldShowRedBadge(show: Boolean) {
        mBadge?.setVisibility(if (show) VISIBLE else GONE)
    }
}
