/*
 * Binds the state of a large home device card to the views that an ILargeDeviceCardDescriber
 * exposes, on top of the grid card bean it extends. Each property keeps a private backing field.
 * Its setter stores the value and then writes it to the matching view when that view exists, so a
 * getter returns the last value set even if the view is missing. initial should run before the
 * other setters: it sets defaults, inflates the recommend item into recommendView and attaches a
 * HomeDeviceFuncAdapter to the function RecyclerView. The function list setters reach that adapter
 * through a cast, and the recommend setters write into the views inflated there. The room, status
 * and hide tag setters all recompute one shared helper view, and the scene text and type text
 * setters together decide whether the recommend area is shown.
 */
package com.calverex.smart.uibizcomponents.homedevicelinearcard.bean

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.util.FrescoUtils
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.uibizcomponents.api.R
import com.calverex.smart.uibizcomponents.home.devicecard.bean.ThingHomeGridDeviceCardUIBean
import com.calverex.smart.uibizcomponents.homedevicefunction.adapter.HomeDeviceFuncAdapter
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import com.calverex.smart.uibizcomponents.homedevicefunction.listener.OnDeviceFunctionClickListener
import com.calverex.smart.uibizcomponents.homedevicelinearcard.ILargeDeviceCardDescriber
import com.calverex.smart.uibizcomponents.homedevicelinearcard.feature.HomeDeviceLinearCardFeatureBean
import com.calverex.smart.uibizcomponents.iconfonts.TypefaceManager
import com.calverex.smart.utils.ThingColorUtils
import com.calverex.smart.widget.ThingTextView

/**
 * large card ui bean.
 */
class ThingHomeDeviceLinearCardUIBean(
    private val cardDescriber: ILargeDeviceCardDescriber
) : ThingHomeGridDeviceCardUIBean(cardDescriber) {


    /**
     * room view data binding
     */

    private var roomViewVisible: Int = View.GONE

    override fun getRoomViewVisible(): Int = roomViewVisible

    /**
     * Stores the value, applies it to roomNameView, and then recomputes the helper view so the
     * status row matches the new state.
     */
    override fun setRoomViewVisible(value: Int) {
        roomViewVisible = value
        cardDescriber.roomNameView?.visibility = value
        checkHelperView()
    }

    /**
     * status view data binding
     */

    private var statusViewVisible: Int = View.GONE

    override fun getStatusViewVisible(): Int = statusViewVisible

    /**
     * Same pattern as the room setter: it writes statusView and then recomputes the helper view
     * from the views' current visibility.
     */
    override fun setStatusViewVisible(value: Int) {
        statusViewVisible = value
        cardDescriber.statusView?.visibility = value
        checkHelperView()
    }

    /**
     * device status tag view data binding
     */

    private var devHideTagVisibility: Int = View.GONE

    override fun getDevHideTagVisibility(): Int = devHideTagVisibility

    /**
     * Writes hideTagImagerView and then recomputes the helper view; the tag is the third input to
     * that check.
     */
    override fun setDevHideTagVisibility(value: Int) {
        devHideTagVisibility = value
        cardDescriber.hideTagImagerView?.visibility = value
        checkHelperView()
    }

    /**
     * Reads the views' real visibility, not the backing fields. The helper is hidden only when all
     * three views exist and are GONE. A null view compares unequal to GONE, so if statusView is
     * null the helper stays VISIBLE even when room and tag are GONE. INVISIBLE also counts as
     * shown here.
     */
    private fun checkHelperView() {
        if (cardDescriber.statusView?.visibility == View.GONE
            && cardDescriber.roomNameView?.visibility == View.GONE
            && cardDescriber.hideTagImagerView?.visibility == View.GONE
        ) {
            //all invisible
            cardDescriber.statusHelperView?.visibility = View.GONE
        } else {
            //at least one visible
            cardDescriber.statusHelperView?.visibility = View.VISIBLE
        }
    }

    /**
     * device function area's main TextView binding
     */

    /**
     * device function area's main TextView visible
     */
    private var devFunctionTextViewVisible: Int = View.GONE

    override fun getDevFunctionTextViewVisible(): Int = devFunctionTextViewVisible

    /**
     * Toggles only the function TextView; its text and typeface are set separately through
     * setDevFunctionTextUI.
     */
    override fun setDevFunctionTextViewVisible(value: Int) {
        devFunctionTextViewVisible = value
        cardDescriber.devFuncTextView?.visibility = value
    }

    /**
     * click cb
     */
    private var devFunctionTextViewClickListener: View.OnClickListener? = null

    override fun getDevFunctionTextViewClickListener(): View.OnClickListener? =
        devFunctionTextViewClickListener

    /**
     * The listener is kept in the field as well as on the view, so the getter reports it even when
     * devFuncTextView is null.
     */
    override fun setDevFunctionTextViewClickListener(value: View.OnClickListener?) {
        devFunctionTextViewClickListener = value
        cardDescriber.devFuncTextView?.setOnClickListener(value)
    }

    /**
     * text show on TextView
     */
    private var devFunctionTextViewText: CharSequence? = ""
    override fun getDevFunctionTextViewText(): CharSequence? = devFunctionTextViewText

    /**
     * Re-renders the combined label, so text and icon key can be set in either order and both end
     * up on the view.
     */
    override fun setDevFunctionTextViewText(value: CharSequence?) {
        devFunctionTextViewText = value
        setDevFunctionTextUI()
    }

    private var devFunctionTextViewIconFontKey: String = ""
    override fun getDevFunctionTextViewIconFontKey(): String = devFunctionTextViewIconFontKey

    /**
     * Like the text setter, this rebuilds the whole label instead of patching the icon part.
     */
    override fun setDevFunctionTextViewIconFontKey(value: String) {
        devFunctionTextViewIconFontKey = value
        setDevFunctionTextUI()
    }

    /**
     * Looks up the glyph for the icon key under featureBean.iconfontStyle and the typeface for
     * that style. It applies the typeface only when one is found; otherwise the view keeps its
     * earlier typeface.
     */
    private fun setDevFunctionTextUI() {
        val iconFontValue = TypefaceManager.instance(MicroContext.getApplication())
            .getIconfontValue(featureBean.iconfontStyle, devFunctionTextViewIconFontKey)
        val typeface = TypefaceManager.instance(MicroContext.getApplication())
            .getTypeface(featureBean.iconfontStyle)
        if (typeface != null) {
            cardDescriber.devFuncTextView?.typeface = typeface
        }
        // The text and glyph are joined with one space: text "Mode" and glyph g give "Mode g", and
        // empty text gives " g".
        cardDescriber.devFuncTextView?.text = "$devFunctionTextViewText $iconFontValue"
    }

    /**
     * device function area's RecyclerView visible
     */
    private var devFunctionRecyclerViewVisible: Int = View.GONE

    override fun getDevFunctionRecyclerViewVisible(): Int = devFunctionRecyclerViewVisible

    /**
     * Hides or shows the whole function grid; the list contents are set through
     * setDevFunctionRecyclerViewData.
     */
    override fun setDevFunctionRecyclerViewVisible(value: Int) {
        devFunctionRecyclerViewVisible = value
        cardDescriber.devFuncRecyclerView?.visibility = value
    }

    /**
     * function list RecyclerView's data binding
     */
    private var devFunctionRecyclerViewData: List<HomeDeviceFunctionDataBean>? = null
    override fun getDevFunctionRecyclerViewData(): List<HomeDeviceFunctionDataBean>? =
        devFunctionRecyclerViewData

    /**
     * The value is stored first. If no adapter is attached yet, the cast yields null and nothing
     * is pushed. initial creates the adapter but does not push a stored list, so call this after
     * initial. An adapter of another type makes the cast throw.
     */
    override fun setDevFunctionRecyclerViewData(value: List<HomeDeviceFunctionDataBean>?) {
        devFunctionRecyclerViewData = value
        // adapter binding data
        (cardDescriber.devFuncRecyclerView?.adapter as HomeDeviceFuncAdapter?)?.updateData(
            devFunctionRecyclerViewData
        )
    }

    /**
     * function list ClickItemListener
     */

    private var deviceFunctionItemClickListener: OnDeviceFunctionClickListener? = null
    override fun getDeviceFunctionItemClickListener(): OnDeviceFunctionClickListener? =
        deviceFunctionItemClickListener

    /**
     * Forwards the item listener to the current adapter only; an adapter created later does not
     * receive it from here.
     */
    override fun setDeviceFunctionItemClickListener(value: OnDeviceFunctionClickListener?) {
        deviceFunctionItemClickListener = value
        (cardDescriber.devFuncRecyclerView?.adapter as HomeDeviceFuncAdapter?)?.setItemClickListener(
            value
        )
    }


    private var deviceFunctionItemTypeface: Typeface? = null
    override fun getDeviceFunctionItemTypeface(): Typeface? = deviceFunctionItemTypeface

    /**
     * Same rule as the other adapter setters: the typeface reaches only the adapter present at
     * call time.
     */
    override fun setDeviceFunctionItemTypeface(value: Typeface?) {
        deviceFunctionItemTypeface = value
        (cardDescriber.devFuncRecyclerView?.adapter as HomeDeviceFuncAdapter?)?.setTypeface(
            deviceFunctionItemTypeface
        )
    }

    /**
     * recommend scene area (include text)
     */
    private var recommendTextView: ThingTextView? = null

    /**
     * Scene title text; it is shown in recommendTextView, which initial creates.
     */
    private var recommendSceneViewText: String? = ""
    override fun getRecommendSceneViewText(): String? = recommendSceneViewText

    /**
     * This setter and setRecommendTypeText both drive the same area visibility. The area is
     * hidden only when both the scene text and the type text are empty.
     */
    override fun setRecommendSceneViewText(value: String?) {
        recommendSceneViewText = value
        if (recommendSceneViewText.isNullOrEmpty() && recommendTypeText.isNullOrEmpty()) {
            setRecommendSceneViewVisible(View.GONE)
        } else {
            setRecommendSceneViewVisible(View.VISIBLE)
        }
        // The visibility update above already does nothing when recommendView is null; this return
        // also skips the text write. Before initial, recommendTextView is null, so the text is
        // kept only in the field.
        if (cardDescriber.recommendView == null) {
            return
        }
        recommendTextView?.text = recommendSceneViewText
    }

    /**
     * recommend scene area
     */
    private var recommendViewClickListener: View.OnClickListener? = null

    /**
     * Recommend text type in this area
     */
    private var recommendTypeView: ThingTextView? = null

    override fun getRecommendViewClickListener(): View.OnClickListener? = recommendViewClickListener

    /**
     * The click listener goes on the outer recommendView container, not on the inflated item, so a
     * tap anywhere in the area triggers it.
     */
    override fun setRecommendViewClickListener(value: View.OnClickListener?) {
        recommendViewClickListener = value
        cardDescriber.recommendView?.let { recommendView ->
            recommendView.setOnClickListener(value)
        }
    }

    /**
     * The resource id for the type logo; 0 means no drawable.
     */
    private var recommendTypeLogoResId: Int? = 0
    override fun getRecommendTypeLogoResId(): Int? = recommendTypeLogoResId

    /**
     * Sets a 3dp gap between logo and text and puts the logo in the start slot. A null id maps to
     * 0, which the TextViewCompat call treats as no drawable.
     */
    override fun setRecommendTypeLogoResId(value: Int?) {
        recommendTypeLogoResId = value
        if (cardDescriber.recommendView == null) {
            return
        }
        recommendTypeView?.let {
            it.compoundDrawablePadding =
                it.context.resources.getDimensionPixelSize(R.dimen.thing_dp_3)
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                it, recommendTypeLogoResId ?: 0, 0, 0, 0
            )
        }
    }

    private var recommendTypeLogoUrl: String? = ""
    override fun getRecommendTypeLogoUrl(): String? = recommendTypeLogoUrl

    /**
     * The URL logo shares the start drawable slot with the resource id logo, so whichever write
     * happens last decides what is shown. A null URL is passed as an empty string.
     */
    override fun setRecommendTypeLogoUrl(value: String?) {
        recommendTypeLogoUrl = value
        if (cardDescriber.recommendView == null) {
            return
        }
        // typeView is captured in a local so both callbacks use the same view.
        val typeView = recommendTypeView ?: return
        typeView.compoundDrawablePadding =
            typeView.context.resources.getDimensionPixelSize(R.dimen.thing_dp_3)
        FrescoUtils.downloadCachedBitmap(
            typeView.context,
            recommendTypeLogoUrl ?: "",
            {
                // On success the bitmap is wrapped in a BitmapDrawable and set as the start
                // drawable. The failure branch clears all four drawables, including any resource
                // id logo.
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    typeView, BitmapDrawable(typeView.context.resources, it), null, null, null
                )
            }, {
                // download failed: no logo
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    typeView, null, null, null, null
                )
            })
    }

    private var recommendTypeText: String? = ""
    override fun getRecommendTypeText(): String? = recommendTypeText

    /**
     * Mirrors setRecommendSceneViewText: the area is hidden only when both strings are null or
     * empty. For example, type "Auto" with an empty scene text still shows the area.
     */
    override fun setRecommendTypeText(value: String?) {
        recommendTypeText = value
        if (recommendTypeText.isNullOrEmpty() && recommendSceneViewText.isNullOrEmpty()) {
            setRecommendSceneViewVisible(View.GONE)
        } else {
            setRecommendSceneViewVisible(View.VISIBLE)
        }
        if (cardDescriber.recommendView == null) {
            return
        }
        recommendTypeView?.text = recommendTypeText
    }

    private var recommendTypeBgColor: Int? = 0
    override fun getRecommendTypeBgColor(): Int? = recommendTypeBgColor

    /**
     * A non-null color becomes a single-color ColorStateList used for every state, for example
     * green tints the type label in all states. null sets the tint list to null.
     */
    override fun setRecommendTypeBgColor(value: Int?) {
        recommendTypeBgColor = value
        if (cardDescriber.recommendView == null) {
            return
        }
        recommendTypeView?.backgroundTintList = recommendTypeBgColor?.let { ColorStateList.valueOf(it) }
    }


    private var recommendSceneViewVisible: Int = View.GONE
    override fun getRecommendSceneViewVisible(): Int = recommendSceneViewVisible

    /**
     * Called by both text setters, so a direct call here can be undone by the next text change.
     */
    override fun setRecommendSceneViewVisible(value: Int) {
        recommendSceneViewVisible = value
        cardDescriber.recommendView?.visibility = value
    }

    /**
     * arrow view visible
     */
    private var functionArrowViewVisible: Int = View.GONE

    override fun getFunctionArrowViewVisible(): Int = functionArrowViewVisible

    /**
     * Only stores the value. No view write happens in this class, unlike the setters above.
     */
    override fun setFunctionArrowViewVisible(functionArrowViewVisible: Int) {
        this.functionArrowViewVisible = functionArrowViewVisible
    }

    /**
     * arrow TextView click cb
     */
    private var functionArrowViewClickListener: View.OnClickListener? = null

    override fun getFunctionArrowViewClickListener(): View.OnClickListener? =
        functionArrowViewClickListener

    /**
     * Only stores the listener; nothing in this class attaches it to a view.
     */
    override fun setFunctionArrowViewClickListener(functionArrowViewClickListener: View.OnClickListener?) {
        this.functionArrowViewClickListener = functionArrowViewClickListener
    }

    /**
     * arrow TextView iconfont key
     */
    private var functionArrowViewIconFontKey: String = ""

    override fun getFunctionArrowViewIconFontKey(): String = functionArrowViewIconFontKey

    /**
     * Only stores the key; no glyph is looked up here.
     */
    override fun setFunctionArrowViewIconFontKey(functionArrowViewIconFontKey: String) {
        this.functionArrowViewIconFontKey = functionArrowViewIconFontKey
    }

    /**
     * Sets up defaults and views for the large card. Run it before the list and recommend setters,
     * because it creates the adapter and the recommend views they write to.
     */
    override fun initial(context: Context) {
        /**
         * 长型卡均隐藏开关View
         */
        this.switchViewVisible = View.GONE
        /**
         * 功能开关了下一级箭头
         */
        setDevFunctionTextViewIconFontKey("home_card_arrow_down_IC3_N4")
        // The icon key call just before this has already rendered the label as a space plus the
        // arrow glyph; this hides it until shown again.
        setDevFunctionTextViewVisible(View.GONE)
        /**
         * 分组icon
         */
        this.groupIconViewIconFontKey = "home_card_group_IC1_N6"
        // The group icon has its key set but starts hidden.
        this.groupIconViewVisible = View.GONE

        /**
         * 长型卡，分割线
         */
        this.divideViewIconFontKey = "home_card_line_IC1_N6"
        // The divider also gets a key but starts hidden.
        this.divideViewVisible = View.GONE
        /**
         * 长型卡下方功能列表
         */
        setDevFunctionRecyclerViewVisible(View.GONE)
        /**
         * 蓝牙离线颜色，icon
         */
        this.offlineViewIconFontKey = "home_card_bluetooth_IC5_N6"
        // The offline text color is overridden only when the feature bean provides a style;
        // otherwise the inherited color stays.
        featureBean.bleOfflineColor?.let { style ->
            this.offlineViewTextColor = ThingColorUtils.getColor(style)
        }
        this.offlineViewVisible = View.GONE
        /**
         * 长型卡隐藏标签
         */
        setDevHideTagVisibility(View.GONE)
        // The divider next to the hide tag starts hidden, matching the tag itself.
        this.hideTagDivideViewVisible = View.GONE
        this.hideTagDivideViewIconFontKey = "home_card_line_IC1_N6"

        /**
         * 长型卡 recommend scene
         */
        val rootView: View =
            LayoutInflater.from(context).inflate(R.layout.uibiz_device_recommend_item, null, false)

        // The item is inflated with no parent, so its XML root layout params are not used; the
        // FrameLayout params below size it instead.
        recommendTypeView = rootView.findViewById(R.id.iconView)
        recommendTextView = rootView.findViewById(R.id.titleView)
        // If recommendView is null, the inflated item is never attached and every recommend setter
        // returns early.
        cardDescriber.recommendView?.let {
            it.visibility = View.GONE
            // One 16dp value serves as both the left and bottom margin, with full width and wrap
            // height.
            val bottomMarginAndLeftMargin: Int = context.resources.getDimensionPixelSize(R.dimen.thing_dp_16)
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            params.leftMargin = bottomMarginAndLeftMargin
            params.bottomMargin = bottomMarginAndLeftMargin
            it.addView(rootView, params)
        }

        /**
         * 功能列表初始化
         *
         * @see com.calverex.smart.uibizcomponents.homedevicelinearcard.feature.HomeDeviceLinearCardFeatureBean
         * @see com.calverex.smart.uibizcomponents.homedevicefunction.adapter.HomeDeviceFuncAdapter
         */
        cardDescriber.devFuncRecyclerView?.let { view ->
            val bean = featureBean as HomeDeviceLinearCardFeatureBean

            // featureBean must be a HomeDeviceLinearCardFeatureBean or the cast just above throws.
            // Column count: a pad uses padDevFuncColumn and other devices use devFuncColumn, each
            // falling back to 4. For example, a phone with devFuncColumn null gets 4 columns, and
            // a pad with padDevFuncColumn 5 gets 5.
            val devFunctionRecyclerManager: GridLayoutManager = if (AppUtil.isPad()) {
                GridLayoutManager(context, bean.padDevFuncColumn ?: 4)
            } else {
                GridLayoutManager(context, bean.devFuncColumn ?: 4)
            }
            view.layoutManager = devFunctionRecyclerManager
            // Turns off the overscroll effect on the grid.
            view.overScrollMode = View.OVER_SCROLL_NEVER
            // Disables nested scrolling so the grid takes no part in its parent's scroll handling.
            view.isNestedScrollingEnabled = false
            // The new adapter starts with no data, listener or typeface; the adapter setters fill
            // these in afterwards.
            view.adapter = HomeDeviceFuncAdapter(context)

        }


        /**
         * icon font 图标居中
         */
        cardDescriber.switchOnView?.let {
            // Centers the iconfont glyph inside the switch on view.
            it.gravity = Gravity.CENTER
        }
        cardDescriber.switchOffView?.let {
            // Same centering for the switch off view.
            it.gravity = Gravity.CENTER
        }


        //重新定义切换左右icon的样式
        this.switchLeftViewIconFontKey = "home_card_on_IC1_N6"
        // The left and right switch icons use their own keys in place of the inherited ones.
        this.switchRightViewIconFontKey = "home_card_off_IC1_N6"

        //重新定义部分的icon选中状态UI
        if (isDarkMode) {
            // isDarkMode selects dark or light backgrounds for the left and right switch items.
            this.switchLeftViewBackgroundRes = R.drawable.bg_item_switch_left_dark
            this.switchRightViewBackgroundRes = R.drawable.bg_item_switch_right_dark
        } else {
            this.switchLeftViewBackgroundRes = R.drawable.bg_item_switch_left
            // Light mode uses the plain left and right switch backgrounds.
            this.switchRightViewBackgroundRes = R.drawable.bg_item_switch_right
        }

        /**
         * 长型卡, 设备图标圆角
         */
        cardDescriber.deviceImageView?.setCornerRadius(8f)
    }

}
