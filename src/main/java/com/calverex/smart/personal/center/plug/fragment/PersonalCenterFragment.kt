/*
 * Hosts the personal-center tab. It shows a horizontal toolbar list and a cell grid, each driven
 * by its own ArcherContainer, plus a presenter, a status-bar theme and an ad dialog. onViewCreated
 * builds the toolbar, then the grid, then the presenter. Activity results, permission results and
 * saved state are forwarded to both containers, toolbar first. The tab host's onEnter and onLeave
 * toggle mTabSelected, which onResume reads together with the resumed state to decide on the ad
 * dialog. The status-bar theme is applied on enter and restored on leave, and is deferred through
 * shouldInitStatusBar when no activity is attached yet.
 */
package com.calverex.smart.personal.center.plug.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calverex.smart.activitypush.api.AbsActivityAdPushService
import com.calverex.smart.activitypush.api.AdTabEnum
import com.calverex.smart.advertisement.api.AbsAdvertisementService
import com.calverex.smart.advertisement.api.view.IADDialog
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.api.bean.ArcherConfigGroupData
import com.calverex.smart.archer.api.loader.ArcherConfigJsonLoader
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.personal.PersonalCellsMerger
import com.calverex.smart.personal.archer.ArcherContainer
import com.calverex.smart.personal.archer.OnFirstCompleteLoadListener
import com.calverex.smart.personal.archer.logger.LoggerFactory
import com.calverex.smart.personal.center.plug.PersonalCenterPageCost
import com.calverex.smart.personal.center.plug.PersonalCenterTabListenerManager
import com.calverex.smart.personal.center.plug.PersonalThemeInjector
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.api.IPlugPersonalCenterToolbarMenuCellConfigService
import com.calverex.smart.personal.center.plug.intef.ITabFragment
import com.calverex.smart.personal.center.plug.logger.PersonalLoggerFactory
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder
import com.calverex.smart.personal.center.plug.util.StatUtils
import com.calverex.smart.personal.center.plug.widget.PersonalProfileViewStub
import com.calverex.smart.uibizcomponents.profilePicture.bean.ProfilePictureFeatureBean
import com.calverex.stencil.base.fragment.BaseFragment

class PersonalCenterFragment : BaseFragment(), ITabFragment {
    /**
     * Holds only the most recently fetched dialog; hideAdDialog acts on this reference alone.
     */
    private var mAdDialog: IADDialog? = null
    private var mPresenter: PersonalCenterContract.IPresenter? = null
    private var archerListManager: ArcherContainer? = null
    private var archerToolbarListManager: ArcherContainer? = null
    /**
     * Set in onEnter and cleared in onLeave. onResume checks it so red-dot checks and the ad run
     * only while this tab is the selected one.
     */
    private var mTabSelected = false

    override fun getPageName(): String {
        return TAG
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.personal_center_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: both containers exist before initData creates the presenter and
        // applies any deferred status-bar theme.
        initToolbar(view)
        initView(view)
        initData()
    }

    /** 进入个人页时应用状态栏主题。 */
    private fun initStatusBar() {
        val act = activity ?: return
        PersonalThemeInjector.applyProfileStatusBarEnter(act)
    }

    /** 离开个人页时恢复状态栏主题。 */
    private fun restoreStatusBar() {
        val act = activity ?: return
        PersonalThemeInjector.applyProfileStatusBarExit(act)
    }

    /**
     * Read from the shared PersonalProfileViewStub.FEATURE on every access, not cached here.
     */
    private val headFeature: ProfilePictureFeatureBean
        get() = PersonalProfileViewStub.FEATURE

    override fun initToolbar(contentView: View?) {
        super.initToolbar(contentView)
        contentView?.findViewById<View?>(R.id.action_bar_layout)?.let {
            // actionBar 背景使用头像区导航栏颜色
            it.setBackgroundColor(headFeature.getNavBackgroundColor())
            // actionBar 内部元素应用主题
            PersonalThemeInjector.applyProfileToolbar(it)
        }
        contentView?.findViewById<RecyclerView?>(R.id.rv_menu)?.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

            // 关闭 change 动画，notifyItemChanged 时原地替换
            (itemAnimator as? SimpleItemAnimator)?.let {
                it.supportsChangeAnimations = false
                it.changeDuration = 0L
            }

            // 配置优先级：服务提供的配置文件 > 默认配置文件
            val configService = MicroContext.findServiceByInterface<IPlugPersonalCenterToolbarMenuCellConfigService>(
                IPlugPersonalCenterToolbarMenuCellConfigService::class.java.getName()
            )
            // If the service exists and replaceConfigFile returns a name, that file's parsed list
            // is used and the default loader is never built. If the service is missing, returns
            // null, or its file parses to null, the bundled default file is read instead.
            val resolvedConfigService =
                configService?.replaceConfigFile()?.let { ArcherConfigJsonLoader(it).readJsonConfig() }
            val serviceConfigFileLoader = if (resolvedConfigService == null) {
                ArcherConfigJsonLoader("personal_center_toolbar_config_list.json", "")
            } else {
                null
            }
            val cellConfigList = resolvedConfigService
                ?: serviceConfigFileLoader?.readJsonConfig()
            // Replacement cells and shows still come from the service even when the default config
            // file is used; without a service both are empty lists.
            val archerListManager = ArcherContainer(
                requireContext(), this@PersonalCenterFragment, cellConfigList,
                configService?.replaceCells() ?: emptyList(),
                configService?.replaceShows() ?: emptyList()
            )
            // The toolbar container is kept in its own field so the lifecycle callbacks can
            // forward to it. The local val shadows the grid container's field name, hence the
            // qualified this.
            this@PersonalCenterFragment.archerToolbarListManager = archerListManager
            archerListManager.attachToRecyclerView(this)
        }
    }

    private fun initView(view: View) {
        // 根布局应用个人页主题
        PersonalThemeInjector.applyProfileRoot(view)
        view.findViewById<RecyclerView?>(R.id.recycler_view)?.let {
            initArcherListManager(it)
        }
    }

    private fun initArcherListManager(recyclerView: RecyclerView) {
        // The global logger factory is set before the grid container is created.
        LoggerFactory.setLoggerFactory(PersonalLoggerFactory())
        val context = recyclerView.context
        // The span count comes from TabCellViewHolder.getColumn, so the grid's column count
        // matches what the cell view holders use.
        val spanCount = TabCellViewHolder.getColumn(context)
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
        val merged = PersonalCellsMerger().merge(context)
        // 使用应用主题后的配置列表
        val finalCellConfigList: List<ArcherConfigGroupData> = PersonalThemeInjector.applyProfileList(merged.cellConfigList)
        this.archerListManager = ArcherContainer(
            requireContext(),
            this,
            finalCellConfigList,
            merged.customCells,
            merged.customShows,
        )
        // 首屏加载完成后结束页面耗时统计，回调在主线程执行
        this.archerListManager?.addFirstCompleteLoaderListener(object : OnFirstCompleteLoadListener {
            override fun onFirstCompleteLoad() {
                // The runner posts the cost-end action to the UI thread. If the fragment has lost
                // its activity by then, activity is null and the action is never run.
                PersonalCenterPageCost.onCostOver { action ->
                    activity?.runOnUiThread(action)
                }
            }
        })
        this.archerListManager?.attachToRecyclerView(recyclerView)
    }

    private fun initData() {
        // Destroys any earlier presenter, so a recreated view does not leave two presenters alive.
        mPresenter?.onDestroy()
        mPresenter = PersonalCenterPresenter(requireContext())
        // onEnter 时 activity 尚未就绪，则在此补做状态栏设置
        if (shouldInitStatusBar) {
            shouldInitStatusBar = false
            initStatusBar()
        }
    }

    /**
     * Set by onEnter when there is no activity; cleared by initData after applying the theme and
     * by onLeave.
     */
    private var shouldInitStatusBar = false

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visible and resumed shows the ad; resumed and hidden hides it. When not resumed, neither
        // runs, leaving onResume and onPause to handle the dialog.
        if (isVisibleToUser && isResumed) {
            showAdDialog()
        }
        if (isResumed && !isVisibleToUser) {
            hideAdDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // This event is logged on every resume, whether or not the tab is selected.
        StatUtils.event("thing_fqh50embmrr3z0ey9hzjwipw9v1t7wn9")
        // The red-dot check and the ad run only for the selected tab; mPresenter is null before
        // initData, in which case the check is skipped.
        if (mTabSelected) {
            mPresenter?.checkTabRedDot()
            showAdDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        // The dialog is hidden on every pause, whatever the selection state.
        hideAdDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The toolbar container is called before the grid container, the same order used for
        // permissions, save and restore.
        archerToolbarListManager?.onActivityResult(requestCode, resultCode, data)
        archerListManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 权限结果转发给各列表中的 cell
        archerToolbarListManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        archerListManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        archerToolbarListManager?.onSaveInstanceState(outState)
        archerListManager?.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // When there is no saved state, nothing is restored. By this point onViewCreated has
        // already built both containers.
        savedInstanceState?.let {
            archerToolbarListManager?.onRestoreInstanceState(it)
            archerListManager?.onRestoreInstanceState(it)
        }
    }

    override fun onDestroy() {
        // The presenter is torn down before the base fragment's own destruction.
        mPresenter?.onDestroy()
        super.onDestroy()
    }

    override fun onEnter() {
        L.d(TAG, "onEnter:" + System.currentTimeMillis())
        this.mTabSelected = true
        PersonalCenterTabListenerManager.onTabEnter(this)
        PersonalCenterPageCost.onEnter()
        // activity 未就绪时延后到 initData 设置状态栏
        activity?.let { initStatusBar() } ?: run { this.shouldInitStatusBar = true }
        // If onEnter arrives before onViewCreated, mPresenter is still null and both presenter
        // calls are skipped.
        mPresenter?.checkTabRedDot()
        mPresenter?.recordDeviceType()
        val familyService = serviceOf(AbsFamilyService::class)
        // The homeId is sent as "0" when there is no family service or its currentHomeId is null.
        StatUtils.event("thing_pwu4r5qn0rcqlz900gi2jakillzs8c6y", mapOf<String?, String?>(
            "homeId" to (familyService?.currentHomeId ?: 0).toString()
        ))
        serviceOf(AbsActivityAdPushService::class)?.changeTab(AdTabEnum.USER_CENTER, this.activity)
    }

    override fun onLeave() {
        L.d(TAG, "onLeave:" + System.currentTimeMillis())
        this.mTabSelected = false
        // Drops any pending deferral, so a later initData does not theme the status bar for a tab
        // that is no longer shown.
        this.shouldInitStatusBar = false
        PersonalCenterTabListenerManager.onTabLeave()
        PersonalCenterPageCost.onLeave()
        // 离开个人页恢复原状态栏主题
        activity?.let { restoreStatusBar() }
    }

    private fun showAdDialog() {
        // Each call fetches a new dialog and overwrites mAdDialog.
        val adService = MicroContext.findServiceByInterface<AbsAdvertisementService>(
            AbsAdvertisementService::class.java.getName()
        )
        if (adService != null && activity != null) {
            mAdDialog = adService.getADDialogView(activity, "ty_user_center")
            // If the service returns no dialog, mAdDialog becomes null and a later hideAdDialog
            // does nothing.
            if (mAdDialog != null) {
                mAdDialog?.showDialog()
            }
        }
    }

    private fun hideAdDialog() {
        mAdDialog?.hideDialog()
    }

    companion object {
        const val TAG = "PersonalCenterFragment"

        @JvmStatic
        fun newInstance(): PersonalCenterFragment {
            return PersonalCenterFragment()
        }
    }
}
