/*
 * Builds a themed card with an icon (B1), a title (B2) and a badge (B3), whose sub-views are typed
 * by their SubComponent keys, and resizes it from a per-component feature config just before each
 * draw. The config bean is looked up lazily by the component name, so onPreDraw fetches it on
 * first use and reuses it after that. The setters write straight to the sub-views. The badge
 * setters return early while mBadge is unset, and setBadgeName also reveals a hidden badge.
 */
package com.calverex.smart.uicomponents.thirdpartymultib

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil
import com.calverex.smart.uicomponents.thirdpartymultib.api.IThirdPartyMultiBView
import com.calverex.smart.uicomponents.thirdpartymultib.bean.ThirdPartyMultiBViewFeatureBean
import com.calverex.smart.widget.ThingBadge
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingTextView

/**
 * 多 b 第三方组件：B1 图标、B2 标题、B3 角标
 */
class ThingThirdPartyMultiBView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIBizCmpBaseContainer(context, attrs, defStyleAttr), IThirdPartyMultiBView {


    companion object {
        const val COMPONENT_NAME = "thirdPartyMultiB"
    }

    /**
     * When this is null, onPreDraw leaves width, padding and top margin as they are.
     */
    private val featureBean: ThirdPartyMultiBViewFeatureBean? by lazy {
        UIConfigUtil.getFeatureBean(
            getComponentName(),
            ThirdPartyMultiBViewFeatureBean::class.java
        )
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


    init {
        ThingUiBizThemeConfig.themeBind(this)
        viewTreeObserver.addOnPreDrawListener(this)

        // Reading an unassigned lateinit property throws, so the badge is reset to hidden and
        // empty only if it has already been assigned by this point.
        if (this::mBadge.isInitialized) {
            mBadge.apply {
                visibility = View.GONE
                text = ""
                setFullDisplay(true)
            }
        }
    }

    /**
     * 按配置调整最小宽度、内边距和上边距
     */
    override fun onPreDraw(): Boolean {
        // Runs on every pre-draw pass, so the config values are reapplied each time, not just
        // once.
        featureBean?.let { bean ->
            val mWidth =
                if (AppUtil.isPad()) bean.getPadMinWidth(context) else bean.getMinWidth(context)
            // Only widens the view. With a minimum of 120 and a measured width of 100 the width
            // becomes 120, but with 150 measured it is left alone. toInt() drops any fractional
            // part of the minimum.
            if (mWidth > measuredWidth) {
                updateLayoutParams {
                    width = mWidth.toInt()
                }
            }

            val mCardPadding = bean.getPadding(context).toInt()
            // The same configured value goes on all four sides, replacing any padding set
            // elsewhere.
            setPadding(mCardPadding, mCardPadding, mCardPadding, mCardPadding)

            (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = bean.getTopMargin(context).toInt()
                // Setting the same params object back makes the view pick up the changed top
                // margin; a layout without MarginLayoutParams skips this step.
                layoutParams = it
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
        // Setting text shows a GONE badge, but an INVISIBLE one stays invisible; call
        // setShowBadge(false) afterwards to hide it again.
        if (mBadge.visibility == View.GONE) {
            mBadge.visibility = View.VISIBLE
        }
        mBadge.text = badgeName
    }
}
