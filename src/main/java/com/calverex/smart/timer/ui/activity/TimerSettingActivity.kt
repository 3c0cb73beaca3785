/*
 * Screen for adding or editing a single alarm timer, with a TimerSettingViewModel holding the
 * state and this activity only showing it and passing input back. onCreate creates the ViewModel,
 * registers the LiveData observers, then reads the intent extras and hands the timer bean, task
 * name and a repository to the ViewModel before building the toolbar and the time pickers. The
 * observers update the pickers, repeat text, data-point list, push switch and loading state. User
 * input goes back through the save menu, the switch, the remark dialog and the repeat chooser,
 * whose answer returns through onActivityResult with request code 3. Because LiveData observers
 * only fire once the activity is started, all picker setup in onCreate runs before the first value
 * arrives.
 */
package com.calverex.smart.timer.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.crashcaught.report.api.ThingCrashService
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import com.calverex.smart.timer.ui.R
import com.calverex.smart.timer.ui.adapter.TimerDpListAdapter
import com.calverex.smart.timer.ui.enums.TIME_MODE
import com.calverex.smart.timer.ui.viewmodel.TimerSettingViewModel
import com.calverex.smart.uispecs.component.AdaptiveItemView
import com.calverex.smart.uispecs.component.NumberPicker
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.smart.uispecs.component.recyclerView.decorator.HorizontalDividerItemDecoration
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.utils.TimeZoneUtils
import com.calverex.smart.utils.ToastUtil
import com.calverex.smart.widget.loading.ThingLoadingToastController
import com.calverex.smart.widget.loading.api.IThingLoadingToastController
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.bean.AlarmTimerWrapperBean
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Open so subclasses can replace the ViewModel, the observers, the extra parsing or initData; the
 * other setup steps stay fixed.
 */
open class TimerSettingActivity : BaseActivity(), View.OnClickListener {
    protected var mViewModel: TimerSettingViewModel? = null
    /**
     * Hour picker bounds are 0–23 in 24-hour mode and 1–12 in 12-hour mode; minutes are always
     * 0–59.
     */
    private val MAX_HOUR_24 = 23
    private val MAX_HOUR_12 = 12
    private val MIN_HOUR_12 = 1
    private var MIN_HOUR_24 = 0
    /**
     * Default hour shown before the ViewModel supplies a time, used in both modes since 8 fits
     * both ranges.
     */
    private val NORMAL_HOUR = 8
    private val MAX_MINUTE = 59
    private var NORMAL_MINUTE = 0
    private var MIN_MINUTE = 0
    //当前显示的24/12小时制，默认24小时制
    private var mTimeMode = TIME_MODE.MODE_24
    //任务名称
    private lateinit var mTaskName: String
    //重复方式，非0时不显示重复设置
    private var mRepeatMode = 0
    /**
     * Replaced with a new controller each time loading is shown; dismiss acts on the most recent
     * one.
     */
    private var mLoadingDialog: IThingLoadingToastController? = null
    private var mTitleColor: Int = 0

    /**
     * Intent key for the parcelable AlarmTimerWrapperBean to edit; when absent the screen works in
     * add mode.
     */
    companion object {
        //传入待编辑定时的 key
        const val GWTIMER = "GWTIMER"
    }

    protected lateinit var mTimerDpListAdapter: TimerDpListAdapter
    override fun getPageName(): String {
        return TimerSettingActivity::class.java.simpleName;
    }

    protected lateinit var alarmBean: AlarmTimerWrapperBean

    /**
     * initViewModel must run before initViewModelListener and initExtraData, otherwise every
     * mViewModel?. call would silently do nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.panel_activity_setting_alarm)
        initToolbar()
        hideTitleBarLine()
        initListener()
        initViewModel()
        initViewModelListener()
        initExtraData()
        initData()
    }

    protected open fun initViewModel() {
        mViewModel = ViewModelProvider(this)[TimerSettingViewModel::class.java]
    }

    open fun initData() {
    }

    /**
     * Only handles OK results for request code 3, the code the repeat row passes to UrlRouter; the
     * chosen day string goes to the ViewModel, whose loops update then refreshes the repeat text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                3 -> {
                    if (data != null) {
                        val loopDay = data.getStringExtra("extra_choose_day_mode")
                        if (loopDay != null) {
                            mViewModel?.savaLoop(loopDay)
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Missing extras fall back to an empty task name, repeat mode 0 and title colour 0, so none of
     * them is required.
     */
    protected open fun initExtraData() {
        //从 intent 读取任务名
        mTaskName = intent.getStringExtra("extra_task_name") ?: ""
        mRepeatMode = intent.getIntExtra("extra_repeat_mode", 0)
        mTitleColor = intent.getIntExtra("extra_title_background_color", 0)

        // With no bean passed in, a fresh one with mode 0 and an empty AlarmTimerBean stands in
        // for a new timer.
        alarmBean = intent.getParcelableExtra(GWTIMER) ?: AlarmTimerWrapperBean().apply {
            // 0:add
            mode = 0
            alarmTimerBean = AlarmTimerBean()
        }

        //初始化数据
        mViewModel?.initData(alarmBean, mTaskName, getRepository())
        //初始化Titlbar
        initTitle()
        //初始化View
        initView()
    }

    /**
     * Builds a new repository on each call, each over its own ThingTimerService.
     */
    fun getRepository(): ITimerSettingRepository = TimerRepositoryManager.getNewTimerSettingRepository(ThingTimerService())

    private fun initTitle() {
        // Save sends the current time mode and all three picker values. In 24-hour mode the
        // meridiem picker is hidden but its value is still passed. Returning false reports the
        // click as not consumed.
        setMenu(R.menu.panel_toolbar_top_add_alarm, Toolbar.OnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.action_menu_save) {
                mViewModel?.savaTimer(mTimeMode, findViewById<NumberPicker>(R.id.np_hour).value, findViewById<NumberPicker>(R.id.np_minute).value, findViewById<NumberPicker>(R.id.np_meridiem).value)
            }
            return@OnMenuItemClickListener false
        })

        val menuSave: MenuItem = mToolBar.menu.findItem(R.id.action_menu_save)
        // Colours the whole title of the save item by spanning from 0 to its length.
        val s = SpannableString(menuSave.title)
        s.setSpan(ForegroundColorSpan(resources.getColor(R.color.primary_button_bg_color)), 0, s.length, 0)
        menuSave.setTitle(s)
        setDisplayHomeAsUpEnabled()

        // Colour 0 means no colour extra was given, so the toolbar keeps its themed background.
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor)
        }
    }


    private fun initView() {
        // Each toggle is passed straight to the ViewModel; nothing is saved until the save menu is
        // used.
        findViewById<SwitchButton>(R.id.timer_switch).setOnCheckedChangeListener { _, isChecked ->
            mViewModel?.setSwitchStatus(isChecked)
        }
        // Any nonzero repeat mode hides the repeat row, so the day chooser cannot be opened.
        if (mRepeatMode != 0) {
            //隐藏重复设置
            findViewById<RelativeLayout>(R.id.rl_add_alarm_repeat_layout).visibility = View.GONE
        }
        //初始化时间滑轮
        initTimeMode()
    }

    /**
     * The meridiem picker maps 0 to AM and 1 to PM. The hour range follows the device's 12/24-hour
     * setting, and mTimeMode records that choice for setNumberPicker and for saving.
     */
    private fun initTimeMode() {
        findViewById<NumberPicker>(R.id.np_meridiem).maxValue = 1
        findViewById<NumberPicker>(R.id.np_meridiem).minValue = 0
        findViewById<NumberPicker>(R.id.np_meridiem).value = 0
        findViewById<NumberPicker>(R.id.np_meridiem).disableInput()
        findViewById<NumberPicker>(R.id.np_meridiem).displayedValues = arrayOf(getString(R.string.timer_am), getString(R.string.timer_pm))

        if (CommonUtil.isTimeMode12Hour(this)) {
            mTimeMode = TIME_MODE.MODE_12
            findViewById<NumberPicker>(R.id.np_hour).maxValue = MAX_HOUR_12
            findViewById<NumberPicker>(R.id.np_hour).minValue = MIN_HOUR_12
        } else {
            mTimeMode = TIME_MODE.MODE_24
            findViewById<NumberPicker>(R.id.np_hour).maxValue = MAX_HOUR_24
            findViewById<NumberPicker>(R.id.np_hour).minValue = MIN_HOUR_24
        }
        //默认8小时
        findViewById<NumberPicker>(R.id.np_hour).value = NORMAL_HOUR
        // Pads hours to two digits, e.g. 8 shows as "08".
        findViewById<NumberPicker>(R.id.np_hour).setFormatter { arg0 -> String.format(Locale.US, "%02d", arg0) }

        //分钟0-59
        findViewById<NumberPicker>(R.id.np_minute).minValue = MIN_MINUTE
        findViewById<NumberPicker>(R.id.np_minute).maxValue = MAX_MINUTE
        findViewById<NumberPicker>(R.id.np_minute).value = NORMAL_MINUTE
        findViewById<NumberPicker>(R.id.np_minute).setFormatter { arg0 -> String.format(Locale.US, "%02d", arg0) }
    }

    protected open fun initViewModelListener() {
        // timerMode 0 gives the add title, and any other value gives the edit title.
        mViewModel?.timerMode?.observe(this, {
            if (it == 0) {
                title = getString(R.string.add_alarm_timer)
            } else {
                title = getString(R.string.edit_timer)
            }
        })

        mViewModel?.defaltPickerTimer?.observe(this, {
            setNumberPicker(it)
        })
        // When the device is gone, a toast is shown and the screen closes 15 seconds later. The
        // delay runs in viewModelScope, so it is cancelled if the ViewModel is cleared first.
        mViewModel?.nullDevice?.observe(this, {
            if (it) {
                ToastUtil.shortToast(this, R.string.device_has_unbinded)
                mViewModel?.viewModelScope?.launch {
                    delay(15000L)
                    finish()
                }
            }
        })
        // Asks the ViewModel to fill in a missing timezone only for devices that are not shared.
        // Virtual devices lose the push switch row.
        mViewModel?.deviceBean?.observe(this, {
            if (it.timezoneId.isEmpty() && !it.isShare) {
                mViewModel?.updateDevTimeZone(it.devId)
            }

            if (it.isVirtual) {
                findViewById<RelativeLayout>(R.id.rl_timer_switch).visibility = View.GONE
            }
        })
        mViewModel?.gcmTip?.observe(this, {
            initGCMTip(it)
        })
        mViewModel?.showLoding?.observe(this, {
            if (it) {
                mLoadingDialog = ThingLoadingToastController.newBuilder()
                mLoadingDialog?.show(this)
            } else {
                mLoadingDialog?.dismiss()
            }
        })
        mViewModel?.showErrorTip?.observe(this, {
            NetworkErrorHandler.showErrorTip(this, it.errorCode, it.error)
        })
        // The push switch row is also hidden by the deviceBean and isGroup observers, so its final
        // visibility depends on which value arrives last.
        mViewModel?.isSupporPush?.observe(this, {
            if (it) {
                findViewById<RelativeLayout>(R.id.rl_timer_switch).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.rl_timer_switch).visibility = View.GONE
            }
        })

        mViewModel?.remark?.observe(this, {
            findViewById<AdaptiveItemView>(R.id.tv_remark).setSubtitle(it)
        })

        mViewModel?.loops?.observe(this, {
            setRepeatShowTime(it)
        })

        // Each emitted data-point list gets a new TimerDpListAdapter set on the RecyclerView, with
        // divider decoration added.
        mViewModel?.alarmDpList?.observe(this, {
            findViewById<RecyclerView>(R.id.rv_add_alarm_list).addItemDecoration(HorizontalDividerItemDecoration.Builder(this).color(resources.getColor(R.color.thing_theme_color_b6_n7)).sizeResId(R.dimen.single_pix).build());
            mTimerDpListAdapter = TimerDpListAdapter(this, R.layout.panel_list_item_setting, it)
            findViewById<RecyclerView>(R.id.rv_add_alarm_list).adapter = mTimerDpListAdapter
        })

        mViewModel?.isGroup?.observe(this, {
            if (it) {
                findViewById<RelativeLayout>(R.id.rl_timer_switch).visibility = View.GONE
            }
        })
        mViewModel?.isAppPush?.observe(this, {
            val pushSwitch = findViewById<SwitchButton>(R.id.timer_switch)
            pushSwitch.isChecked = it
        })
        // Wraps the emitted value under the "crash" key and reports it through the crash service
        // found by its interface name.
        mViewModel?.crashError?.observe(this, { crash ->
            val crashService: ThingCrashService = MicroContext.getServiceManager().findServiceByInterface(ThingCrashService::class.java.name)
            val map = HashMap<String, Any>().apply {
                put("crash", crash)
            }
            crashService.reportJavaCrash(ThingSdk.getApplication().applicationContext, map)
        })

        // Sets RESULT_OK before closing through back navigation, so the caller can tell that a
        // save succeeded.
        mViewModel?.finishActivity?.observe(this, {
            setResult(Activity.RESULT_OK)
            onBackPressed()
        })
    }

    /**
     * 设置重复显示条件
     *
     * @param mode 七位重复字符串
     */
    private fun setRepeatShowTime(mode: String) {
        // Per the existing comments, the string's first character is Sunday and the last is
        // Saturday. The four fixed patterns get named labels, and any other pattern is rendered by
        // CommonUtil.getRepeatString.
        when (mode) {
            //工作日从周一到周五
            "0111110" -> findViewById<TextView>(R.id.tv_add_alarm_repeat_setting).setText(R.string.weekday)
            //周末仅限星期六和星期日
            "1000001" -> findViewById<TextView>(R.id.tv_add_alarm_repeat_setting).setText(R.string.weekend)
            //每天
            "1111111" -> findViewById<TextView>(R.id.tv_add_alarm_repeat_setting).setText(R.string.everyday)
            //执行一次
            "0000000" -> findViewById<TextView>(R.id.tv_add_alarm_repeat_setting).setText(R.string.clock_timer_once)
            //其他情况
            else -> findViewById<TextView>(R.id.tv_add_alarm_repeat_setting).text = CommonUtil.getRepeatString(this, mode)
        }

    }

    /**
     * Shows the tip view and fills its format string with the GMT offset text for the device
     * timezone id.
     */
    private fun initGCMTip(timezoneId: String) {
        BaseActivity.setViewVisible(findViewById(R.id.tv_gcm_tip))
        findViewById<TextView>(R.id.tv_gcm_tip).text = String.format(getString(R.string.thing_tp_timer_zone_remian), TimeZoneUtils.getTimezoneGCMById(timezoneId))
    }

    /**
     * Expects "H:m" with at least two integer parts. For example, in 12-hour mode "13:05" gives
     * hour 1 PM with minute 5, "12:30" stays 12 PM and "00:15" becomes 12 AM. In 24-hour mode the
     * hour is used unchanged and the meridiem picker is hidden.
     */
    private fun setNumberPicker(time: String) {
        var numberTime = time.split(":").toTypedArray()
        findViewById<NumberPicker>(R.id.np_minute).value = numberTime[1].toInt()
        var hour = numberTime[0].toInt()
        if (mTimeMode == TIME_MODE.MODE_12) {
            findViewById<NumberPicker>(R.id.np_meridiem).visibility = View.VISIBLE
            if (hour >= MAX_HOUR_12) {
                //下午
                hour -= if (hour == MAX_HOUR_12) 0 else MAX_HOUR_12
                findViewById<NumberPicker>(R.id.np_meridiem).value = 1
            } else {
                //上午
                hour = if (hour == 0) MAX_HOUR_12 else hour
                findViewById<NumberPicker>(R.id.np_meridiem).value = 0
            }
        } else {
            findViewById<NumberPicker>(R.id.np_meridiem).visibility = View.GONE
        }
        findViewById<NumberPicker>(R.id.np_hour).value = hour
    }

    /**
     * Both rows route to onClick, which tells them apart by view id.
     */
    private fun initListener() {
        findViewById<View>(R.id.rl_remark).setOnClickListener(this)
        findViewById<View>(R.id.rl_add_alarm_repeat_layout).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens an input dialog prefilled with the current remark; the entered text goes to
            // the ViewModel's save listener.
            R.id.rl_remark ->
                FamilyDialogUtils.showInputDialog(
                    this,
                    resources.getString(R.string.thing_share_edit_alias),
                    "",
                    "",
                    mViewModel?.remark?.value,
                    mViewModel?.getSaveListener()
                )
            // Opens the day chooser with the current loop string and title colour, using request
            // code 3 so onActivityResult can pick up the answer.
            R.id.rl_add_alarm_repeat_layout -> {
                val bundle = Bundle()
                bundle.putString("extra_choose_day_mode", mViewModel?.loops?.value)
                bundle.putInt("extra_title_background_color", mTitleColor);
                UrlRouter.execute(
                        UrlRouter.makeBuilder(
                                this,
                                "alarmOptionActivity",
                                bundle,
                                3
                        )
                )
            }

        }
    }
}
