/*
 * Shows a list of Wi-Fi networks or hotspots whose data, titles, visible controls and click
 * handling all come from a presenter chosen by the state in the activity-scoped view model. The
 * fragment's own success and error callbacks receive scan results; on success it sizes the
 * RecyclerView to fit the space left on screen, then hands the list to the adapter. onViewCreated
 * needs its order: the presenter is built first because initView and every listener read it, and
 * the adapter is built before any data load because both callbacks write to it. Close icons and
 * system back share one exit path.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.adapter.WifiFreqListAdapter
import com.calverex.smart.activator.input.wifi.databinding.FragmentWifiFreqTypeListBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.presenter.AbsWifiListDataOperator
import com.calverex.smart.activator.input.wifi.presenter.ApHotSpotListPresenter
import com.calverex.smart.activator.input.wifi.presenter.FailureDeviceWIfiListPresenter
import com.calverex.smart.activator.input.wifi.presenter.MatterWifiListPresenter
import com.calverex.smart.activator.input.wifi.presenter.PreWifiListPresenter
import com.calverex.smart.activator.input.wifi.presenter.WifiFreqTypePresenter
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.activator.ui.kit.utils.getScreenHeight
import com.calverex.smart.base.utils.ThingBarUtils

class WifiItemListFragment: Fragment() {

    /**
     * Shared with the host activity; its isPauseState, isMatter, forced-selection and config-mode
     * values decide which presenter initPresenter builds.
     */
    private val activityViewModel: InputWifiHomeViewModel by activityViewModels()

    private lateinit var binding: FragmentWifiFreqTypeListBinding

    private lateinit var mAdapter: WifiFreqListAdapter

    /**
     * Assigned only in initPresenter during onViewCreated; the callbacks, listeners and
     * onDestroyView all read it, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: AbsWifiListDataOperator

    /**
     * The title is replaced only when the presenter's finish title is non-null and non-empty;
     * otherwise the current title stays. The list is then sized and filled by
     * calculateRecyclerViewHeight.
     */
    private val successCallback : (result: List<AbsWifiListDataOperator.WifiListItemBean>) -> Unit = { result->
        with(mPresenter.refreshFinishTitleName()) {
            if(!isNullOrEmpty()) {
                binding.tvTitle.text = mPresenter.refreshFinishTitleName()
            }
        }
        calculateRecyclerViewHeight(result)
    }

    /**
     * Logs the failure, shows the "not available" title and empties the adapter; the RecyclerView
     * keeps whatever height it was last given.
     */
    private val errorCallback: (errorCode: String, errorMsg: String) -> Unit = { errorCode, errorMsg ->
        val errorRes = "startScanWithType onError ," +
                "errorCode = $errorCode, " +
                "errorMsg:$errorMsg"
        loge(errorRes)
        binding.tvTitle.text = getString(R.string.activator_wifi_not_available_please_change)
        mAdapter.setDataList(emptyList())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWifiFreqTypeListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This text is overwritten by the presenter's title inside initView a few calls later in
        // the same method.
        binding.tvTitle.text = getString(R.string.thing_detect_network_status)
        binding.leftActionIcon.setOnClickListener {
            onCloseClick()
        }
        binding.rightActionIcon.setOnClickListener {
            onCloseClick()
        }
        // Must run before initView and initListener, which dereference mPresenter.
        initPresenter()
        initView()
        initListener()
        // 曝光显示
        ThingActivatorEventPointsUploadKit.getInstance().exposeWifi24GDialog()
    }

    private fun initView() {
        binding.tvTitle.text = mPresenter.titleName()
        binding.tv24gTitle.text = mPresenter.secondTitleName()
        // Hidden controls use GONE, not INVISIBLE, so they take no space and measure as zero
        // height in calculateRecyclerViewHeight's top and bottom sums.
        binding.ivRefreshWifi.visibility = if (mPresenter.refreshButtonVisible()) View.VISIBLE else View.GONE
        binding.tvNotFindWifi.visibility = if (mPresenter.notFindMyWifiVisible()) View.VISIBLE else View.GONE
        binding.rlSkipWifi.visibility = if (mPresenter.skipWifiInputVisible()) View.VISIBLE else View.GONE
        binding.tvChooseOtherHotspot.visibility = if (mPresenter.chooseOtherHotSpotVisible()) View.VISIBLE else View.GONE
        binding.llManualInput.visibility = if (mPresenter.manualInputVisiable()) View.VISIBLE else View.GONE
        binding.leftActionIcon.visibility = if (mPresenter.toolBarLeftActionButtonVisible()) View.VISIBLE else View.GONE
        // The adapter must exist before refreshData, since either branch ends in a call that sets
        // adapter data.
        initRecyclerView()
        refreshData()
    }

    private fun refreshData() {
        // Posting defers the work until after layout, so the toolbar, title and footer heights
        // read in calculateRecyclerViewHeight are measured values rather than 0; if the view is
        // already gone, nothing is posted.
        view?.post {
            // Data the presenter already holds is shown directly; only a null or empty initial
            // list triggers a fresh scan.
            if (mPresenter.getInitListData().isNullOrEmpty()) {
                refreshWifiList()
            } else {
                calculateRecyclerViewHeight(mPresenter.getInitListData())
            }
        }
    }

    private fun initPresenter() {
        // Chosen in priority order: pause state gives the failure-device presenter; otherwise
        // Matter with forced selection gives the pre-list presenter, plain Matter gives the Matter
        // presenter, AP mode gives the hotspot presenter, and anything else gives the
        // frequency-type presenter. Only the last two also receive the callbacks at construction.
        mPresenter = if (activityViewModel.isPauseState) {
            FailureDeviceWIfiListPresenter(requireContext(), activityViewModel, this)
        } else {
            if (activityViewModel.isMatter) {
                if (activityViewModel.getForceSelectWifi()) {
                    PreWifiListPresenter(requireContext(), activityViewModel, this)
                } else {
                    MatterWifiListPresenter(requireContext(), activityViewModel, this)
                }
            } else {
                if (activityViewModel.getConfigModeEnum() == ConfigModeEnum.AP) {
                    ApHotSpotListPresenter(requireContext(), activityViewModel, this, successCallback, errorCallback)
                } else {
                    WifiFreqTypePresenter(requireContext(), activityViewModel, this, successCallback, errorCallback)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Screen height can change, for example on rotation, so the list is resized; with no
        // initial data this also starts a new scan.
        refreshData()
    }

    private fun initListener() {
        binding.ivRefreshWifi.setOnClickListener {
            // 用户点击wifi列表页面的刷新按钮
            if(mPresenter is WifiFreqTypePresenter) {
                ThingActivatorEventPointsUploadKit.getInstance().clickWifi24GDialogRefresh()
            }
            // The scan starts when the spin animation starts, not after it ends; at the end the
            // clicked icon (it) clears its animation.
            AnimationUtils.loadAnimation(context, R.anim.anim_config_wifi_progress)
                .apply {
                    interpolator = LinearInterpolator()
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(anim: Animation?) {
                            refreshWifiList()
                        }

                        override fun onAnimationEnd(anim: Animation?) {
                            it.clearAnimation()
                        }

                        override fun onAnimationRepeat(anim: Animation?) {
                        }
                    })
                }
                .apply {
                    it.startAnimation(this)
                }
        }

        binding.llManualInput.setOnClickListener {
            mPresenter.onClickManualInput()
        }

        binding.rlSkipWifi.setOnClickListener {
            // Walk up the fragment hierarchy looking for a NavHostFragment; skip navigation if none is found
            var findFragment: Fragment? = this
            var controller: NavController? = null
            while (findFragment != null) {
                if (findFragment is NavHostFragment) {
                    controller = findFragment.navController
                    break
                }
                val primaryNavFragment = findFragment.parentFragmentManager.primaryNavigationFragment
                if (primaryNavFragment is NavHostFragment) {
                    controller = primaryNavFragment.navController
                    break
                }
                findFragment = findFragment.parentFragment
            }
            controller?.navigateAction(R.id.action_ble_activator_tip)
        }

        binding.tvNotFindWifi.setOnClickListener {
            // Leaves the whole input flow and reports NOT_FIND_WIFI as the reason.
            ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.NOT_FIND_WIFI)
        }

        binding.tvChooseOtherHotspot.setOnClickListener {
            mPresenter.onClickChooseOtherHotspot()
        }
        // Registered here so it is bound to the view lifecycle created in this onViewCreated pass.
        initBackPressed()
    }

    private fun initRecyclerView() {
        // Item taps are passed straight to the presenter, which decides what selecting a network
        // does.
        mAdapter = WifiFreqListAdapter(requireContext()) {
            mPresenter.onClickWifiItem(it)
        }
        binding.recyclerview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerview.adapter = mAdapter
    }

    /**
     * 刷新 wifi 列表数据
     */
    fun refreshWifiList() {
        // Always passes this fragment's own callbacks, so results arrive in successCallback or
        // errorCallback whichever presenter is active.
        mPresenter.refreshWifiList(successCallback, errorCallback)
    }

    /**
     * 刷新RecyclerView数据
     */
    private fun calculateRecyclerViewHeight(resultList: List<AbsWifiListDataOperator.WifiListItemBean>?) {
        logi("calculateRecyclerViewHeight itemCount = ${resultList?.size}")
        // A null list counts as zero items, which gives a zero-height list.
        val itemCount = resultList?.size ?: 0
        //wifi 列表 margin 16dp
        val listMarginDp16 = requireContext().resources.getDimension(R.dimen.thing_dp_16).toInt()
        val listMarginDp32 = requireContext().resources.getDimension(R.dimen.thing_dp_32).toInt()
        //屏幕高度
        val screenHeight = getScreenHeight(requireContext())
        //列表item 高度
        val wifiItemHeight = requireContext().resources.getDimension(R.dimen.thing_dp_64)
        //状态栏高度
        val statusBarHeight = ThingBarUtils.getStatusBarHeight()
        val statusBarTotalHeight = statusBarHeight + listMarginDp16
        // For example, 5 items at 64dp on a density-3 screen are 5 × 192 = 960 px.
        val itemTotalHeight = itemCount * wifiItemHeight

        // These are measured heights, which is why callers run this after layout via view.post.
        val topHeight = with(binding) {
            flToolbar.height + tvTitle.height + llSecondTitle.height
        }

        val bottomHeight = with(binding) {
            llMiddle.height + tvNotFindWifi.height + divideView.height
        }
        logi("screenHeight = $screenHeight," +
                "topHeight = $topHeight, " +
                "bottomHeight = $bottomHeight, " +
                "statusBarHeight = $statusBarTotalHeight")
        //底部导航栏高度，没有获取到，就写死 30dp
        val bottomBarHeight = if (ThingBarUtils.getNavBarHeight() == 0) {
            resources.getDimension(R.dimen.thing_dp_30).toInt()
        } else {
            ThingBarUtils.getNavBarHeight()
        }
        // Example: screen 2400, top 400, bottom 300, status bar plus 16dp margin 72 + 48 = 120,
        // 32dp margin 96, nav bar 90, giving 2400 − 400 − 300 − 120 − 96 − 90 = 1394 px of room.
        var residualHeight =
            screenHeight - topHeight - bottomHeight - statusBarTotalHeight - listMarginDp32 - bottomBarHeight
        logi("binding.divideView.height = ${binding.divideView.height}," +
                "bili = ${binding.divideView.height / requireContext().resources.getDimension(R.dimen.thing_dp_24)}")
        logi("residualHeight = $residualHeight, " +
                "itemTotalHeight = $itemTotalHeight")
        residualHeight =
            if (residualHeight <= itemTotalHeight) residualHeight else itemTotalHeight.toInt()
        // Fresh LayoutParams replace any set in the layout file, leaving only the computed height
        // and a 32dp bottom margin.
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, residualHeight)
        lp.bottomMargin = listMarginDp32
        binding.recyclerview.layoutParams = lp
        // Data is set after the height so the list shows at its new size.
        mAdapter.setDataList(resultList)
    }

    /**
     * 点击返回操作或关闭
     */
    private fun onCloseClick() {
        // The close icons and system back all come here. Pop if there is a previous destination;
        // otherwise leave the flow as CANCEL.
        if(findNavController().previousBackStackEntry != null) {
            findNavController().popBackStack()           // fragment 可以popBackStack
        }else {
            ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
        }
    }

    private fun initBackPressed() {
        // Enabled from the start and tied to viewLifecycleOwner, so system back runs onCloseClick
        // only while this view exists and the callback is removed with it.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onCloseClick()
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the presenter with the view; a new one is built the next time onViewCreated
        // runs.
        mPresenter.onDestory()
    }
}
