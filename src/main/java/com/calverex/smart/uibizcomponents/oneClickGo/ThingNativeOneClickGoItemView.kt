/*
 * Provides a one-click scene card item view. It inflates a fixed layout, binds four annotated
 * child views, registers a default theme config for each child, and paints the card as a dark
 * rounded container. The constructor works in a set order: it inflates the layout and looks up the
 * views, then bindSubView fills in any missing view and themes it, then applyContainer styles the
 * card. The public setters write into those children afterwards and return quietly when the child
 * is null or the text or url is empty, so any earlier value stays in place. The feature bean
 * supplies the iconfont style used by the right-top icon.
 */
package com.calverex.smart.uibizcomponents.oneClickGo

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.loader.UiConfigLoader
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.external.ReflectUtils
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uibizcomponents.oneClickGo.api.IOneClickGoItemView
import com.calverex.smart.uibizcomponents.oneClickGo.bean.OneClickGoItemViewFeatureBean
import com.calverex.smart.uibizcomponents.utils.BaseUiComponentExtraUtils
import com.calverex.smart.utils.ThingColorUtils
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingTextView

class ThingNativeOneClickGoItemView : NativeCmpBaseContainer, IOneClickGoItemView {
    @SubComponent(key = "A")
    var sdvIcon : ThingSimpleDraweeView? = null
    @SubComponent(key = "B")
    var mTvRightTopIcon : ThingTextView? = null
    @SubComponent(key = "C")
    var tvTitle : ThingTextView? = null
    @SubComponent(key = "D")
    var tvActionNum : ThingTextView? = null

    private var mFeature : OneClickGoItemViewFeatureBean? =
        null

    /**
     * This block runs before the secondary constructor body, while mFeature is still null. So the
     * feature getter builds a new default bean (iconfont style "default_iconfont", minWidth 160,
     * padMinWidth 220, empty margins), and that bean is what gets stored.
     */
    init {
        mFeature = feature
    }

    /**
     * The theme id of every child in bindSubView is assembled from this name. Changing it changes
     * which UiConfigLoader entries the children read.
     */
    override fun getComponentName(): String {
        return "sceneOneClick"
    }
    override fun setSdvIcon(imageUrl: String?) {
        if (sdvIcon == null || TextUtils.isEmpty(imageUrl)) return
        sdvIcon!!.setImageURI(imageUrl)
    }

    /**
     * The placeholder is set before the URI, so it is already in place when loading starts. A null
     * or empty url returns before the placeholder is touched, leaving both the image and the
     * placeholder unchanged.
     */
    override fun setSdvIcon(imageUrl: String?, defaultImageDrawableRes: Int) {
        if (sdvIcon == null || TextUtils.isEmpty(imageUrl)) return
        if (sdvIcon!!.hierarchy != null) {
            sdvIcon!!.hierarchy.setPlaceholderImage(defaultImageDrawableRes)
        }
        sdvIcon!!.setImageURI(imageUrl)
    }

    override fun setRightTopIcon() {
        setRightTopIcon("card_edit_IC3_N3")
    }

    /**
     * Nothing happens unless both the feature and the view are present. When they are, a null key
     * fails on the non-null assertion. Gravity is set back to centre after each iconfont update.
     */
    override fun setRightTopIcon(iconFontKey: String?) {
        if (mFeature != null && mTvRightTopIcon != null) {
            setIconfont(mTvRightTopIcon!!, mFeature!!.getIconfontStyle(), iconFontKey!!)
            mTvRightTopIcon!!.setGravity(Gravity.CENTER)
        }
    }

    /**
     * true picks the add glyph; false picks the same edit glyph that the no-argument overload
     * uses.
     */
    override fun setRightTopIcon(isRecommended: Boolean) {
        setRightTopIcon(if(isRecommended) "smart_card_add_IC3_N1" else "card_edit_IC3_N3")
    }

    override fun setRightTopIconOnClickListener(onClickListener: View.OnClickListener?) {
        if (onClickListener == null || mTvRightTopIcon == null) return
        mTvRightTopIcon!!.setOnClickListener(onClickListener)
    }

    /**
     * Null or empty text is ignored, so this overload cannot clear a title. The resource overload
     * below has no such check.
     */
    override fun setTitle(titleContent: String?) {
        if (tvTitle == null || TextUtils.isEmpty(titleContent)) return
        tvTitle!!.text = titleContent
    }

    override fun setTitle(titleContentRes: Int) {
        if (tvTitle == null) return
        tvTitle!!.setText(titleContentRes)
    }

    override fun setActionNum(actionNum: String?) {
        if (tvActionNum == null || TextUtils.isEmpty(actionNum)) return
        tvActionNum!!.text = actionNum
    }

    override fun setActionNum(actionNumRes: Int) {
        if (tvActionNum == null) return
        tvActionNum!!.setText(actionNumRes)
    }

    /**
     * Returns the stored bean when there is one. Otherwise it builds a new default bean on each
     * call and does not keep it; only the init block stores the result.
     */
    override fun getFeature(): OneClickGoItemViewFeatureBean {
        var featureBean = mFeature
        if (featureBean == null) {
            featureBean = OneClickGoItemViewFeatureBean()
            featureBean.iconfontStyle = "default_iconfont"
            featureBean.minWidth = 160
            featureBean.padMinWidth = 220
            featureBean.marginLeft = ""
            featureBean.marginTop = ""
            featureBean.marginRight = ""
            featureBean.marginBottom = ""
        }
        return featureBean
    }

    override fun obtainSdvIcon(): ThingSimpleDraweeView? {
        return sdvIcon
    }

    override fun obtainRightTopIconTv(): ThingTextView? {
        return mTvRightTopIcon
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // attachToRoot is true, so the inflated children are added to this container and the
        // returned view is this container itself.
        val nativeView : View = LayoutInflater.from(context).inflate(R.layout.thing_ui_biz_one_click_go, this, true)
        sdvIcon = nativeView.findViewById(R.id.img_sdv_icon)
        mTvRightTopIcon = nativeView.findViewById(R.id.tv_right_top_icon)
        tvTitle = nativeView.findViewById(R.id.tv_title)
        tvActionNum = nativeView.findViewById(R.id.tv_action_num)
        // bindSubView must run after the lookups, so that it only creates views for ids the layout
        // did not provide.
        bindSubView()
        applyContainer()
    }

    /**
     * Styles the card as a whole. updateBackground is called after the colour, radius and border
     * values have been set.
     */
    private fun applyContainer(){
        setBackgroundColor(ThingColorUtils.getColor("#1A1A1A"))
        setCornerRadius(DimenType.C3_2)
        setBorderColor(ThingColorUtils.getColor(""))
        setBorderWidth(0f)
        updateBackground()
    }

    // Registers the default theme config of each sub component and applies its theme id
    private fun bindSubView(){
        val componentName = componentName
        var key : String? = null
        // A view the layout lacked is replaced by a new instance that is not added to the layout.
        // This keeps the field non-null for the theming below and for the later setters.
        if (sdvIcon == null) {
            sdvIcon = ThingSimpleDraweeView(context)
        }
        // The key is looked up by the field name passed in as a string, so the string must match
        // the property name. A null key skips theming for that child but leaves the view in place.
        key = ReflectUtils.getSubComponentKey(this, "sdvIcon")
        if (key != null) {
            val themeId = BaseUiComponentExtraUtils.getAssemableThemeId(componentName, key)
            val themeIdConfig = JSONObject()
            themeIdConfig.put("resize", 2)
            UiConfigLoader.addConfig(themeId, themeIdConfig)
            sdvIcon!!.setThingThemeID(themeId)
        }
        if (mTvRightTopIcon == null) {
            mTvRightTopIcon = ThingTextView(context)
        }
        key = ReflectUtils.getSubComponentKey(this, "mTvRightTopIcon")
        if (key != null) {
            val themeId = BaseUiComponentExtraUtils.getAssemableThemeId(componentName, key)
            val themeIdConfig = JSONObject()
            themeIdConfig.put("color", "#B2FFFFFF")
            themeIdConfig.put("font", "IC3")
            UiConfigLoader.addConfig(themeId, themeIdConfig)
            // A second config, under the key with "-disable" appended, is registered for the
            // disabled look. Only the normal theme id is applied to the view here.
            val invalidThemeId = BaseUiComponentExtraUtils.getAssemableThemeId(componentName, key + "-disable")
            val invalidThemeIdConfig = JSONObject()
            invalidThemeIdConfig.put("color", "@Color(B3.N7)")
            invalidThemeIdConfig.put("font", "IC3")
            invalidThemeIdConfig.put("textAlign", 1)
            UiConfigLoader.addConfig(invalidThemeId, invalidThemeIdConfig)
            mTvRightTopIcon!!.setThemeId(themeId)
        }
        if (tvTitle == null) {
            tvTitle = ThingTextView(context)
        }
        key = ReflectUtils.getSubComponentKey(this, "tvTitle")
        if (key != null) {
            val themeId = BaseUiComponentExtraUtils.getAssemableThemeId(componentName, key)
            val themeIdConfig = JSONObject()
            // The title uses a two-line limit where the action count below uses one. Apart from
            // that, the two configs differ only in colour and font.
            themeIdConfig.put("color", "#FFFFFF")
            themeIdConfig.put("font", "T6-S")
            themeIdConfig.put("textOverflow", 0)
            themeIdConfig.put("numberOfLines", 2)
            UiConfigLoader.addConfig(themeId, themeIdConfig)
            tvTitle!!.setThemeId(themeId)
        }
        if (tvActionNum == null) {
            tvActionNum = ThingTextView(context)
        }
        key = ReflectUtils.getSubComponentKey(this, "tvActionNum")
        if (key != null) {
            val themeId = BaseUiComponentExtraUtils.getAssemableThemeId(componentName, key)
            val themeIdConfig = JSONObject()
            themeIdConfig.put("color", "#B2FFFFFF")
            themeIdConfig.put("font", "T3-R")
            themeIdConfig.put("textOverflow", 0)
            themeIdConfig.put("numberOfLines", 1)
            UiConfigLoader.addConfig(themeId, themeIdConfig)
            tvActionNum!!.setThemeId(themeId)
        }
    }
}
