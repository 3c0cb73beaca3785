/*
 * Builds a themed card with an icon (B1), a title (B2) and a badge (B3) that starts hidden, with
 * sub-views typed by their SubComponent keys. Before each draw, onPreDraw applies the top margin
 * and uniform padding from a feature config that is looked up lazily by component name; the width
 * is left to layout. The setters write straight to the sub-views, and the badge setters do nothing
 * while mBadge is unset.
 */
package com.calverex.smart.uicomponents.thirdpartysingleb

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil
import com.calverex.smart.uicomponents.thirdpartysingleb.api.IThirdPartySingleBView
import com.calverex.smart.uicomponents.thirdpartysingleb.bean.ThirdPartySingleBViewFeatureBean
import com.calverex.smart.widget.ThingBadge
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingTextView

/**
 * 单 b 第三方组件：B1 图标、B2 标题、B3 角标（默认隐藏）
 */
class ThingThirdPartySingleBView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIBizCmpBaseContainer(context, attrs, defStyleAttr), IThirdPartySingleBView {

    companion object {
        const val COMPONENT_NAME = "thirdPartySingleB"
    }

    @SubComponent(key = "B1")
    lateinit var iconImageViewAlexa: ThingSimpleDraweeView


    @SubComponent(key = "B2")
    lateinit var itemNameViewAlexa: ThingTextView

    /**
     * 业务设置的角标，默认隐藏
     */
    @SubComponent(key = "B3")
    lateinit var mBadge: ThingBadge


    /**
     * A null result leaves margin and padding untouched in onPreDraw.
     */
    private val featureBean: ThirdPartySingleBViewFeatureBean? by lazy {
        UIConfigUtil.getFeatureBean(
            getComponentName(),
            ThirdPartySingleBViewFeatureBean::class.java
        )
    }


    init {
        ThingUiBizThemeConfig.themeBind(this)
        viewTreeObserver.addOnPreDrawListener(this)

        // Guards the reset because reading an unassigned lateinit property throws.
        if (this::mBadge.isInitialized) {
            mBadge.apply {
                visibility = View.GONE
                text = ""
                setFullDisplay(true)
            }
        }
    }

    /**
     * 按配置调整上边距和内边距
     */
    override fun onPreDraw(): Boolean {
        // Runs on every pre-draw pass, so margin and padding are reapplied each time.
        featureBean?.let { bean ->
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // The margin is changed on the live params object without setting it back; the
                // updateLayoutParams call below reassigns the params, and that applies the change.
                it.topMargin = bean.getTopMargin(context).toInt()
            }

            updateLayoutParams {
                // Inside this block the receiver is the layout params, so setPadding resolves to
                // this view. The same value goes on all four sides, and toInt() drops any
                // fractional part.
                val mCardPadding = bean.getPadding(context).toInt()
                setPadding(mCardPadding, mCardPadding, mCardPadding, mCardPadding)
            }
        }
        return super.onPreDraw()
    }


    override fun getComponentName(): String {
        return COMPONENT_NAME
    }


    override fun setIconImageViewAlexa(uriString: String) {
        iconImageViewAlexa.setImageURI(uriString)
    }

    override fun setIconImageViewAlexaBackgroundColor(color: Int) {
        iconImageViewAlexa.setBackgroundColor(color)
    }

    override fun setItemNameViewAlexa(itemName: String) {
        itemNameViewAlexa.text = itemName
    }

    override fun setShowBadge(show: Boolean) {
        if (!this::mBadge.isInitialized) return
        mBadge.visibility = if (show) VISIBLE else GONE
    }

    override fun setBadgeName(badgeName: String) {
        if (!this::mBadge.isInitialized) return
        // Setting text shows a GONE badge, while an INVISIBLE badge keeps its visibility.
        if (mBadge.visibility == View.GONE) {
            mBadge.visibility = View.VISIBLE
        }
        mBadge.text = badgeName
    }
}
