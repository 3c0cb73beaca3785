/*
 * Shows the devices that can take a firmware upgrade and lets the user upgrade one device, every
 * device, or a hand-picked selection. The activity is the view half of DevsListUpgradePresenter:
 * it asks the presenter for the list at creation, and the presenter answers through the contract
 * methods to show the list, the empty or failure state, and the confirm or bottom-sheet dialogs.
 * Incoming device lists are grouped by gateway name, flattened into header and device rows, and
 * passed to DevUpgradeListAdapter, which also keeps the selection for the partial-upgrade mode. A
 * StateFragment found by tag, plus the saved-state bundle, records whether the automatic batch
 * check has already run, so it does not run again when the activity is recreated.
 */
package com.calverex.smart.ota.ui.kit.view.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.drawable.builder.DrawableBuilder
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.BatchOtaListUIBean
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.DevUIItem
import com.calverex.smart.ota.ui.kit.bean.GwNameUIBean
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import com.calverex.smart.ota.ui.kit.contract.UpgradeDevListContract
import com.calverex.smart.ota.ui.kit.presenter.DevsListUpgradePresenter
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.ota.ui.kit.util.StatUtil
import com.calverex.smart.ota.ui.kit.view.OTADialog
import com.calverex.smart.ota.ui.kit.view.StateFragment
import com.calverex.smart.ota.ui.kit.view.StickyItemDecoration
import com.calverex.smart.ota.ui.kit.widget.CustomLinearLayoutManager
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils
import com.calverex.stencil.utils.Api35E2EUtil

class DeviceOtaListActivity : BaseActivity(), UpgradeDevListContract.IDevListView {

    private lateinit var mRootContainer: LinearLayout

    private lateinit var mRecyclerView: RecyclerView

    private var mStatusViewStub: ViewStub? = null

    private var mRlPendingTip: RelativeLayout? = null

    private var mVEmpty: View? = null

    private var mFailureView: View? = null

    private var mBottomButtonView: LinearLayout? = null

    private var mBottomButtonSelect: Button? = null

    private var mPartOtaButton: Button? = null

    private var mAllOtaButton: Button? = null

    private var mToolBarPart: RelativeLayout? = null

    private var mSelectAllButton: ImageView? = null

    private var mCancelButton: TextView? = null

    /**
     * Read from the "isShowBatchOta" extra in every onStart and handed to the presenter on back
     * press.
     */
    private var isFromDetail = false

    /**
     * Starts as a copy of isFromDetail and is passed to the first OTADialog built. It is then
     * cleared, so later bottom sheets get false.
     */
    private var showBatchOtaBottomDialog = false

    /**
     * Toggled by the select-all button and reset to false by restoreView, so the next toggle
     * always starts by selecting.
     */
    private var isSelectAll = false

    /**
     * True only between onResume and onPause. remindShowLatestVersion checks it to skip the dialog
     * while the page is in the background.
     */
    private var mIsForeground = false

    /**
     * Null until restoreData or onRestoreInstanceState fills it. Once it is true,
     * showDevBatchOtaInfo skips the automatic batch check, so the check runs once per page rather
     * than once per onStart.
     */
    private var isShowBottomDialog: Boolean? = null

    private lateinit var bottomSheetDialog: OTADialog

    private lateinit var stateFragment: StateFragment

    /**
     * Created on first use. Each row's upgrade action is routed to dealUpgradeOperation.
     */
    private val mUpgradeListAdapter by lazy {
        DevUpgradeListAdapter { upgradeDeviceBean: UpgradeDevUIBean ->
            dealUpgradeOperation(
                upgradeDeviceBean
            )
        }
    }

    /**
     * Adds a thing_mg_16 gap below every row, header rows included. The dimension is resolved from
     * the theme each time offsets are measured.
     */
    private val mSpaceItemDecoration: RecyclerView.ItemDecoration =
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.bottom = ThingTheme.getDimen(
                    this@DeviceOtaListActivity,
                    R.dimen.thing_mg_16
                ).toInt()
            }
        }

    /**
     * Built lazily on first use. It needs the "relationId" extra: the !! throws
     * NullPointerException when the intent lacks it, so every launcher must supply that extra.
     */
    private val mPresenter by lazy {
        DevsListUpgradePresenter(
            this,
            intent.getStringExtra("relationId")!!,
            this
        )
    }

    /**
     * The order matters here. restoreData must set stateFragment before onStart reads it. initView
     * must assign mRootContainer before adapterAndroid15 uses that lateinit field. initData comes
     * last, so the adapter is attached before the presenter delivers any list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ota_activity_device_ota_list)
        initToolbar()
        keepScreenON()
        hideTitleBarLine()
        restoreData()
        initView()
        adapterAndroid15()
        initData()
        L.i(TAG, "onCreate StateFragment")
    }

    /**
     * Reuses the StateFragment still registered under "state_fragment" when the fragment manager
     * kept one across recreation; otherwise adds a new one with state false. Its state seeds
     * isShowBottomDialog.
     */
    private fun restoreData() {
        val fragmentManager = supportFragmentManager
        var fragment = fragmentManager.findFragmentByTag("state_fragment") as? StateFragment
        if (fragment == null) {
            fragment = StateFragment.newInstance(false)
            fragmentManager.beginTransaction().add(fragment, "state_fragment").commit()
        }
        stateFragment = fragment
        isShowBottomDialog = fragment.state
    }

    /**
     * Sets keepScreenOn on the toolbar title, which keeps the display awake while that view is
     * visible, so the screen does not sleep during an upgrade.
     */
    private fun keepScreenON() {
        if (null != mToolBar) {
            val textView: TextView? = mToolBar.findViewById<TextView>(R.id.toolbar_title)
            textView?.keepScreenOn = true
        }
    }

    /**
     * The flag is written only when it is non-null. A null value leaves the key absent from the
     * bundle.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        L.i(TAG, "onSaveInstanceState")
        this.isShowBottomDialog?.also {
            outState.putBoolean(IS_SHOW_BOTTOM_DIALOG, it)
            L.i(TAG, "onSaveInstanceState isShowBottomDialog：${this.isShowBottomDialog}")
        }
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
        L.i(TAG, "onRestoreInstanceState")

        // Bundle.getBoolean returns false for a missing key, so a bundle saved without the flag
        // restores it as false.
        savedInstanceState?.getBoolean(IS_SHOW_BOTTOM_DIALOG)?.also {
            isShowBottomDialog = it
            L.i(TAG, "onRestoreInstanceState isShowBottomDialog：${isShowBottomDialog}")
        }
    }

    override fun onStart() {
        // Runs on every start, before super.onStart; the isShowBottomDialog guard inside keeps the
        // batch check from repeating.
        showDevBatchOtaInfo()
        super.onStart()
    }

    override fun onResume() {
        mIsForeground = true
        super.onResume()
    }

    override fun onPause() {
        mIsForeground = false
        super.onPause()
    }

    private fun initData() {
        mPresenter.getUpgradeDevList()
    }

    /**
     * The select button starts as "(0)" and unclickable until the adapter reports a selection.
     */
    private fun initView() {
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.thing_device_upgrade_title)
        mRecyclerView = findViewById(R.id.ota_device_list)
        mRootContainer = findViewById(R.id.ota_device_list_container)
        mStatusViewStub = findViewById(R.id.ota_view_stub)
        mRlPendingTip = findViewById(R.id.rl_pending_tip)
        mVEmpty = findViewById(R.id.v_empty)
        mBottomButtonView = findViewById(R.id.bottom_button)
        mBottomButtonSelect = findViewById(R.id.select_ota)
        mPartOtaButton = findViewById(R.id.part_ota)
        mAllOtaButton = findViewById(R.id.all_ota)
        mToolBarPart = findViewById(R.id.action_toolbar_layout)
        mSelectAllButton = findViewById(R.id.bt_all_select)
        mCancelButton = findViewById(R.id.bt_cancel)
        mBottomButtonSelect?.text = getString(R.string.ota_select_upgrade) + "(0)"
        mBottomButtonSelect?.isClickable = false
        mRecyclerView.addItemDecoration(mSpaceItemDecoration)
        mRecyclerView.addItemDecoration(StickyItemDecoration())
        mRecyclerView.layoutManager = CustomLinearLayoutManager(this)
        mRecyclerView.adapter = mUpgradeListAdapter
        mUpgradeListAdapter.setOnItemClick { devId ->
            mPresenter.handleDevItemClick(devId)
        }
        // Example: picking three rows gives a count of 3, so the label ends in "(3)" and the
        // button gets the active background and becomes clickable; dropping back to 0 restores the
        // disabled look.
        mUpgradeListAdapter.setSelectClick { selectCount ->
            mBottomButtonSelect?.text = getString(R.string.ota_select_upgrade) + "(" + selectCount + ")"
            if (selectCount == 0) {
                mBottomButtonSelect?.background = ContextCompat.getDrawable(this, R.drawable.ota_batch_unclick_btn_background)
                mBottomButtonSelect?.isClickable = false
            } else {
                mBottomButtonSelect?.background = ContextCompat.getDrawable(this, R.drawable.ota_batch_btn_background)
                mBottomButtonSelect?.isClickable = true
            }
        }
        mPartOtaButton?.setOnClickListener {
            showPartSelectOtaView()
        }
        // Uses the presenter's count instead of the adapter's rows. Zero shows a toast; otherwise
        // the confirm dialog gets a null id list, which batchUpgrade then receives as null.
        mAllOtaButton?.setOnClickListener {
            val devListSize: Int = mPresenter.getUpgradeDevListSize()
            if (devListSize == 0) {
                ThingToast.show(this, getString(R.string.ota_batch_upgrade_no_device_to_upgrade))
            } else {
                showBatchOtaConfirmDialog(devListSize, null)
            }
        }
        mBottomButtonSelect?.setOnClickListener {
            // Guards against taps while nothing is selected, although the button is also made
            // unclickable at zero.
            if (mUpgradeListAdapter.selectCount != 0) {
                val devIdList = mUpgradeListAdapter.getSelectedItems()
                L.i(TAG, "devIdList:$devIdList")
                showBatchOtaConfirmDialog(devIdList.size, devIdList)
            }
        }

        // The adapter returns a display list with every selection flag set or cleared, and that
        // list is redrawn in full.
        mSelectAllButton?.setOnClickListener {
            isSelectAll = !isSelectAll
            val newList = mUpgradeListAdapter.setSelectAll(isSelectAll)
            displayAllDevList(newList)
        }
        mCancelButton?.setOnClickListener {
            restoreView()
        }
    }


    /**
     * Example: opened with isShowBatchOta true and devId "d1" while the stored flag is false, this
     * runs batchOtaDevCheck("d1"), sets the flag to true and writes it to stateFragment. A later
     * onStart, or a recreated activity reading the same fragment, sees true and skips the check.
     */
    private fun showDevBatchOtaInfo() {
        isFromDetail = intent.getBooleanExtra("isShowBatchOta", false)
        showBatchOtaBottomDialog = isFromDetail
        L.i(TAG, "initView isShowBottomDialog:$isShowBottomDialog")
        if (isShowBottomDialog == null) {
            isShowBottomDialog = false
        }
        if (showBatchOtaBottomDialog) {
            if (!isShowBottomDialog!!) {
                var devId = intent.getStringExtra("devId")
                if (devId != null) {
                    mPresenter.batchOtaDevCheck(devId)
                }
                isShowBottomDialog = true
                stateFragment.state = isShowBottomDialog!!
                L.i(TAG, "after show isShowBottomDialog:$isShowBottomDialog")
            }
        }
    }

    /**
     * Leaves selection mode: clears every selection, turns off the adapter's optional mode, brings
     * back the upgrade buttons and the normal toolbar, and hides the selection toolbar and the
     * select button.
     */
    private fun restoreView() {
        isSelectAll = false
        val newList = mUpgradeListAdapter.setSelectAll(isSelectAll)
        mUpgradeListAdapter.setOptional(false)
        L.i(TAG, "restoreView newList:$newList")
        displayAllDevList(newList)
        mBottomButtonView?.visibility = View.VISIBLE
        mBottomButtonSelect?.visibility = View.GONE
        mToolBarPart?.visibility = View.GONE
        showToolBarView()
    }

    private fun showPartSelectOtaView() {
        // setOptional only changes how rows draw, not the list, so notifyDataSetChanged forces the
        // visible rows to rebind in selection mode.
        mUpgradeListAdapter.setOptional(true)
        mUpgradeListAdapter.notifyDataSetChanged()
        mBottomButtonView?.visibility = View.GONE
        mBottomButtonSelect?.visibility = View.VISIBLE
        hideToolBarView()
        mToolBarPart?.visibility = View.VISIBLE
    }

    override fun getPageName() = "DeviceOtaListActivity"

    /**
     * A device that cannot upgrade only shows its warning, and nothing at all when the warning is
     * empty. An upgradable one goes to the presenter's batch check.
     */
    private fun dealUpgradeOperation(upgradedDeviceBean: UpgradeDevUIBean) {
        if (!upgradedDeviceBean.canUpgrade) {
            if (!TextUtils.isEmpty(upgradedDeviceBean.warningRemind)) {
                ThingToast.show(this, upgradedDeviceBean.warningRemind)
            }
        } else {
            mPresenter.batchOtaDevCheck(upgradedDeviceBean.devId)
        }
    }

    override fun onDestroy() {
        mPresenter.destroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPresenter.handleActivityResult(requestCode, resultCode, data)
    }

    override fun displayDevList(list: List<UpgradeDevUIBean>) {
        sortAndDisplay(list)
    }

    // Devices without a gateway come first, then each gateway's devices under a gateway name header
    private fun sortAndDisplay(upgradeDevUIBeanList: List<UpgradeDevUIBean>) {
        // Groups by gateway name, with null gwName filed under the "empty" key. mutableMapOf keeps
        // insertion order, so gateway groups appear in the order their first device arrived.
        val tempMap = mutableMapOf<String, MutableList<UpgradeDevUIBean>>()
        for (item in upgradeDevUIBeanList) {
            val key = item.gwName ?: "empty"
            if (!tempMap.containsKey(key)) {
                tempMap[key] = mutableListOf()
            }
            tempMap[key]?.add(item)
        }

        // The sort is stable, so devices with the same productId keep their incoming order.
        // Devices with no gateway stay unsorted.
        tempMap.forEach { (key, value) ->
            if (key != "empty") {
                value.sortBy { it.productId }
            }
        }

        // Example: A with no gateway, B on G1 with productId p2, and C on G1 with productId p1
        // produce A, header G1, C, B.
        val updateItems = mutableListOf<DevUIItem>()
        tempMap.get("empty")?.forEach { updateItems.add(DevUIItem.UpgradeDevItem(it)) }

        tempMap.forEach { (key, value) ->
            if (key != "empty") {
                updateItems.add(DevUIItem.GwNameItem(GwNameUIBean(key)))
                value.forEach { updateItems.add(DevUIItem.UpgradeDevItem(it)) }
            }
        }
        displayDeviceList(updateItems)
    }

    /**
     * The adapter gets both the device-only list and the display list with headers. The submit
     * runs through runOnUiThread, so presenter callbacks from other threads are safe to route
     * here.
     */
    private fun displayDeviceList(deviceList: List<DevUIItem>) {
        val updateDevUIBeanList = filterUpgradeDevItems(deviceList)
        showPendingTip(updateDevUIBeanList)
        runOnUiThread {
            mUpgradeListAdapter.setAllDevList(updateDevUIBeanList)
            mUpgradeListAdapter.setAllDevDisplayUIList(deviceList)
            mUpgradeListAdapter.submitList(deviceList)
        }
    }

    /**
     * Drops gateway header rows, keeping only the device data in display order.
     */
    fun filterUpgradeDevItems(items: List<DevUIItem>): List<UpgradeDevUIBean> {
        return items.filterIsInstance<DevUIItem.UpgradeDevItem>()
            .map { it.data }
    }

    override fun displayAllDevList(list: List<DevUIItem>) {
        val updateDevUIBeanList = filterUpgradeDevItems(list)
        showPendingTip(updateDevUIBeanList)
        runOnUiThread {
            mUpgradeListAdapter.setAllDevList(updateDevUIBeanList)
            mUpgradeListAdapter.setAllDevDisplayUIList(list)
            // The extra notifyDataSetChanged forces a full rebind even when submitList finds
            // nothing to diff, which happens when only selection flags inside the same rows
            // changed.
            mUpgradeListAdapter.submitList(list){
                L.i("DevUpgradeListAdapter", "List submitted with size: ${list.size}")
            }
            mUpgradeListAdapter.notifyDataSetChanged()

        }
    }

    /**
     * super is not called, so leaving the page is left to the presenter, which gets whether the
     * page was opened with the batch flag.
     */
    override fun onBackPressed() {
        mPresenter.handleBackPressed(isFromDetail)
    }

    override fun isSystemBarsPadding(): Boolean {
        return false
    }

    // Pads the content for the system bars when edge-to-edge is forced
    private fun adapterAndroid15() {
        // Without forced edge-to-edge no listener is set and the layout keeps its normal padding.
        if (!Api35E2EUtil.forceEdge2Edge(application)) {
            return
        }
        // The bottom bar inset pads the root container, and the top inset pads main_content.
        // Returning CONSUMED stops children from applying the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(mRootContainer) { v, insets ->
            val inset: Insets? = insets?.getInsets(WindowInsetsCompat.Type.systemBars())
            v?.updatePadding(bottom = inset?.bottom ?: 0)
            findViewById<ViewGroup>(R.id.main_content)?.updatePadding(top = inset?.top ?: 0)
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * A ViewStub can inflate only once. A second call makes loadEmptyView catch the exception and
     * return null, so this method logs and returns without touching the list.
     */
    override fun showEmptyView() {
        val inflatedEmptyView = loadEmptyView()
        if (inflatedEmptyView == null) {
            L.w(TAG, "load view stub empty view failed")
            return
        }
        mRecyclerView.visibility = View.GONE
    }

    /**
     * Only one failure view exists at a time. The retry layout is appended to the root container,
     * centered with a thing_mg_60 top margin, and the list is hidden beneath it.
     */
    override fun showFailureView() {
        if (mFailureView != null) {
            L.w(TAG, "already has a failure view shown.")
            return
        }
        var retryView: View? = loadFailureView()
        retryView?.run {
            if (mRootContainer.indexOfChild(this) != -1) {
                L.w(TAG, "load retry view failed")
            }
        } ?: run {
            L.w(TAG, "load retry view failed")
        }
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        lp.topMargin = resources.getDimensionPixelSize(R.dimen.thing_mg_60)
        lp.gravity = Gravity.CENTER
        retryView?.layoutParams=lp
        mRootContainer.addView(retryView)
        mFailureView = retryView
        mRecyclerView.visibility = View.GONE
    }

    /**
     * Removes the view only while it is still attached, then shows the list again; any other case
     * just logs.
     */
    override fun removeFailureView() {
        if (mFailureView != null) {
            if (mRootContainer.indexOfChild(mFailureView) != -1) {
                mRootContainer.removeView(mFailureView)
                mFailureView = null
                mRecyclerView.visibility = View.VISIBLE
                return
            }
        }
        L.w(TAG, "Failure view is null or never shown.")
    }

    /**
     * count fills both placeholders of the message. Confirming first leaves selection mode, then
     * starts the batch upgrade with the ids minus any nulls, or with null when no list was given.
     */
    override fun showBatchOtaConfirmDialog(count: Int, devIdList: List<String?>?) {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this,
            getString(R.string.ota_batch_upgrade_alert_title),
            getString(R.string.ota_batch_upgrade_alert_content, count, count),
            getString(R.string.ota_batch_upgrade_alert_confirm),
            getString(R.string.cancel),
            true,
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any): Boolean {
                    restoreView()
                    mPresenter.batchUpgrade(devIdList?.filterNotNull()?.toMutableList())
                    return true
                }

                override fun onCancel(data: Any): Boolean {
                    return true
                }
            }
        )
    }

    override fun showDisableBatchOtaTip(devName: String, count: Int) {
        OtaDialogUtils.showTipDialog(
            this,
            getString(R.string.ota_batch_upgrade_alert_unsupport_content, devName, count),
            getString(R.string.ota_I_know)
        )
    }

    override fun hasFailureView(): Boolean {
        return mFailureView != null
    }

    /**
     * A new OTADialog is built on each call. Its first callback opens the batch confirm dialog for
     * the ids it passes, the second dismisses and upgrades the current device through the
     * presenter, and the third only dismisses.
     */
    override fun showBatchOtaBottomDialog(dataList: List<BatchOtaListUIBean>) {
        bottomSheetDialog = OTADialog(
            this@DeviceOtaListActivity,
            R.style.BottomSheetDialog,
            { size, devIdList ->
                showBatchOtaConfirmDialog(size, devIdList)
            },
            {
                bottomSheetDialog?.dismiss()
                mPresenter.startUpgradeCurrent()
            },
            {
                bottomSheetDialog?.dismiss()
            },
            showBatchOtaBottomDialog
            )
        if (showBatchOtaBottomDialog) {
            showBatchOtaBottomDialog = false
        }
        bottomSheetDialog?.initData(dataList)
        bottomSheetDialog?.window?.setWindowAnimations(R.style.BottomSheetDialog)
        bottomSheetDialog?.show()
    }

    /**
     * bottomSheetDialog is lateinit, so this must only run after showBatchOtaBottomDialog has
     * built one. Otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    override fun hideBatchOtaBottomDialog() {
        bottomSheetDialog.dismiss()
    }

    /**
     * Called with the updated device list after a device's upgrade status changes. It logs that
     * status and then rebuilds the whole grouped list.
     */
    override fun reloadDevList(
        status: DevOtaStatusUIBean,
        updateList: List<UpgradeDevUIBean>
    ) {
        L.i(TAG,"reloadDevList, devId: ${status.getDevId()}, otaStatus: ${status.getStatus()}" +
                ", type: ${status.getFirmwareType()}")
        showPendingTip(updateList)
        sortAndDisplay(updateList)
    }

    /**
     * The pending tip and its spacer view are always shown or hidden together.
     */
    private fun showPendingTip(updateList: List<UpgradeDevUIBean>) {
        val hasPending = OtaDataWrapper.hasPending(updateList)
        if (hasPending) {
            mRlPendingTip?.visibility = View.VISIBLE
            mVEmpty?.visibility = View.VISIBLE
        } else {
            mRlPendingTip?.visibility = View.GONE
            mVEmpty?.visibility = View.GONE
        }
    }

    /**
     * In the background the result goes straight to the presenter with no dialog. In the
     * foreground the presenter is told only after the user confirms the dialog.
     */
    override fun remindShowLatestVersion(statusBean: DevOtaStatusUIBean) {
        if (!mIsForeground) {
            mPresenter.handleLatestVersionDev(statusBean)
            return
        }
        OtaDialogUtils.showTipDialog(
            this,
            getString(R.string.thing_device_upgrade_list_already_latest),
            getString(R.string.thing_confirm),
            null
        ) {
            mPresenter.handleLatestVersionDev(statusBean)
        }
    }

    override fun exitPage() {
        finishActivity()
    }

    /**
     * Returns null when the stub was never found or when inflating fails.
     */
    private fun loadEmptyView(): View? {
        if (mStatusViewStub == null) {
            return null
        }
        var inflatedView: View? = null
        try {
            inflatedView = mStatusViewStub?.inflate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return inflatedView
    }

    /**
     * Returns the existing failure view when there is one; otherwise inflates a new retry layout.
     */
    private fun loadFailureView(): View? {
        mFailureView?.run { return this }
            ?: run {
                val retryView =
                    View.inflate(this, R.layout.ota_include_retry_layout, null)

                val reTryBtn: TextView = retryView.findViewById(R.id.ota_btn_reload)
                // Gives the reload button a one-pixel outline in the theme's b1_n7 color, with a
                // corner radius from thing_theme_dimen_c1_1.
                reTryBtn.background = DrawableBuilder()
                    .shape(0)
                    .cornerRadius(
                        reTryBtn.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_c1_1)
                    )
                    .strokeColor(ThingTheme.getColor(this, R.color.thing_theme_color_b1_n7))
                    .strokeWidth(1)
                    .build()
                // Retry asks the presenter for the list again, which goes back through
                // displayDevList or the failure path.
                reTryBtn.setOnClickListener { mPresenter.getUpgradeDevList() }
                return retryView
            }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        L.i(TAG, "onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
    }

    companion object {
        const val TAG = "firmware_ota_DeviceOtaListActivity"

        const val IS_SHOW_BOTTOM_DIALOG = "IS_SHOW_BOTTOM_DIALOG"

        /**
         * Records a stat event, then copies the caller's bundle into the intent as extras. The
         * bundle must carry "relationId" for the presenter. A non-Activity context needs
         * FLAG_ACTIVITY_NEW_TASK, because Android refuses to start an activity outside a task
         * without it.
         */
        @JvmStatic
        fun gotoDeviceUpgradeListActivity(context: Context, bundle: Bundle?) {
            StatUtil.setStatEvent("thing_3it8wx7ufta65sqghi6mvp5epae59mvv", null)
            val starterIntent = Intent(context, DeviceOtaListActivity::class.java)
            if (null != bundle) {
                starterIntent.putExtras(bundle)
            }
            if (context is Activity) {
                ActivityUtils.startActivity(
                    context,
                    starterIntent,
                    0,
                    false
                )
            } else {
                starterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(starterIntent)
            }
        }
    }
}
