/*
 * Shows one scene entry as a card: an icon loaded from a URL, a title, an optional warning status
 * line, and either a circular detail icon or a read-only linkage checkbox. The layout is inflated
 * into this container during construction, and its child views are cached in the public fields.
 * Every setter writes to those cached views and returns quietly when a view is missing.
 * setItemType chooses which trailing control is visible, and setActionNum gives the title fewer
 * lines when the status line is shown.
 */
package com.calverex.smart.uibizcomponents.oneClickGo

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.util.NightModeUtil
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.oneClickGo.api.IOneClickGoItemViewV6
import com.calverex.smart.uibizcomponents.oneClickGo.bean.OneClickGoItemViewFeatureBean
import com.calverex.smart.uispecs.component.CheckBoxWithAnim
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingTextView

/**
 * A custom View class achieve [IOneClickGoItemViewV6],used for show the One Click Go item views.
 */
class ThingNativeOneClickGoItemViewV6 : NativeCmpBaseContainer, IOneClickGoItemViewV6 {
    var sdvIcon: ThingSimpleDraweeView? = null
    var mIvRightIcon: ThingSimpleDraweeView? = null

    /**
     * 联动状态只展示，不能点击
     */
    var mCbLinkage: CheckBoxWithAnim? = null
    var tvTitle: ThingTextView? = null
    var tvExceptionStatus: ThingTextView? = null

    /**
     * Property initializers and init blocks run in declaration order after the super constructor.
     * This default type is stored before the layout exists, and no visibility change is made for
     * it here.
     */
    private var itemType: Int = resources.getInteger(R.integer.ui_biz_scene_list)
    /**
     * When this runs, mFeature is still null, so getFeature builds the default bean, and that
     * instance is kept for every later call.
     */
    private var mFeature: OneClickGoItemViewFeatureBean? = getFeature()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    )

    /**
     * With attachToRoot set to true, inflate returns the root it attached to, which is this
     * container. It must stay declared above the init block, which reads it.
     */
    private val v6RootView =
        LayoutInflater.from(context).inflate(R.layout.thing_ui_biz_one_click_go_v6, this, true)

    init {
        sdvIcon = v6RootView.findViewById(R.id.img_sdv_icon)
        mIvRightIcon = v6RootView.findViewById(R.id.iv_right_icon)
        mCbLinkage = v6RootView.findViewById(R.id.cb_linkage)
        tvTitle = v6RootView.findViewById(R.id.tv_title)
        tvExceptionStatus = v6RootView.findViewById(R.id.tv_exception_status)

        applyContainer()
    }

    private fun applyContainer() {
        setCornerRadius(DimenType.C3_1)
        setCardElevation(0f)
    }

    override fun getComponentName(): String {
        return "sceneOneClick"
    }

    override fun getItemType(): Int {
        return itemType
    }

    override fun setItemType(itemType: Int) {
        this.itemType = itemType

        // Only the list and manage types change visibility. Any other value is stored but leaves
        // both controls as they were.
        if (itemType == resources.getInteger(R.integer.ui_biz_scene_list)) {
            L.d(componentName, "itemType: ui_biz_scene_list")
            mIvRightIcon?.visibility = View.VISIBLE
            mCbLinkage?.visibility = View.GONE
        } else if (itemType == resources.getInteger(R.integer.ui_biz_scene_manage)) {
            L.d(componentName, "itemType: ui_biz_scene_manage")
            mIvRightIcon?.visibility = View.GONE
            mCbLinkage?.visibility = View.VISIBLE
        }
    }

    override fun setCardBackground(@ColorInt bgColor: Int) {
        // The color goes on the inner root_content layout rather than on this container.
        val container = v6RootView.findViewById<ConstraintLayout>(R.id.root_content)
        container.setBackgroundColor(bgColor)
    }

    override fun setSdvIcon(@ColorInt bgColor: Int, imageUrl: String?) {
        val it: ThingSimpleDraweeView = sdvIcon ?: return

        // A null URL returns before the tint is applied, so the icon keeps both its previous
        // background color and its previous image.
        val imgUrl = imageUrl ?: return

        // Only a GradientDrawable background takes the color. Any other background type is left as
        // it is.
        if (it.background is GradientDrawable) {
            (it.background as GradientDrawable).setColor(bgColor)
        }

        it.setImageURI(imgUrl)
    }

    override fun obtainSdvIcon(): ThingSimpleDraweeView? {
        return sdvIcon
    }

    override fun getFeature(): OneClickGoItemViewFeatureBean {
        var featureBean = mFeature
        // Defaults are the default_iconfont style, minWidth 166 and padMinWidth 231. The bean is
        // not stored here; only the constructor saves the first one built.
        if (featureBean == null) {
            featureBean = OneClickGoItemViewFeatureBean()
            featureBean.also {
                it.iconfontStyle = "default_iconfont"
                it.minWidth = 166
                it.padMinWidth = 231
                it.marginLeft = ""
                it.marginTop = ""
                it.marginRight = ""
                it.marginBottom = ""
            }
        }

        return featureBean
    }

    override fun setRightIcon(@ColorInt bgColor: Int, @ColorInt foregroundColor: Int) {
        val imageView: ThingSimpleDraweeView? = mIvRightIcon

        val draweeView = imageView ?: return

        draweeView.apply {
            // The detail drawable is centered without upscaling over a circular background of
            // bgColor. foregroundColor is passed to setActualImageResource together with that
            // drawable.
            this.setCircle()
            (this.hierarchy as GenericDraweeHierarchy).setBackgroundImage(ColorDrawable(bgColor))
            this.setScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
            this.setActualImageResource(R.drawable.thing_ui_biz_scene_detail, foregroundColor)
        }
    }

    override fun setRightTopIcon(isRecommended: Boolean) {
        super.setRightTopIcon(isRecommended)
    }

    override fun setRightTopIcon(iconFontKey: String?) {
        super.setRightTopIcon(iconFontKey)
    }

    override fun setRightTopIcon() {
        super.setRightTopIcon()
    }

    override fun obtainRightTopIconTv(): ThingTextView? {
        return null
    }

    override fun setCbLinkageStatus(status: Boolean) {
        mCbLinkage?.apply {
            this.isChecked = status
            // Clickability is reset on every call, so the checkbox stays display-only even if it
            // was made clickable elsewhere.
            this.isClickable = false
        }
    }

    override fun setTitle(titleContent: String?) {
        tvTitle?.text = titleContent
    }

    override fun setTitle(@StringRes titleContentRes: Int) {
        super.setTitle(titleContentRes)
    }

    override fun setActionNum(actionNum: String?) {
        val tv: ThingTextView = tvExceptionStatus ?: return

        // With no status line, the title may use two lines; with a status line, it is held to one
        // line. The warning icon and its padding are also cleared, so nothing from an earlier
        // value remains.
        if (actionNum.isNullOrEmpty()) {
            tvTitle?.maxLines = 2
            tv.visibility = View.GONE
            tv.compoundDrawablePadding = 0
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                tv,
                null,
                null,
                null,
                null
            )
        } else {
            tvTitle?.maxLines = 1
            tv.visibility = View.VISIBLE
            tv.text = actionNum
            // A 4dp gap separates the warning icon, placed at the start of the text, from the
            // status text.
            tv.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.thing_dp_4)
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                tv,
                ContextCompat.getDrawable(context, R.drawable.thing_ui_biz_scene_exception_warning),
                null,
                null,
                null
            )
        }
    }

    override fun setActionNum(@StringRes actionNumRes: Int) {
        // Unlike the String overload, this one has no empty case, so the status line and the
        // warning icon are always shown.
        val tv: ThingTextView = tvExceptionStatus ?: return

        tvTitle?.maxLines = 1
        tv.visibility = View.VISIBLE
        tv.text = context.getString(actionNumRes)
        tv.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.thing_dp_4)
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            tv,
            ContextCompat.getDrawable(context, R.drawable.thing_ui_biz_scene_exception_warning),
            null,
            null,
            null
        )
    }

    override fun setSdvIcon(imageUrl: String?) {
        super.setSdvIcon(imageUrl)
    }

    override fun setSdvIcon(imageUrl: String?, @DrawableRes defaultImageDrawableRes: Int) {
        super.setSdvIcon(imageUrl, defaultImageDrawableRes)
    }

    override fun setRightTopIconOnClickListener(onClickListener: OnClickListener?) {
        // The listener is attached to the right detail icon, which setItemType shows only for the
        // list type.
        mIvRightIcon?.setOnClickListener(onClickListener)
    }

    /**
     * Makes the background 70% opaque unless iconColorStyle is 1.
     */
    private fun setAlphaFeature() {
        val feature = getFeature()
        // 178 out of 255 is about 70% (255 × 0.7 = 178.5, truncated). Style 1 leaves the
        // background alpha unchanged.
        if (feature.iconColorStyle != 1) {
            background.alpha = 178 //70%
        }
    }

    private fun isDarkMode(): Boolean {
        // Mode 1 forces dark, 2 forces light, and 3 follows the system night setting. Any other
        // value counts as light.
        val direction = ThingTheme.getAppUiMode()
        return when (direction) {
            1 -> true
            2 -> false
            3 -> NightModeUtil.isSystemNightYesMode()
            else -> {
                false
            }
        }
    }
}
