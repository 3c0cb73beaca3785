/*
 * Shows the timer list of a device or group and lets the user add, edit, switch and delete timers.
 * onCreate reads the intent extras into fields first, because the repository choice, the view
 * model's initData call and the adapter all depend on them. It then builds the view model before
 * the adapter, so the adapter receives a non-null view model as its modify listener. Data flows
 * from the view model's LiveData into the adapter through the observers, while user actions go
 * back to the view model or out through the "addAlarm" route. When an add or edit screen finishes
 * with RESULT_OK, the whole list is requested again.
 */
package com.calverex.smart.timer.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository
import com.calverex.smart.timer.ui.R
import com.calverex.smart.timer.ui.adapter.TimerListAdapter
import com.calverex.smart.timer.ui.repository.DpTimerRepository
import com.calverex.smart.timer.ui.repository.TimerRepository
import com.calverex.smart.timer.ui.view.BleReconnectDialog
import com.calverex.smart.timer.ui.viewmodel.TimerViewModel
import com.calverex.smart.timer.usecase.api.ITimerUseCase
import com.calverex.smart.timer.usecase.impl.TimerUseCaseManager
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.utils.DialogUtil
import com.calverex.smart.widget.loading.ThingLoadingToastController
import com.calverex.smart.widget.loading.api.IThingLoadingToastController
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.bean.AlarmDpBean

open class TimerActivity : BaseActivity(), View.OnClickListener {

    /**
     * Intent extra keys read by this screen; TimerOptionActivity also reads
     * EXTRA_TITLE_BACKGROUND_COLOR with the same key.
     */
    companion object {
        const val EXTRA_GWID = "extra_gwid"
        const val EXTRA_DEVID = "extra_devid"
        const val EXTRA_DP = "extra_dp"
        const val EXTRA_GROUP_ID = "extra_group_id"
        const val EXTRA_TASK_NAME = "extra_task_name"
        const val EXTRA_REPEAT_MODE = "extra_repeat_mode"
        const val EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color"
    }

    protected var mGwId: String = ""

    @JvmField
    protected var mDevId: String = ""

    /**
     * Stays 0L when the extra is absent and is passed unchanged to the adapter.
     */
    protected var mGroupId: Long = 0L

    /**
     * A null or empty value selects TimerRepository in getRepository; any other text selects
     * DpTimerRepository.
     */
    protected var mTaskName: String? = null

    /**
     * Parsed from the JSON text in EXTRA_DP and shared by the view model and the adapter.
     */
    protected var mAlarmDpBeanList: List<AlarmDpBean>? = null

    protected var mViewModel: TimerViewModel? = null

    protected var mTimerListAdapter: TimerListAdapter? = null

    /**
     * 0 means no color was given, so the toolbar keeps its theme color.
     */
    protected var mTitleColor = 0

    private var mLoadingDialog: IThingLoadingToastController? = null

    protected var mBleReconnectDialog: BleReconnectDialog? = null
    
    override fun getPageName() = TimerActivity::class.java.simpleName

    /**
     * The order matters: the fields must be filled before the view model and adapter are built,
     * and the view model must exist before initAdapter registers it as the listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.panel_activity_alarm)
        initExtraData()
        initToolbar()
        initView()
        initViewModel()
        // The adapter starts empty; rows arrive later through the listData observer once getInfo
        // has run.
        initAdapter(ArrayList())
        initData()
    }

    open fun initData() {
        mViewModel?.getInfo()
    }

    /**
     * 当添加或修改定时成功后，需要更新当前定时列表
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other result codes are ignored, and the list is reloaded in full through getInfo instead
        // of being merged with the returned Intent.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 1: 修改定时, 2: 添加定时
                1,
                2 -> {
                    mViewModel?.getInfo()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun initExtraData() {
        // Missing string extras become "", so later code never sees null here.
        mGwId = intent.getStringExtra(EXTRA_GWID) ?: ""
        mDevId = intent.getStringExtra(EXTRA_DEVID) ?: ""
        mGroupId = intent.getLongExtra(EXTRA_GROUP_ID, 0L)
        mTaskName = intent.getStringExtra(EXTRA_TASK_NAME) ?: ""
        // A null parse result falls back to an empty list, so the view model and adapter always
        // get a non-null list.
        mAlarmDpBeanList = JSONObject.parseArray(
            intent.getStringExtra(
                EXTRA_DP
            ), AlarmDpBean::class.java
        ) ?: ArrayList()
        mTitleColor = intent.getIntExtra(EXTRA_TITLE_BACKGROUND_COLOR, 0)
    }

    open fun initView() {
        findViewById<TextView>(R.id.tv_add_clock_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_empty_func).setOnClickListener(this)
        hideTitleBarLine()
        title = getString(R.string.timer)
        setDisplayHomeAsUpEnabled()
        // Because 0 means unset, a color value of exactly 0 cannot be applied to the toolbar.
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor)
        }
    }

    //初始化ViewModel 和 订阅
    open fun initViewModel() {
        createViewModel()
        initViewModelObserve()
    }

    open fun getRepository(): ITimerRepository<AlarmTimerBean> {
        // For example, a task name of "" gives TimerRepository(service, null), while "switch_1"
        // gives DpTimerRepository(service, "switch_1", mDevId).
        return if (mTaskName.isNullOrEmpty()) {
            TimerRepository(ThingTimerService(), null)
        } else {
            DpTimerRepository(ThingTimerService(), mTaskName, mDevId)
        }
    }

    open fun createViewModel() {
        // ViewModelProvider keeps the same instance across configuration changes, but initData is
        // still called again on every onCreate.
        mViewModel = ViewModelProvider(this).get(TimerViewModel::class.java)
        mViewModel?.initData(
            mDevId,
            mGwId,
            intent.getIntExtra(EXTRA_REPEAT_MODE, 0),
            mTaskName,
            mAlarmDpBeanList,
            createUseCase()
        )
    }

    open fun createUseCase():ITimerUseCase{
        return TimerUseCaseManager.getNewTimerUseCase(getRepository(),mViewModel)
    }

    //订阅livedata
    open fun initViewModelObserve() {
        // Even a non-empty list is checked again through itemCount after setData, and the empty
        // view is shown if the adapter ends up holding no items.
        mViewModel?.listData?.observe(this, { list ->
            if (list.isNotEmpty()) {
                mTimerListAdapter?.setData(list)
                if (mTimerListAdapter?.itemCount == 0) {
                    showEmptyView()
                } else {
                    findViewById<RelativeLayout>(R.id.rl_list_background_tips).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_lv_clock_time).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_timer_tip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_add_clock_time).visibility = View.VISIBLE
                    mTimerListAdapter?.notifyDataSetChanged()
                }
            } else {
                showEmptyView()
            }
        })
        mViewModel?.showLoading?.observe(this, { isShow ->
            if (isShow) {
                mLoadingDialog = ThingLoadingToastController.newBuilder().also {
                    it.show(this)
                }
            } else {
                mLoadingDialog?.dismiss()
            }
        })
        mViewModel?.showErrorTip?.observe(this, { pair ->
            NetworkErrorHandler.showErrorTip(this, pair.errorCode, pair.error)
        })
        // Only the first row with a matching groupId is changed: a status of 1 becomes 0, and any
        // other value becomes 1.
        mViewModel?.updateListSwitch?.observe(this, { groupId ->
            mTimerListAdapter?.data?.firstOrNull { it.groupId == groupId }?.apply {
                if (status == 1) {
                    status = 0
                } else {
                    status = 1
                }
                mTimerListAdapter?.setSwitchButtonChecked(this)
            }
        })
        // Only the first matching row is removed, and the empty view appears once no rows remain.
        mViewModel?.deleteTimer?.observe(this, { groupId ->
            mTimerListAdapter?.data?.firstOrNull { it.groupId == groupId }?.let {
                mTimerListAdapter!!.deleteData(it)
                if (mTimerListAdapter!!.itemCount < 1){
                    showEmptyView()
                }
            }
        })
    }

    private fun showEmptyView(){
        findViewById<RelativeLayout>(R.id.rl_list_background_tips).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_lv_clock_time).visibility = View.GONE
        findViewById<TextView>(R.id.tv_timer_tip).visibility = View.GONE
        findViewById<TextView>(R.id.tv_add_clock_time).visibility = View.GONE
    }

    private fun initAdapter(data: List<AlarmTimerBean>) {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_lv_clock_time).layoutManager = layoutManager
        val is12hour = CommonUtil.isTimeMode12Hour(applicationContext)
        // Read with a literal key rather than one of the companion constants; it defaults to
        // false.
        val enableFilter = intent.getBooleanExtra("enableFilter", false)
        val adapter = TimerListAdapter(
            this,
            R.layout.panel_list_device_detail_time,
            data,
            is12hour,
            enableFilter
        )
        adapter.setDpBean(mAlarmDpBeanList);
        adapter.devId = mDevId
        adapter.groupId = mGroupId
        adapter.setOnModifyTimerListener(mViewModel)
        adapter.setOnItemClickListener { _, position ->
            adapter.data?.let {
                // The bounds check skips clicks whose position no longer fits the current data.
                if (position >= 0 && it.size > position) {
                    startSettingTimer(it[position])
                }
            }
        }
        adapter.setOnItemLongClickListener { _, position ->
            adapter.data?.let {
                // A position of -1, or one past the end of the data, opens no dialog.
                if (position != -1 && it.size > position) {
                    showDeleteConfirmDialog(position)
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_lv_clock_time).adapter = adapter
        mTimerListAdapter = adapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_add_clock_time -> {
                //如果添加定时的数量小于30个
                if (mTimerListAdapter != null && mTimerListAdapter!!.data.size < 30) {
                    startSettingTimer(null)
                } else {
                    showAlarmOutLimitDialog()
                }
            }

            // This button belongs to the empty view, so it opens the editor without a limit check.
            R.id.tv_empty_func -> {
                startSettingTimer(null)
            }
        }
    }

    private fun showDeleteConfirmDialog(position: Int) {
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
            null,
            getString(R.string.thing_time_delete_tip),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    // The position is captured at the long click, and the row at that index is
                    // read only when the user confirms.
                    mViewModel?.deleteTimer(mTimerListAdapter!!.data[position])
                }

                override fun onCancelClick() {}
            })
    }

    private fun showAlarmOutLimitDialog() {
        DialogUtil.customDialog(
            this,
            null,
            getString(R.string.timer_add_out_limited),
            getString(R.string.cancel_tip),
            null,
            null) { _, _ -> }.show()
    }

    open fun startSettingTimer(timerInfo: AlarmTimerBean?) {
        val bundle = Bundle()
        // The intent extras are added after "GWTIMER", so an incoming extra with that key would
        // replace the wrapper bean.
        bundle.putParcelable("GWTIMER", mViewModel?.getAlarmTimerWrapperBean(timerInfo))
        bundle.putAll(intent.extras)
        // 2: 添加定时, 1: 修改定时
        val builder = UrlRouter.makeBuilder(
            this, "addAlarm", bundle,
            if (timerInfo == null) 2 else 1
        )
        UrlRouter.execute(builder)
    }

}
