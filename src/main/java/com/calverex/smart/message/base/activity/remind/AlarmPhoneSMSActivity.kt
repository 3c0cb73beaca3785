/*
 * Shows the settings screen for phone-call or SMS alarm reminders and the paid notification
 * service behind them. The intent tag sets pushType and serverType in initMyToolbar, and every
 * later setup step reads these two fields. RepeatRemindViewModel holds the reminder switch and the
 * non-repeat minute, which are rebuilt into MenuList3Adapter rows. AlarmRemindViewModel supplies
 * paged devices, the service status, the charge URL and the mini app payment code. statDuration is
 * reset in each onResume and turned into seconds on the page for payment and stat calls, while
 * miniAppStatus tracks a round trip to the mini app payment across onPause and onResume.
 */
package com.calverex.smart.message.base.activity.remind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.basic.wrapper.utils.RandomStringGenerator
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.message.R
import com.calverex.smart.message.base.activity.nodisturb.NodisturbSwitchActivity
import com.calverex.smart.message.base.activity.remind.adapter.AlarmDeviceListAdapter
import com.calverex.smart.message.base.activity.remind.dialog.RemindTimeDialogFragment
import com.calverex.smart.message.base.activity.remind.dialog.SubscribeServiceDialogFragment
import com.calverex.smart.message.base.activity.remind.usecase.ServerStatus
import com.calverex.smart.message.base.activity.remind.usecase.ServerType
import com.calverex.smart.message.base.activity.remind.view.ServiceTipTextView
import com.calverex.smart.message.base.activity.remind.viewmodel.AlarmRemindViewModel
import com.calverex.smart.message.base.activity.remind.viewmodel.PayWidgetViewModel
import com.calverex.smart.message.base.activity.remind.viewmodel.RemindTimeViewModel
import com.calverex.smart.message.base.activity.remind.viewmodel.RepeatRemindViewModel
import com.calverex.smart.message.base.activity.remind.viewmodel.SubscribeServiceViewModel
import com.calverex.smart.message.utils.StatUtils
import com.calverex.smart.message.utils.SwitchUtils
import com.calverex.smart.message.weiget.recycler.MenuItem3Decoration
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.personal.message.core.bean.WarnDeviceBean
import com.calverex.smart.sdk.bean.push.PushType
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.SwipeToLoadLayout
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.stencil.adapter.MenuList3Adapter
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils
import com.calverex.stencil.utils.RecyclerViewUtils

/**
 * Each piece of view setup and each observer registration is finished in onCreate, and all results
 * arrive through LiveData observed with this activity as owner.
 */
class AlarmPhoneSMSActivity : BaseActivity() {

    /**
     * Comes from the HIDE_SERVICE_TIP extra; when true the service tip stays hidden and leaving
     * the page finishes it directly instead of routing to NodisturbSwitchActivity.
     */
    private var isHideServiceTip: Boolean = false

    /**
     * Built with the class's own factory; the other view models use the default provider.
     */
    private val viewModel: RepeatRemindViewModel by lazy {
        ViewModelProvider(this, RepeatRemindViewModel.factory).get(RepeatRemindViewModel::class.java)
    }

    private val payWidgetViewModel: PayWidgetViewModel by lazy {
        ViewModelProvider(this).get(PayWidgetViewModel::class.java)
    }

    private val alarmViewModel: AlarmRemindViewModel by lazy {
        ViewModelProvider(this, AlarmRemindViewModel.factory).get(AlarmRemindViewModel::class.java)
    }

    private val remindTimeViewModel: RemindTimeViewModel by lazy {
        ViewModelProvider(this).get(RemindTimeViewModel::class.java)
    }

    private val subscribeServiceViewModel: SubscribeServiceViewModel by lazy {
        ViewModelProvider(this).get(SubscribeServiceViewModel::class.java)
    }

    private val mMenuList3Adapter by lazy { MenuList3Adapter(this) }

    /**
     * Receives a fresh copy of deviceList on every change, so the adapter never holds the
     * activity's mutable list.
     */
    private val deviceListAdapter = AlarmDeviceListAdapter()

    private var mTitle = ""
    /**
     * Defaults used when the tag is missing; initMyToolbar overwrites them before anything reads
     * them.
     */
    private var pushType = PushType.PUSH_ALARM_PHONE

    private var serverType: ServerType = ServerType.PHONE
    private var serverStatus = ServerStatus.NONE

    /**
     * Accumulates every device page received: the first request and each load-more page are
     * appended, not replaced.
     */
    private val deviceList = ArrayList<WarnDeviceBean.WarnDevice>()

    /**
     * Non-repeat reminder minute shown in the remind list; it stays 1 until the server value
     * arrives through noRepeatRemindLiveData.
     */
    private var minute = 1

    /**
     * Row last opened in AlarmListActivity, or -1 for none; it is saved in instance state so a
     * result arriving after recreation can still patch the right row.
     */
    private var clickPosition = -1

    /**
     * Cycle: OPEN when the payment mini app is launched, BACK on the following onPause, then one
     * refresh in onResume and back to NONE.
     */
    enum class MiniAppStatus {
        NONE, OPEN, BACK
    }

    private var miniAppStatus = MiniAppStatus.NONE

    /**
     * Uptime in milliseconds at the last onResume; -1 until the first resume.
     */
    private var statDuration: Long = -1

    override fun getPageName(): String {
        return AlarmPhoneSMSActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        clickPosition = savedInstanceState?.getInt(CLICK_POSITION, -1) ?: -1
        setContentView(R.layout.activity_alarm_phone_sms)
        // initMyToolbar must run first because it sets pushType and serverType, which the
        // following init calls read.
        this.initMyToolbar()
        this.initView()
        this.initRemindObserver()
        this.initServerObserver()
        this.idlePreLoad()
    }

    /**
     * Returns false because the activity applies the system bar insets itself in initView.
     */
    override fun isSystemBarsPadding(): Boolean {
        return false
    }

    private fun idlePreLoad() {

    }

    private fun initMyToolbar() {
        this.initToolbar()
        // A missing tag falls back to the phone reminder.
        val remindTag = intent.getStringExtra(REMIND_TAG) ?: "TAG_ALARM_PHONE"
        this.isHideServiceTip = intent.getBooleanExtra(HIDE_SERVICE_TIP, false)
        mTitle = when (remindTag) {
            "TAG_ALARM_PHONE" -> {
                pushType = PushType.PUSH_ALARM_PHONE
                serverType = ServerType.PHONE
                getString(R.string.thing_phone_remind)
            }

            "TAG_ALARM_MESSAGE" -> {
                pushType = PushType.PUSH_ALARM_SMS
                serverType = ServerType.SMS
                getString(R.string.thing_sms_remind)
            }

            else -> {
                // An unknown tag gets the phone title and push type, while serverType keeps its
                // current value, PHONE by default.
                pushType = PushType.PUSH_ALARM_PHONE
                getString(R.string.thing_phone_remind)
            }
        }
        title = mTitle
        this.setDisplayHomeAsUpEnabled()
    }

    private fun initView() {
        this.initCurrentFamily()
        this.initRemindList()
        this.initDeviceList()
        this.initServiceButton()
        // The toolbar takes the status bar inset as top padding and the root view takes the bottom
        // inset; CONSUMED stops the insets from being applied again further down.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<View>(R.id.toolbar_top_view)
        ) { v, insets ->
            val inset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            findViewById<View>(R.id.toolbar_top_view).updatePadding(top = inset.top)
            findViewById<View>(R.id.activity_alarm_phone_sms).updatePadding(bottom = inset.bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun initCurrentFamily() {
        // The current home name is read from whatever AbsFamilyService is registered in
        // MicroContext.
        val familyService: AbsFamilyService? =
            MicroContext.findServiceByInterface(AbsFamilyService::class.java.name)
        this.findViewById<TextView>(R.id.tvFamily).text =
            "${getString(R.string.thing_current_family)}:${familyService?.currentHomeName}"
    }

    private fun initRemindList() {
        // The first rows are built locally with minute = 1; server values replace them through the
        // observers in initRemindObserver.
        val list = viewModel.getRemindListByLocal(minute, pushType)
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvRemindList).layoutManager = linearLayoutManager
        RecyclerViewUtils.initRecycler(findViewById<RecyclerView>(R.id.rvRemindList))
        findViewById<RecyclerView>(R.id.rvRemindList).addItemDecoration(
            MenuItem3Decoration(
                findViewById<RecyclerView>(R.id.rvRemindList),
                linearLayoutManager,
                mMenuList3Adapter
            )
        )
        findViewById<RecyclerView>(R.id.rvRemindList).adapter = mMenuList3Adapter
        // Only a TAG_REPEAT_REMIND row opens the time dialog; the chosen time comes back through
        // remindTimeViewModel.timeLiveData.
        mMenuList3Adapter.setOnItem2ClickListener {
            when (it.tag) {
                "TAG_REPEAT_REMIND" -> {
                    RemindTimeDialogFragment.newInstance(minute)
                        .show(supportFragmentManager, RemindTimeDialogFragment::class.java.name)
                }
            }
        }
        // Only the TAG_OPEN_REMIND switch is sent to the server; the reply triggers
        // remindUpdateLiveData, which rebuilds the rows.
        mMenuList3Adapter.setOnSwitchCheckedListener { bean, isChecked ->
            when (bean.tag) {
                "TAG_OPEN_REMIND" -> {
                    viewModel.updateRemindSwitch(pushType, isChecked)
                }
            }
        }
        mMenuList3Adapter.setData(list)
    }


    private fun initRemindObserver() {
        // Both server requests start before the observers are registered, and their results are
        // delivered through the LiveData observed below.
        viewModel.getRemindSwitchByServer(pushType)
        viewModel.getNonRepeatRemindMinute(pushType)
        viewModel.errorTipLiveData.observe(this) {
            NetworkErrorHandler.showErrorTip(this, it.first, it.second)
        }
        viewModel.remindUpdateLiveData.observe(this) {
            mMenuList3Adapter.setData(viewModel.getRemindListByLocal(minute, pushType))
        }
        viewModel.noRepeatRemindLiveData.observe(this) {
            // minute is stored before the rebuild so the new row text shows the server value.
            this.minute = it
            mMenuList3Adapter.setData(viewModel.getRemindListByLocal(minute, pushType))
        }
        // Round trip: dialog time, then setNonRepeatRemindMinute, then noRepeatRemindLiveData,
        // which updates minute and the rows.
        remindTimeViewModel.timeLiveData.observe(this) {
            viewModel.setNonRepeatRemindMinute(pushType, it)
        }

        // Leaving from the subscribe dialog takes the same path as a back press without the
        // dialog.
        subscribeServiceViewModel.finishLiveData.observe(this) {
            backPressPage()
        }

        subscribeServiceViewModel.openServer.observe(this) {
            // Whole seconds since the last onResume; for example resumed at 10000 ms and tapped at
            // 73500 ms gives 63, because the division drops the remainder.
            val duration = (SystemClock.uptimeMillis() - statDuration) / 1000
            alarmViewModel.getChargeURL(serverType = serverType, duration = duration)
        }
    }

    private fun initDeviceList() {
        // Only SMS gets the SMS wording; every other type shows the phone text.
        findViewById<TextView>(R.id.tvDeviceTip).text = when (serverType) {
            ServerType.SMS -> {
                getString(R.string.thing_device_warin_short_note_for_device)
            }

            ServerType.PHONE -> {
                getString(R.string.thing_device_warin_phone_for_device)
            }

            else -> {
                getString(R.string.thing_device_warin_phone_for_device)
            }
        }
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvDeviceList).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rvDeviceList).adapter = deviceListAdapter
        // Pulling up asks for the next page, which lands in the deviceList observer and is
        // appended there.
        findViewById<SwipeToLoadLayout>(R.id.swipeLayoutContainer).setOnLoadMoreListener {
            alarmViewModel.loadMoreDeviceList(serverType)
        }
        // The position is kept so onActivityResult knows which row to replace.
        deviceListAdapter.onItemClickListener = { position, device ->
            clickPosition = position
            AlarmListActivity.launchForResult(
                this,
                device.deviceId,
                this.serverType,
                REQUEST_CODE
            )
        }
    }

    private fun initServiceButton() {
        // categoryCode only feeds the stat event below; the audition button is shown only for the
        // phone service.
        var categoryCode = ""
        if (serverType == ServerType.PHONE) {
            findViewById<TextView>(R.id.tvAudition).visibility = View.VISIBLE
            categoryCode = "phone_notify_serve"
        } else {
            findViewById<TextView>(R.id.tvAudition).visibility = View.GONE
            categoryCode = "sms_notification"
        }
        findViewById<TextView>(R.id.tvAudition).setOnClickListener {
            showAuditionConfirmDialog()
        }
        findViewById<TextView>(R.id.tvOpenServer).setOnClickListener {
            val duration = (SystemClock.uptimeMillis() - statDuration) / 1000
            // When a phone number must be bound first, the bind dialog is shown, a stat event with
            // binding_status "0" is sent and no charge URL is requested.
            if (alarmViewModel.isNeedBindPhone()) {
                showBindMobileDialog()
                // A new random rtId is generated on each tap, so every event has its own utm_rtid.
                val rtId: String = RandomStringGenerator.generateRandomRtId()
                val eventId = "thing_d8vo1rfhuvmwfvudaacxwi1y04svg80n"
                val map = HashMap<String, String>()
                map["container_type"] = "native"
                map["utm_source"] = "app"
                map["utm_medium"] = "message_organic"
                map["utm_rtid"] = rtId
                map["duration"] = duration.toString()
                map["category_code"] = categoryCode
                map["binding_status"] = "0"
                StatUtils.event(eventId, map)
                return@setOnClickListener
            }
            // The charge URL comes back through the chargeUrl observer, which opens it.
            alarmViewModel.getChargeURL(serverType = serverType, duration = duration)
        }
        // The same check runs again after each status update in updateServerStatus.
        if (isHideServiceTip) {
            findViewById<ServiceTipTextView>(R.id.tvServiceTip).visibility = View.GONE
        }
    }

    private fun updateServerStatus(serverStatus: ServerStatus) {
        // Kept so onBackPressed can decide whether to offer the subscribe dialog.
        this.serverStatus = serverStatus
        // Tapping the tip asks for the charge URL exactly like the open-service button.
        findViewById<ServiceTipTextView>(R.id.tvServiceTip).setServiceTip(
            serverType,
            serverStatus
        ) {
            val duration = (SystemClock.uptimeMillis() - statDuration) / 1000
            alarmViewModel.getChargeURL(serverType = serverType, duration = duration)
        }
        if (isHideServiceTip) {
            findViewById<ServiceTipTextView>(R.id.tvServiceTip).visibility = View.GONE
        }
        // Only BOUGHT hides the whole service block; every other status shows it.
        val isHide = serverStatus == ServerStatus.BOUGHT
        if (isHide) {
            findViewById<LinearLayout>(R.id.layoutServer).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.layoutServer).visibility = View.VISIBLE
        }
        // EXPIRED and USED_UP get the "open again" label; NONE and the rest get the plain one.
        if (serverStatus == ServerStatus.EXPIRED || serverStatus == ServerStatus.USED_UP) {
            findViewById<TextView>(R.id.tvOpenServer).text =
                getString(R.string.thing_open_service_again)
        } else {
            findViewById<TextView>(R.id.tvOpenServer).text =
                getString(R.string.thing_open_service)
        }
    }

    private fun initServerObserver() {
        // The first page is requested before the observers are registered.
        alarmViewModel.requestDeviceList(serverType)

        alarmViewModel.serverStatus.observe(this) { status ->
            this.updateServerStatus(status)
        }

        alarmViewModel.deviceList.observe(this) {
            // Appending here is what makes load-more work, since each emission carries one page.
            deviceList.addAll(it)
            deviceListAdapter.submitList(deviceList.toList())
            // The empty state is judged on the accumulated list, not only on the latest page.
            if (deviceList.isEmpty()) {
                findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rvDeviceList).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvDeviceList).visibility = View.VISIBLE
            }
            // Clears the load-more spinner once a page has arrived.
            findViewById<SwipeToLoadLayout>(R.id.swipeLayoutContainer).isLoadingMore =
                false
        }

        alarmViewModel.hasMore.observe(this) {
            findViewById<SwipeToLoadLayout>(R.id.swipeLayoutContainer).isLoadingMore =
                false
            // Load-more is turned off once the view model reports no further pages.
            findViewById<SwipeToLoadLayout>(R.id.swipeLayoutContainer).setLoadMoreEnabled(it)
        }

        alarmViewModel.errorTipLiveData.observe(this) {
            NetworkErrorHandler.showErrorTip(this, it.first, it.second)
            findViewById<SwipeToLoadLayout>(R.id.swipeLayoutContainer).isLoadingMore =
                false
            // Errors also hide the full-page loader that the audition confirm showed.
            ProgressUtils.hideLoadingViewFullPage()
        }

        alarmViewModel.phoneAuditionSuccess.observe(this) {
            showAuditionSuccessDialog()
        }

        alarmViewModel.bindMobile.observe(this) {
            this.showBindMobileDialog()
        }

        alarmViewModel.miniAppCategoryCode.observe(this) {
            // OPEN is set before the launch so the onPause that follows switches it to BACK.
            miniAppStatus = MiniAppStatus.OPEN
            val duration = (SystemClock.uptimeMillis() - statDuration) / 1000
            payWidgetViewModel.goMiniAppPay(this, it, duration)
        }
        alarmViewModel.chargeUrl.observe(this) {
            val bundle = Bundle()
            // The charge URL is handed to the "thingweb" route under the "Uri" key.
            bundle.putString("Uri", it)
            val builder = UrlRouter.makeBuilder(this, "thingweb", bundle)
            UrlRouter.execute(builder)
        }
    }

    override fun onResume() {
        super.onResume()
        // The duration clock restarts on every resume, including the return from payment.
        statDuration = SystemClock.uptimeMillis()
        // After coming back from the payment mini app, the alarm count is fetched once and the
        // state goes back to NONE.
        if (miniAppStatus == MiniAppStatus.BACK) {
            alarmViewModel.getAlarmTimesCount(serverType = serverType)
            miniAppStatus = MiniAppStatus.NONE
            L.i("onResume", "MiniApp callback getAlarmTimesCount")
        }
    }

    override fun onPause() {
        super.onPause()
        // Only a pending OPEN changes; a pause at any other time leaves the state alone.
        if (miniAppStatus == MiniAppStatus.OPEN) {
            miniAppStatus = MiniAppStatus.BACK
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the restore in onCreate.
        outState.putInt(CLICK_POSITION, clickPosition)
    }


    override fun onBackPressed() {
        // Reads the locally stored switch for the current service type; unknown types use the
        // phone switch.
        val isAlarmSwitchOpen = when (serverType) {
            ServerType.PHONE -> SwitchUtils.isAlarmPhoneSwitch()
            ServerType.SMS -> SwitchUtils.isAlarmSMSSwitch()
            else -> SwitchUtils.isAlarmPhoneSwitch()
        }
        // When the service is not bought and the switch is on, the subscribe dialog is offered
        // first; its finish event later calls backPressPage.
        if (serverStatus != ServerStatus.BOUGHT && isAlarmSwitchOpen) {
            SubscribeServiceDialogFragment.newInstance()
                .show(supportFragmentManager, SubscribeServiceDialogFragment::class.java.name)
        } else {
            backPressPage()
        }
    }

    private fun backPressPage() {
        // In hidden-tip mode the page simply closes.
        if (isHideServiceTip) {
            finishActivity()
            return
        }
        val intent = Intent(this, NodisturbSwitchActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing NodisturbSwitchActivity in the task and
        // closes the activities above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        ActivityUtils.startActivity(this, intent, 1, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // No data or no "select" extra gives -1, which is ignored below.
                val selectNum = data?.getIntExtra("select", -1) ?: -1
                // Skips stale positions; for example clickPosition 3 with only 2 loaded devices
                // changes nothing.
                if (selectNum >= 0 && clickPosition in deviceList.indices) {
                    val device = deviceList[clickPosition]
                    // A clone with the new count replaces the old item instead of changing the
                    // object that the previously submitted list still holds.
                    val cloneObj = device.clone()
                    cloneObj.setNoticeNum(selectNum)
                    deviceList[clickPosition] = cloneObj
                    deviceListAdapter.submitList(deviceList.toList())
                }
            }
        }
    }

    private fun showAuditionConfirmDialog() {
        // Uses the same phone-binding guard as the open-service button.
        if (alarmViewModel.isNeedBindPhone()) {
            showBindMobileDialog()
            return
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this, "",
            getString(R.string.thing_try_listener_confirm_tip),
            getString(R.string.thing_confirm),
            getString(R.string.cancel),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    // The loader is hidden again by showAuditionSuccessDialog or by the error
                    // observer.
                    ProgressUtils.showLoadingViewFullPage(this@AlarmPhoneSMSActivity)
                    alarmViewModel.sendAlarmPhoneAudition(this@AlarmPhoneSMSActivity.serverType)
                }

                override fun onCancelClick() {

                }
            });
    }

    private fun showAuditionSuccessDialog() {
        FamilyDialogUtils.showConfirmDialog(
            this,
            getString(R.string.thing_try_listen_title),
            getString(R.string.thing_try_listen_desc),
            getString(R.string.thing_try_listen_ok),
            null
        )
        // Hides the loader shown when the audition was confirmed.
        ProgressUtils.hideLoadingViewFullPage()
    }

    private fun showBindMobileDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this, getString(R.string.scene_usage_tip),
            getString(R.string.scene_bind_phone_tips),
            getString(R.string.activate),
            getString(R.string.cancel),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    val bundle = Bundle()
                    // Opens the completeInformation route with an empty mobile and viewType 7.
                    bundle.putString("mobile", "")
                    bundle.putInt("viewType", 7)
                    val urlBuilder = UrlBuilder(
                        this@AlarmPhoneSMSActivity,
                        "completeInformation"
                    )
                    urlBuilder.putExtras(bundle)
                    UrlRouter.execute(urlBuilder)
                }

                override fun onCancelClick() {

                }

            });
    }


    companion object {

        /**
         * Intent and state keys; REQUEST_CODE marks results coming back from AlarmListActivity.
         */
        private const val REMIND_TAG = "tag"
        private const val HIDE_SERVICE_TIP = "hide_service_tip"
        private const val CLICK_POSITION = "click_position"
        private const val REQUEST_CODE = 1

        @JvmStatic
        fun launch(activity: Activity, tag: String) {
            val intent = Intent(activity, AlarmPhoneSMSActivity::class.java)
            intent.putExtra(REMIND_TAG, tag)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun launch(activity: Activity, tag: String, isHideServiceTip: Boolean) {
            val intent = Intent(activity, AlarmPhoneSMSActivity::class.java)
            intent.putExtra(REMIND_TAG, tag)
            intent.putExtra(HIDE_SERVICE_TIP, isHideServiceTip)
            activity.startActivity(intent)
        }

    }
}
