/*
 * Shows a two-pane device category picker: a left list of top-level category names and a right
 * grid of items, both filled by DeviceTypePresenter through the IDeviceTypeView callbacks. Setup
 * runs in a fixed order. onViewCreated binds the views and registers the hardware state listener,
 * then onActivityCreated creates the presenter and the backing lists, requests the default data
 * and attaches adapters that wrap those same list instances. Presenter callbacks replace list
 * contents in place and notify the adapters, and adapter clicks return through IHandClickCallBack
 * to the presenter. A bluetooth banner and tip dialog are re-evaluated on resume and on bluetooth
 * module events, while isFront decides whether the guide screen may open.
 */
package com.calverex.smart.activator.home.entrance.devicelist.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.ThingGuideInfoBean
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.home.entrance.bean.StickyBarState
import com.calverex.smart.activator.home.entrance.devicelist.contract.presenter.DeviceTypePresenter
import com.calverex.smart.activator.home.entrance.devicelist.contract.view.IDeviceTypeView
import com.calverex.smart.activator.home.entrance.devicelist.interfaces.IHandClickCallBack
import com.calverex.smart.activator.home.entrance.devicelist.ui.DeviceConfigGuideActivity
import com.calverex.smart.activator.home.entrance.devicelist.ui.adapter.ActivatorAllHandLeftAdapter
import com.calverex.smart.activator.home.entrance.devicelist.ui.adapter.ActivatorAllHandRightAdapter
import com.calverex.smart.activator.ui.kit.bean.GrideData
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.activator.ui.kit.monitor.HardwareModuleStateManager
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper
import com.calverex.smart.activator.ui.kit.utils.ActivatorStateFromConstant
import com.calverex.smart.activator.ui.kit.utils.BluetoothUtils
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil
import com.calverex.smart.activator.ui.kit.widgets.DialogBleTip
import com.calverex.smart.common.ktx.dp
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.utils.BLEUtil
import com.calverex.smart.utils.ProgressUtil
import kotlin.math.roundToInt

class ActivatorDeviceListFragment : Fragment(), IHandClickCallBack, IDeviceTypeView {

    /**
     * Bluetooth banner; tapping it opens the tip dialog.
     */
    private var fl_bluetooth: RelativeLayout? = null
    private var rv_config_all_dms_rv_left: RecyclerView? = null
    private var rv_config_all_dms_rv_right: RecyclerView? = null

    private var mStickyBarState: StickyBarState = StickyBarState.Expanded

    /**
     * The same instance is handed to the left adapter, so it is only cleared and refilled, never
     * reassigned, or the adapter would keep showing stale names.
     */
    private var mLevel1Names: ArrayList<String>? = null
    /**
     * Shared with the right adapter and read by the grid's span lookup, so both must see the same
     * list.
     */
    private var rightDataList: ArrayList<GrideData>? = null
    private var mPresenter: DeviceTypePresenter? = null

    private var activatorAllHandLeftAdapter: ActivatorAllHandLeftAdapter? = null
    private var activatorAllHandRightAdapter: ActivatorAllHandRightAdapter? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var blueDialog: DialogBleTip? = null
    /**
     * Pending callbacks and messages on this handler are cleared in onDestroy.
     */
    private var handler: Handler = Handler()
    /**
     * True between onResume and onPause, and set from setUserVisibleHint once added;
     * showGuideSecond only launches the guide while it is true.
     */
    private var isFront = false

    companion object {
        const val TAG = "ActivatorDeviceListFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.activator_fragment_device_list, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWidget(view)
        initObserver()
    }

    /**
     * Starts the hardware monitor and registers mBluetoothStateListener so bluetooth changes
     * refresh the banner and dialog.
     */
    private fun initObserver() {
        HardwareModuleStateManager.initializeAndStart(requireContext())
        HardwareModuleStateManager.registerModuleStateCallback(mBluetoothStateListener)
    }

    /**
     * Hides the banner when auto scan is supported or bluetooth is unsupported; otherwise it is
     * shown only while BLE is unsupported or switched off, with elevation 20 to lift it above the
     * lists. Needs initWidget to have bound fl_bluetooth first.
     */
    fun updateBluetoothView() {
        if (ActivatorStateFromConstant.isSupportAutoScan()) {
            fl_bluetooth!!.visibility = View.GONE
        } else if (!ActivatorStateFromConstant.isSupportBluetooth()) {
            fl_bluetooth!!.visibility = View.GONE
        } else {
            if (PermissionUtil.isBleSupported(requireActivity()) && BluetoothUtils.isBluetoothEnabled()) {
                fl_bluetooth!!.visibility = View.GONE
            } else {
                fl_bluetooth!!.visibility = View.VISIBLE
                fl_bluetooth!!.elevation = 20F
            }
        }
    }

    /**
     * Runs after onViewCreated, so the RecyclerViews exist when initAdapter attaches adapters to
     * them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initAdapter()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Hints arriving before the fragment is attached are ignored, so isFront is not changed
        // for a detached fragment.
        if (!isAdded) return

        isFront = isVisibleToUser
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * The left list's LinearLayoutManager is kept in a field because moveToCenter reads its first
     * visible position. The right list gets its layout manager later, in generateRightGridView.
     */
    private fun initWidget(view: View) {
        fl_bluetooth = view.findViewById(R.id.fl_bluetooth)
        rv_config_all_dms_rv_left = view.findViewById(R.id.rv_config_all_dms_rv_left)
        rv_config_all_dms_rv_right = view.findViewById(R.id.rv_config_all_dms_rv_right)
        linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager?.setSmoothScrollbarEnabled(true)
        linearLayoutManager?.setAutoMeasureEnabled(true)
        rv_config_all_dms_rv_left!!.layoutManager = linearLayoutManager
        rv_config_all_dms_rv_left!!.setHasFixedSize(true)
        fl_bluetooth!!.setOnClickListener {
            showBlueDialog()
        }
        updateBluetoothView()
    }


    /**
     * Span count is the right pane width divided by the ideal cell width, rounded, with a minimum
     * of 1. Example at density 3 on a 1080 px screen: the left pane is 321 px, which leaves 759
     * px. That gives 759/300 = 2.53, so 3 spans for small cards, and 759/360 = 2.1, so 2 spans for
     * big cards. With the left pane hidden, 1080/300 = 3.6 gives 4 spans.
     */
    private fun generateRightGridView(isBigCard: Boolean = false, isInVisibleLeftView: Boolean) {
        val screenWidth: Int = ActivatorLargeScreenWrapper.getActivitySafeSize(requireView().context)[0]
        val idealCellWidth = if (isBigCard) {
            120.dp().toDouble()
        } else {
            100.dp().toDouble()
        }
        val leftRvWidth = 107.dp()
        val rightRvWidth = if (isInVisibleLeftView){
            screenWidth
        }else{
            screenWidth - leftRvWidth
        }
        val spanCount = (rightRvWidth / idealCellWidth).roundToInt().coerceAtLeast(1)
        logi("spanCount = $spanCount")

        val layoutManager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Items with viewType 0 take a whole row, and all other items take one cell.
                return if (rightDataList!![position].viewType == 0) spanCount else 1
            }
        }
        layoutManager.isSmoothScrollbarEnabled = true
        layoutManager.isAutoMeasureEnabled = true
        // A new layout manager replaces the old one each time showCategoryLevel1 runs.
        rv_config_all_dms_rv_right!!.layoutManager = layoutManager
        rv_config_all_dms_rv_right!!.setHasFixedSize(true)
    }

    /**
     * Creates the presenter and empty lists before any data request, so the later callbacks have
     * lists to fill.
     */
    private fun initData() {
        mPresenter = DeviceTypePresenter(requireActivity(), this)
        mLevel1Names = ArrayList()

        rightDataList = ArrayList()
        mPresenter?.queryDefaultShowData()
        //智能配网引导入口
        mPresenter?.judgeConfigGuideSecond()
        initBleObserve()
    }

    private fun initBleObserve() {
        HardwareModuleStateManager.registerModuleStateCallback(mBluetoothStateListener)
    }

    /**
     * Both adapters get this fragment as their click callback, which routes clicks into leftClick
     * and rightClick.
     */
    private fun initAdapter() {
        activatorAllHandLeftAdapter = ActivatorAllHandLeftAdapter(context, mLevel1Names!!, this)
        rv_config_all_dms_rv_left!!.adapter = activatorAllHandLeftAdapter

        activatorAllHandRightAdapter = ActivatorAllHandRightAdapter(context, rightDataList!!, this)
        rv_config_all_dms_rv_right!!.adapter = activatorAllHandRightAdapter
    }

    /**
     * The dialog is created lazily once and reused. updateBlueState runs even when the dialog was
     * already showing, to refresh its content.
     */
    private fun showBlueDialog() {
        if (blueDialog == null) {
            blueDialog = DialogBleTip(requireActivity())
        }
        if (blueDialog != null && !blueDialog!!.isShowing) {
            blueDialog?.show()
        }
        blueDialog?.updateBlueState()
    }

    /**
     * Acts only on a dialog that is showing. It dismisses the dialog once BLE is supported and
     * enabled, and otherwise refreshes the state the dialog displays.
     */
    private fun checkBlueDialog() {
        if (blueDialog != null && blueDialog!!.isShowing) {
            if (PermissionUtil.isBleSupported(requireActivity()) && BLEUtil.checkBLEEnabled(
                    requireActivity()
                )
            ) {
                blueDialog!!.dismiss()
            } else {
                blueDialog!!.updateBlueState()
            }
        }
    }

    override fun rightClick(bean: CategoryLevelThirdBean?, bizType: Int, bizValue: String?) {
        mPresenter?.gotoConfigTipsView(bean, bizType, bizValue)
    }

    /**
     * Marks the tapped category, scrolls it toward the middle and asks the presenter for its
     * second-level items, which arrive in showCategoryLevel2.
     */
    override fun leftClick(position: Int) {
        activatorAllHandLeftAdapter!!.setCheckedPosition(position)
        moveToCenter(position)
        mPresenter?.queryCategoryLevel2Data(position)
    }

    /**
     * getChildAt counts only attached children, so the index is made relative to the first visible
     * item. The scroll moves the child's top to mid-height. Example: first visible 3, position 5,
     * so child 2; with top 400 and height 1000, it scrolls by -100, moving the list content down
     * 100 px.
     */
    private fun moveToCenter(position: Int) {
        val n: Int = position - linearLayoutManager!!.findFirstVisibleItemPosition()
        val childView: View = rv_config_all_dms_rv_left!!.getChildAt(n)
        val y = childView.top - rv_config_all_dms_rv_left!!.height / 2
        rv_config_all_dms_rv_left!!.smoothScrollBy(0, y)
    }

    /**
     * Launches DeviceConfigGuideActivity only when an activity is attached, the bean and its lead
     * list are non-null, and the fragment is in front. The bean is passed as fastjson text under
     * "guide_data". Otherwise the three deciding values are logged.
     */
    override fun showGuideSecond(thingGuideInfoBean: ThingGuideInfoBean?) {
        if (activity != null
            && thingGuideInfoBean != null
            && thingGuideInfoBean.activatorLeadList != null
            && isFront
        ) {
            val jsonStr = JSONObject.toJSONString(thingGuideInfoBean)
            val intent = Intent(activity, DeviceConfigGuideActivity::class.java)
            intent.putExtra("guide_data", jsonStr)
            requireActivity().startActivity(intent)
        } else {
            logi("$activity , thingGuideInfoBean = $thingGuideInfoBean , isFront = $isFront", "deviceGuideDialog")
        }
    }

    /**
     * Replaces the grid contents in place so the adapter's shared list reflects them.
     */
    override fun showCategoryLevel2(gridDataList: List<GrideData>?) {
        rightDataList!!.clear()
        rightDataList!!.addAll(gridDataList!!)
        activatorAllHandRightAdapter!!.notifyDataSetChanged()
    }

    /**
     * Hides any loading indicator before showing the error tip.
     */
    override fun getErrMsg(errCode: String?, errMsg: String?) {
        if (ProgressUtil.isShowLoading()) ProgressUtil.hideLoading()
        NetworkErrorHandler.showErrorTip(activity, errCode, errMsg)
    }

    /**
     * A null nameList leaves the left list as it was, but the card style and grid are still
     * reconfigured. The left list is hidden when it is empty, or when it has a single entry whose
     * type is 1 and whose code is "all_type".
     */
    override fun showCategoryLevel1(
        nameList: List<String>?,
        codeList: List<String?>?,
        typeList: List<Int>?,
        isShowBackground: Boolean,
        isBigCard: Boolean
    ) {
        if (nameList != null) {
            mLevel1Names!!.clear()
            mLevel1Names!!.addAll(nameList)
            when (mLevel1Names!!.size) {
                0 -> {
                    rv_config_all_dms_rv_left!!.visibility = View.GONE
                }
                1 -> {
                    val type = typeList?.get(0)
                    val code = codeList?.get(0)
                    if (type != null && type == 1 && TextUtils.equals(code, "all_type")) {
                        rv_config_all_dms_rv_left!!.visibility = View.GONE
                    } else {
                        rv_config_all_dms_rv_left!!.visibility = View.VISIBLE
                        activatorAllHandLeftAdapter!!.notifyDataSetChanged()
                    }
                }
                else -> {
                    rv_config_all_dms_rv_left!!.visibility = View.VISIBLE
                    activatorAllHandLeftAdapter!!.notifyDataSetChanged()
                }
            }
        }
        // Applies the card style to the right adapter before the grid layout manager is rebuilt
        // below.
        activatorAllHandRightAdapter!!.setItemConfig(isShowBackground, isBigCard)
        // This follows the left list's visibility set above. When the left list is hidden, the
        // grid is sized to the full screen width.
        generateRightGridView(isBigCard, rv_config_all_dms_rv_left!!.visibility == View.GONE)
    }



    /**
     * Bluetooth may have changed while the fragment was paused, so the banner and dialog are
     * re-evaluated here.
     */
    override fun onResume() {
        super.onResume()
        updateBluetoothView()
        isFront = true
        checkBlueDialog()
    }

    override fun onPause() {
        super.onPause()
        isFront = false
    }

    /**
     * Unregisters the listener and destroys the presenter before super.onDestroy, so no state
     * callbacks or presenter results reach a destroyed fragment.
     */
    override fun onDestroy() {
        HardwareModuleStateManager.unregisterModuleStateCallback(mBluetoothStateListener)
        handler.removeCallbacksAndMessages(null)
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
        }
        super.onDestroy()
    }

    /**
     * Reacts only to moduleType 101 and ignores all other modules. It re-checks the dialog first,
     * then the banner.
     */
    private val mBluetoothStateListener = object : HardwareModuleStateListener {
        override fun onHardwareModuleStateChanged(state: HardwareModuleState) {
            when (state.moduleType) {
                // 101: bluetooth module
                101 -> {
                    logd("onHardwareModuleStateChanged, bluetooth module: $state")
                    checkBlueDialog()
                    updateBluetoothView()
                }
                else -> {

                }
            }
        }
    }
}
