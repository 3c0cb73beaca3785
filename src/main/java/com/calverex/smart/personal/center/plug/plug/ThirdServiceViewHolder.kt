/*
 * Renders the third-party service section of the personal center list as a title card that holds
 * either one wide service tile or a row of equal-width tiles. The companion derives the column
 * count and the spacing from the screen width and the widget feature sizes. The constructor wires
 * the title and single-tile views, sets margins and padding, and installs the title click routing.
 * update() first resets every container on each bind, then shows the layout that matches the
 * bean's type. Multi-tile clicks also report an analytics event keyed by the service's attribute.
 */
package com.calverex.smart.personal.center.plug.plug

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.personal.center.plug.PersonalThemeInjector
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.RouterConstants
import com.calverex.smart.personal.center.plug.databinding.PersonalItemThirdServiceBinding
import com.calverex.smart.personal.center.plug.databinding.PersonalItemThirdServiceMultiBinding
import com.calverex.smart.personal.center.plug.databinding.PersonalItemThirdServiceSingleBinding
import com.calverex.smart.personal.center.plug.util.StatUtils
import com.calverex.smart.personal.center.plug.util.ThirdServiceUtils
import com.calverex.smart.personal.center.plug.widget.PersonalThirdPartyMultiItemViewStub
import com.calverex.smart.personal.center.plug.widget.PersonalThirdPartySingleItemViewStub
import com.calverex.smart.personal.center.plug.widget.PersonalThirdPartyViewStub
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.bean.SingleServiceBean
import com.calverex.smart.personal.core.config.PersonalLinkConfig
import com.calverex.smart.speech.skill.auth.manager.SpeechSkillAuthManager
import com.calverex.smart.uicomponents.thirdparty.api.IThirdPartyView
import com.calverex.smart.uicomponents.thirdparty.bean.ThirdPartyFeatureBean
import com.calverex.smart.uicomponents.thirdpartymultib.api.IThirdPartyMultiBView
import com.calverex.smart.uicomponents.thirdpartymultib.bean.ThirdPartyMultiBViewFeatureBean
import com.calverex.smart.uicomponents.thirdpartysingleb.api.IThirdPartySingleBView
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder
import com.calverex.smart.utils.ThingCommonUtil

class ThirdServiceViewHolder(itemView: View) : AbsTextViewHolder<ThirdVoiceServiceBean>(itemView) {
    companion object {
        private val multiplyFeature: ThirdPartyMultiBViewFeatureBean = PersonalThirdPartyMultiItemViewStub.FEATURE

        private val thirdPartViewFeature: ThirdPartyFeatureBean = PersonalThirdPartyViewStub.FEATURE

        /**
         * Companion values are computed once when the class loads and are shared by every holder
         * instance.
         */
        val outMargin: Float = thirdPartViewFeature.getPadding(MicroContext.getApplication())

        val innerPadding: Float = multiplyFeature.getItemSpace(MicroContext.getApplication())

        /**
         * The pad-landscape check is made only at class load, so a later rotation does not change
         * this width.
         */
        val minWidth: Float =
            if (ThingPadUtil.isPadLandScapeMode()) multiplyFeature.getPadMinWidth(MicroContext.getApplication()) else multiplyFeature.getMinWidth(
                MicroContext.getApplication()
            )

        const val ACTIVITY_MORE_SERVICE: String = "more_service"
        const val EXTRA_SERVICE_TYPE: String = "extra_service_type"

        /**
         * Truncates the usable width divided by the minimum tile width. For example, a width of
         * 1080 with outMargin 48 and minWidth 300 gives 984 / 300 = 3.28, so 3 columns. A screen
         * narrower than one tile yields 0.
         */
        fun getColumn(context: Context): Int {
            val parentWidth = (ThingCommonUtil.getDisplayMetrics(context).widthPixels - 2 * outMargin)
            return (parentWidth / minWidth).toInt()
        }

        /**
         * For column > 1 this reduces to innerPadding / 2; for example, innerPadding 16 with 3
         * columns gives 32 / 4 = 8. With 1 column the float division is 0/0, which is NaN, and
         * Kotlin's toInt() turns NaN into 0.
         */
        fun getPerPadding(column: Int): Int {
            val totalPadding = innerPadding * (column - 1)
            return (1f * totalPadding / (2 * (column - 1))).toInt()
        }
    }

    /**
     * The title click handler uses this manager, and only an explicit false result leads to the
     * more-services route.
     */
    private var speechSkillAuthManager: SpeechSkillAuthManager? = SpeechSkillAuthManager()
    private var column = 1 // 单行列数
    private var layoutThirdTitle: View? = null
    private var thirdTitleDelegate: IThirdPartyView? = null
    private var layoutSingle: ViewGroup? = null
    private var singleItemView: View? = null
    private var singleItemDelegate: IThirdPartySingleBView? = null
    private var layoutMulti: ViewGroup? = null
    /**
     * Margin applied on all four sides of each multi tile, so neighbouring tiles are separated by
     * twice this value.
     */
    private var perPadding = 0 // 每个的padding

    init {
        val binding = PersonalItemThirdServiceBinding.bind(itemView)
        // The stub's delegate must be a View here; a plain cast fails at construction otherwise.
        binding.layoutThirdTitleStub.setDelegateView(binding.layoutThirdTitleStub.delegate as View)
        layoutThirdTitle = binding.layoutThirdTitleStub.delegate as? View
        thirdTitleDelegate = binding.layoutThirdTitleStub.delegate as IThirdPartyView

        // 标题布局中已包含单个和多个服务布局时直接使用，否则动态加载
        val layout = layoutThirdTitle
        // If the title view is not a ViewGroup, layoutSingle and layoutMulti stay null, and
        // update()'s calls on them do nothing.
        if (layout is ViewGroup) {
            val layoutThirdPartySingle = layout.findViewById<LinearLayout>(R.id.layout_third_single)
            val layoutThirdPartyMulti = layoutThirdTitle?.findViewById<LinearLayout>(R.id.layout_third_multipart)
            if (layoutThirdPartySingle != null && layoutThirdPartyMulti != null) {
                layoutSingle = layoutThirdPartySingle
                val singleStub: PersonalThirdPartySingleItemViewStub? =
                    layoutThirdPartySingle.findViewById<PersonalThirdPartySingleItemViewStub>(R.id.third_single_stub)
                singleItemView = singleStub?.delegate as? View
                (singleStub?.delegate as? View)?.run {
                    singleStub.setDelegateView(this)
                }
                singleItemDelegate = singleItemView as? IThirdPartySingleBView
                layoutMulti = layoutThirdPartyMulti
            } else {
                // Both layouts are inflated with attachToRoot set to true, so they become children
                // of the title view itself.
                val inflater = LayoutInflater.from(itemView.context)
                with(PersonalItemThirdServiceSingleBinding.inflate(inflater, layoutThirdTitle as ViewGroup, true)) {
                    layoutSingle = this.layoutThirdSingle
                    singleItemView = thirdSingleStub.delegate as? View
                    (thirdSingleStub.delegate as? View)?.run {
                        thirdSingleStub.setDelegateView(this)
                    }
                    singleItemDelegate = singleItemView as? IThirdPartySingleBView
                }
                with(PersonalItemThirdServiceMultiBinding.inflate(inflater, layoutThirdTitle as ViewGroup, true)) {
                    layoutMulti = this.layoutThirdMultipart
                }
            }
        }
        // 根据屏幕宽度计算列数
        column = getColumn(itemView.context)
        // column and perPadding are fixed per holder at construction and are reused by every
        // update() call.
        perPadding = getPerPadding(column)
        val topPadding = TabCellViewHolder.feature.getSectionSpace(itemView.context).toInt()
        var leftPadding = outMargin.toInt()
        // Splits outMargin into an item margin plus title padding so the total inset stays
        // outMargin. For example, outMargin 48 with a TabCellViewHolder value of 8 gives margins
        // of 40 and padding of 8. If outMargin is not larger, the margins are set to 0 and the
        // padding is left unchanged.
        if (leftPadding > TabCellViewHolder.getPerPadding(column)) {
            leftPadding -= TabCellViewHolder.getPerPadding(column)
            layoutThirdTitle?.setPadding(
                TabCellViewHolder.getPerPadding(column),
                layoutThirdTitle!!.paddingTop,
                TabCellViewHolder.getPerPadding(column),
                layoutThirdTitle!!.paddingBottom
            )
        } else {
            leftPadding = 0
        }
        // Margins are applied only when the layout params are already MarginLayoutParams; a null
        // value fails the is check and is skipped.
        val params = itemView.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.setMargins(leftPadding, topPadding, leftPadding, 0)
        }
        layoutThirdTitle?.let { view ->
            PersonalThemeInjector.applyProfileThirdService(view)
            // 设置标题和更多文案
            (view as? IThirdPartyView)?.apply {
                setItemName(itemView.context.getString(R.string.more_service_thirdparty_service))
                setMoreServiceTitle(itemView.context.getString(R.string.action_more))
            }
            // setOnClickListener makes the view clickable, but update() sets isClickable back to
            // false for every type except MORE.
            view.setOnClickListener {
                try {
                    if (ThirdServiceUtils.isTemporaryUser()) {
                        ThirdServiceUtils.gotoCompleteUserInfoViewController(itemView.context)
                    } else {
                        // A null manager gives null rather than false, so neither the skill list
                        // nor the more-services page opens.
                        if (speechSkillAuthManager?.dealWithOpenSkillListPage(itemView.context) == false) {
                            // 技能列表页未处理时跳转到更多服务页
                            val linkMore = PersonalCore.dynamicLinkConfig(
                                PersonalLinkConfig.MORE_SERVICE,
                                RouterConstants.getUri(ACTIVITY_MORE_SERVICE)
                            )
                            val bundle = Bundle()
                            // The value 1 is passed under EXTRA_SERVICE_TYPE to the routed page.
                            bundle.putInt(EXTRA_SERVICE_TYPE, 1)
                            UrlRouter.execute(itemView.context, linkMore.link, bundle)
                        }
                        // The event fires for every non-temporary user, whether or not the skill
                        // list page handled the tap.
                        StatUtils.event("thing_i79lsdvb3nsgtlzahcwvcs6lr72wlghl")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The badge text is set once here; update() toggles only the badge's visibility for the
        // single tile.
        singleItemView?.run {
            // 应用主题
            PersonalThemeInjector.applyProfileThirdServiceItem(this)
            (this as? IThirdPartySingleBView)?.setBadgeName(
                itemView.context.getString(R.string.personal_service_new)
            )
        }
    }

    /**
     * Holders are recycled, so every bind starts by clearing the tiles added earlier and hiding
     * both layouts. It then restores the default title state and shows the layout that matches the
     * type.
     */
    override fun update(dataBean: ThirdVoiceServiceBean) {
        super.update(dataBean)
        // 清理之前的
        layoutMulti?.removeAllViews()
        layoutSingle?.visibility = View.GONE
        layoutMulti?.visibility = View.GONE
        thirdTitleDelegate?.setShowMoreServiceTitle(false)
        thirdTitleDelegate?.setShowArrowRightIcon(false)
        thirdTitleDelegate?.setItemNameTitleVisible(true)
        thirdTitleDelegate?.setBackGroundImageVisible(true)
        // Placed after the listener setup in the constructor so that taps are disabled by default
        // on each bind.
        layoutThirdTitle?.isClickable = false

        val list = dataBean.list
        // A null or empty list leaves the card as a bare title with both service layouts hidden.
        if (list.isNullOrEmpty()) {
            return
        }
        // Only the SINGLE branch uses this first entry; the multi branch iterates the whole list.
        val data = list[0]
        when (dataBean.type) {
            // A single service takes over the card, so the title name and background are hidden in
            // favour of the tile.
            ThirdType.SINGLE -> {
                layoutSingle?.visibility = View.VISIBLE
                thirdTitleDelegate?.setShowMoreServiceTitle(false)
                thirdTitleDelegate?.setShowArrowRightIcon(false)
                thirdTitleDelegate?.setBackGroundImageVisible(false)
                thirdTitleDelegate?.setItemNameTitleVisible(false)
                data.icon?.takeIf { it.isNotEmpty() }?.run {
                    singleItemDelegate?.setIconImageViewAlexa(this)
                }
                singleItemDelegate?.setShowBadge(data.isDiscounts)
                data.title?.takeIf { it.isNotEmpty() }?.run {
                    singleItemDelegate?.setItemNameViewAlexa(this)

                }
                // The listener is replaced on each bind, so it always captures the current first
                // entry.
                layoutSingle?.setOnClickListener {
                    if (ThirdServiceUtils.isTemporaryUser()) {
                        ThirdServiceUtils.gotoCompleteUserInfoViewController(itemView.context)
                    } else {
                        ThirdServiceUtils.jumpThirdService(data, itemView.context)
                    }
                }
                return
            }
            // 多个服务时最多显示column个
            ThirdType.MULTIPLY, ThirdType.MORE -> {
                layoutMulti?.visibility = View.VISIBLE
                // Only MORE shows the "more" label and arrow and makes the title tappable to open
                // the full list.
                if (dataBean.type == ThirdType.MORE) {
                    thirdTitleDelegate?.setShowMoreServiceTitle(true)
                    thirdTitleDelegate?.setShowArrowRightIcon(true)
                    layoutThirdTitle?.isClickable = true
                }

                var tempList = list
                // subList returns a view of the first column entries. For example, 5 services with
                // 3 columns shows 3 tiles, and column 0 shows none.
                if (list.size > column) {
                    tempList = list.subList(0, column)
                }
                for (data in tempList) {
                    // Null entries are skipped, yet they still count toward the column cap, so
                    // fewer tiles than column may appear.
                    if (data == null) {
                        continue
                    }
                    val viewStub = PersonalThirdPartyMultiItemViewStub(itemView.context)
                    // Zero width with weight 1 gives every tile an equal share of the row.
                    val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                    lp.setMargins(perPadding, perPadding, perPadding, perPadding)
                    layoutMulti?.addView(viewStub, lp)
                    val viewItem = viewStub.delegate as View
                    val delegate = viewStub.delegate as? IThirdPartyMultiBView
                    // The delegate is registered as the stub's displayed view before the theme and
                    // content are applied to it.
                    viewStub.setDelegateView(viewStub.delegate as View)
                    PersonalThemeInjector.applyProfileThirdServiceItem(viewStub.delegate as View)
                    data.icon?.takeIf { it.isNotEmpty() }
                        ?.let { delegate?.setIconImageViewAlexa(it) }
                    // 角标文案
                    val newUserBenefitText = itemView.context.getString(R.string.personal_service_new)
                    delegate?.setBadgeName(newUserBenefitText)
                    delegate?.setShowBadge(data.isDiscounts)
                    data.title?.takeIf { it.isNotEmpty() }
                        ?.let { delegate?.setItemNameViewAlexa(it) }
                    // Only multi tiles report trackEvent; the single tile's click does not.
                    viewItem.setOnClickListener {
                        if (ThirdServiceUtils.isTemporaryUser()) {
                            ThirdServiceUtils.gotoCompleteUserInfoViewController(itemView.context)
                        } else {
                            ThirdServiceUtils.jumpThirdService(data, itemView.context)
                            trackEvent(data)
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the service's attributeKey to a position label and sends it as the "position" parameter
     * of a stat event.
     */
    private fun trackEvent(data: SingleServiceBean?) {
        if (data == null) {
            return
        }
        val position = when (data.attributeKey) {
            "ECHO_SUPPORT" -> "alexa"
            "SMARTTHINGS_SUPPORT" -> "smartThings"
            "GOOGLE_HOME_SUPPORT" -> "googleAssistant"
            else -> ""
        }

        // Keys not listed above map to an empty label, and no event is sent for them.
        if (position.isEmpty()) {
            return
        }
        val trackMap = HashMap<String, String>()
        trackMap["position"] = position
        StatUtils.event("thing_sfsosqdgaht1ps7uh45lx1jyh5k4glkz", trackMap)
    }
}
