/*
 * Shows a third-party service row made of an item name, a "more services" title, a right-arrow
 * icon-font glyph and a background image view. The four views are lateinit fields tagged with
 * SubComponent keys. They must be assigned before the init block runs, because init styles the
 * arrow at once, and reading an unassigned lateinit throws. Icon styling comes from a feature bean
 * that is looked up lazily by component name, and the interface setters write straight into the
 * matching subviews.
 */
package com.calverex.smart.uicomponents.thirdparty

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil
import com.calverex.smart.uicomponents.thirdparty.api.IThirdPartyView
import com.calverex.smart.uicomponents.thirdparty.bean.ThirdPartyFeatureBean
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingTextView

class ThingThirdPartyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIBizCmpBaseContainer(context, attrs, defStyleAttr), IThirdPartyView {

    companion object {
        const val COMPONENT_NAME = "thirdParty"
    }

    @field:SubComponent(key = "A1")
    lateinit var tvItemName: ThingTextView

    @field:SubComponent(key = "A2")
    lateinit var moreServiceTitle: ThingTextView

    @field:SubComponent(key = "A3")
    lateinit var ivArrowIcon: ThingTextView

    @field:SubComponent(key = "A")
    lateinit var ivBackGroup: ThingSimpleDraweeView

    /**
     * Resolved once on first use, which happens in init, then cached; when it is null, setIconfont
     * receives a null style.
     */
    private val featureBean by lazy {
        UIConfigUtil.getFeatureBean(componentName, ThirdPartyFeatureBean::class.java)
    }

    init {
        ThingUiBizThemeConfig.themeBind(this)
        setIconfont(
            ivArrowIcon,
            featureBean?.iconfontStyle,
            "mine_cell_arrow_right_IC3_N4",
        )
        // Set again after each setIconfont call, both here and in setArrowRightIcon, so the glyph
        // stays vertically centred.
        ivArrowIcon.gravity = Gravity.CENTER_VERTICAL
    }

    override fun getComponentName(): String {
        return COMPONENT_NAME
    }

    override fun setItemName(itemName: String) {
        tvItemName.text = itemName
    }

    override fun setMoreServiceTitle(moreServiceTitleName: String) {
        moreServiceTitle.text = moreServiceTitleName
    }

    override fun setArrowRightIcon(iconFontKey: String) {
        setIconfont(
            ivArrowIcon,
            featureBean?.iconfontStyle,
            iconFontKey,
        )
        ivArrowIcon.gravity = Gravity.CENTER_VERTICAL
    }

    override fun setShowArrowRightIcon(show: Boolean) {
        // GONE rather than INVISIBLE, so a hidden arrow also frees its layout space; show=false
        // gives GONE.
        ivArrowIcon.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setShowMoreServiceTitle(show: Boolean) {
        moreServiceTitle.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setItemNameTitleVisible(show: Boolean) {
    }

    override fun setBackGroundImageVisible(show: Boolean) {
    }

    /**
     * Both background setters target ivBackGroup: this one sets its image, while
     * setBackGroundColor sets the view's own background underneath.
     */
    override fun setBackGroundImageURI(imageUri: String) {
        ivBackGroup.setImageURI(imageUri)
    }

    override fun setBackGroundColor(color: Int) {
       ivBackGroup.setBackgroundColor(color)
    }
}
