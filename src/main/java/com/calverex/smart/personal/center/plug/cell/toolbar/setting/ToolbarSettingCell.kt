/*
 * A toolbar cell showing a settings icon with a badge, and routing to the setting page when
 * clicked. Whether it appears comes from a dynamic link config that is resolved once. onCreate
 * builds a ToolbarSettingPresenter and registers for tab changes. onResume and onTabEnter then ask
 * the presenter for a firmware check while the cell is shown and its tab is selected. The IView
 * callback updateSettingRedDotStatus stores the flag and asks containerControl to update the cell,
 * so onBindView shows or hides the badge. onDestroy releases the presenter and unregisters the tab
 * listener.
 */
package com.calverex.smart.personal.center.plug.cell.toolbar.setting

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.personal.center.plug.PersonalThemeInjector
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.RouterConstants
import com.calverex.smart.personal.center.plug.api.IPlugPersonalCenterService
import com.calverex.smart.personal.center.plug.api.listener.ITabChangeListener
import com.calverex.smart.personal.center.plug.cell.base.DefaultArcherCell
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder
import com.calverex.smart.personal.center.plug.util.StatUtils
import com.calverex.smart.personal.center.plug.widget.PersonalProfileViewStub
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.bean.LinkBean
import com.calverex.smart.personal.core.config.PersonalLinkConfig
import com.calverex.smart.theme.core.color.ColorTextBlender
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uibizcomponents.personalinfocard.bean.ThingPersonalCardFeatureBean
import com.calverex.smart.uibizcomponents.profilePicture.bean.ProfilePictureFeatureBean
import com.calverex.smart.widget.ThingBadge
import com.calverex.smart.widget.ThingTextView

@ArcherCell(name = "personal_center_toolbar_setting", type = CellType.DEFAULT)
class ToolbarSettingCell : DefaultArcherCell(), View.OnClickListener, ToolbarSettingContract.IView,
    ITabChangeListener {
    /**
     * Delegates to the interface default; the no-argument onTabEnter below is the one that sets
     * tab state and triggers a check.
     */
    override fun onTabEnter(fragment: Fragment) {
        super<ITabChangeListener>.onTabEnter(fragment)
    }

    /**
     * Evaluated on first read only: fetches the SETTING link config with the setting route URI,
     * stores it in linkSetting as a side effect, and yields its isShow, or false when no link is
     * returned. linkSetting's null initializer runs at construction, before any read of show, so
     * it does not overwrite this assignment.
     */
    private val show: Boolean by lazy {
        linkSetting = PersonalCore.dynamicLinkConfig(
            PersonalLinkConfig.SETTING,
            RouterConstants.getUri(ACTIVITY_SETTING)
        )
        linkSetting?.let {
            return@lazy it.isShow
        }
        return@lazy false
    }

    private var linkSetting: LinkBean? = null
    /**
     * Badge flag, written by updateSettingRedDotStatus and read in onBindView.
     */
    private var hasNew = false

    override suspend fun show(): Boolean {
        return show
    }

    override fun onCreateView(parent: ViewGroup): View {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.personal_center_toolbar_setting, parent, false)
        val mBadgeView = itemView.findViewById<ThingBadge>(R.id.badge_container_setting)
        // The badge starts hidden; onBindView later sets its state from hasNew.
        mBadgeView?.setThingBadgeVisibility(View.GONE)
        val tvSetting = itemView.findViewById<ThingTextView>(R.id.tv_menu_setting)
        tvSetting.setIconfont(
            getTabCellFeature().iconfontStyle,
            "popover_management_IC3_N1"
        )
        tvSetting.gravity = Gravity.CENTER
        tvSetting.visibility = View.VISIBLE
        tvSetting.setOnClickListener(this)
        val colorTextBlender = ColorTextBlender(getHeadFeature().navBackgroundColor)
        tvSetting.setTextColor(colorTextBlender.n1)
        PersonalThemeInjector.applyProfileHeadIcon(tvSetting)
        return itemView
    }

    override fun onBindView(view: View): IThingBaseData? {
        val mBadgeView = view.findViewById<ThingBadge>(R.id.badge_container_setting)
        if (hasNew) {
            mBadgeView?.setThingBadgeVisibility(View.VISIBLE)
            mBadgeView?.setBadgeOffset(-5, 6)
        } else {
            mBadgeView?.setThingBadgeVisibility(View.GONE)
        }
        return super.onBindView(view)
    }

    override fun onClick(v: View) {
        StatUtils.event("thing_7kw5doroybxg97o99y8bct8kfaonzhit")
        val urlBuilder = UrlBuilder(v.context, ACTIVITY_SETTING)
        UrlRouter.execute(urlBuilder)
    }

    override fun updateSettingRedDotStatus(hasNewVersion: Boolean) {
        hasNew = hasNewVersion
        // Asks the container to update this cell, which is how onBindView gets to apply the new
        // flag.
        containerControl.updateCell(this)
    }

    private var mPresenter: ToolbarSettingContract.IPresenter? = null

    companion object {
        const val ACTIVITY_SETTING = "setting"
    }

    private fun getHeadFeature(): ProfilePictureFeatureBean {
        return PersonalProfileViewStub.FEATURE
    }

    private fun getTabCellFeature(): ThingPersonalCardFeatureBean {
        return TabCellViewHolder.feature
    }

    override fun onCreate(context: Context?) {
        super.onCreate(context)
        context?.let {
            // With a null context no presenter is created, and every later mPresenter?. call does
            // nothing.
            mPresenter = ToolbarSettingPresenter(it, this)
        }
        // Registration is what lets onTabEnter and onTabLeave track selection; if the service is
        // not found, mTabSelected stays at its initial true.
        MicroContext.findServiceByInterface<IPlugPersonalCenterService?>(IPlugPersonalCenterService::class.java.name as? String)
            ?.registerTabChangeListener(this)
    }

    //是否当前Tab
    private var mTabSelected = true

    override fun onResume() {
        super.onResume()
        // Checks only while the cell is shown and its tab is current; the first read of show may
        // also run the link lookup.
        if (show && mTabSelected) {
            mPresenter?.checkFirmwareUpdate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        MicroContext.findServiceByInterface<IPlugPersonalCenterService?>(IPlugPersonalCenterService::class.java.name as? String)
            ?.unregisterTabChangeListener(this)
    }

    override fun onTabEnter() {
        mTabSelected = true
        // mTabSelected was just set, so only visibility gates the check here.
        if (show) {
            mPresenter?.checkFirmwareUpdate()
        }
    }

    override fun onTabLeave() {
        // While another tab is showing, this stops onResume from starting checks.
        mTabSelected = false
    }

}
