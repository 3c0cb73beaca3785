/*
 * Edits one device's scheduled restart timer and sends it back to the caller. The timer bean and
 * device id arrive as intent extras and go into the view model, whose LiveData observers fill the
 * time pickers, the on/off switch and the repeat subtitle. Save turns the pickers into a 24-hour
 * "hour:minute" string, writes it into the bean and asks the view model to update the device. The
 * answer comes back through a listener registered with the DeviceRestartManager singleton.
 * initView runs before initData, so the time mode and picker ranges are already set when the view
 * model's time reaches setNumberPicker.
 */
package com.calverex.smart.device.restart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.calverex.smart.device.restart.bean.DeviceTimerWrapperBean
import com.calverex.smart.device.restart.business.DeviceRestartManager
import com.calverex.smart.device.restart.business.IDeviceRestartResultListener
import com.calverex.smart.device.restart.utils.DeviceRestartUtils
import com.calverex.smart.device.restart.utils.TIME_MODE
import com.calverex.smart.device.restart.utils.toMutable
import com.calverex.smart.device.restart.viewmodel.TimerSettingViewModel
import com.calverex.smart.uispecs.component.AdaptiveItemView
import com.calverex.smart.uispecs.component.NumberPicker
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.widget.loading.ThingLoadingToastController
import com.calverex.smart.widget.loading.api.IThingLoadingToastController
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils
import java.io.Serializable
import java.util.Locale

class DeviceRestartTimerSettingActivity : BaseActivity() {
    /**
     * The timer being edited. The switch, the save action and the repeat screen result all change
     * it in place, and onBackPressed returns it.
     */
    private var deviceTimerData: DeviceTimerWrapperBean? = null
    private var deviceID: String? = null
    private var loadingToast: IThingLoadingToastController? = null
    /**
     * Only the add and update success callbacks set this. onBackPressed checks it to decide
     * whether to return a result.
     */
    private var isAddOrEditSuccess: Boolean = false
    /**
     * 24-hour mode lets the hour picker run 0..23, while 12-hour mode uses 1..12 together with the
     * meridiem picker. 8:00 is the starting value until the view model supplies a time.
     */
    private val MAX_HOUR_24 = 23
    private val MAX_HOUR_12 = 12
    private val MIN_HOUR_12 = 1
    private val MIN_HOUR_24 = 0
    private val NORMAL_HOUR = 8
    private val MIN_MINUTE = 0
    private val MAX_MINUTE = 59
    private val NORMAL_MINUTE = 0
    /**
     * initTimeMode sets this. setNumberPicker and getHour read it to convert between picker values
     * and the stored 24-hour time.
     */
    private var mTimeMode: TIME_MODE = TIME_MODE.MODE_24
    private val mViewModel: TimerSettingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_timer_restart)
        initToolbar()
        initView()
        initData()
    }

    private fun initView() {
        // The switch writes to both the bean and the view model status. The status observer then
        // shows or hides the rest of the form.
        findViewById<SwitchButton>(R.id.timer_switch).setOnCheckedChangeListener { _, isChecked ->
            deviceTimerData?.status = isChecked
            mViewModel.status.toMutable().value = isChecked
        }
        // Opens the repeat options screen with the current loops. Request code 3 is matched again
        // in onActivityResult.
        findViewById<AdaptiveItemView>(R.id.tvRemark).setOnClickListener {
            val intent = Intent()
            intent.putExtra("device_timer_loop", deviceTimerData?.loops)
            intent.setClass(this, TimerOptionActivity::class.java)
            ActivityUtils.startActivityForResult(
                this@DeviceRestartTimerSettingActivity,
                intent,
                3,
                0,
                false
            )
        }

        // The loading controller is built once and shown on save.
        if (loadingToast == null) {
            loadingToast = ThingLoadingToastController.newBuilder()
        }

        initTitle()
        initTimeMode()
        initViewModelListener()
    }

    private fun initTitle() {
        title = getString(R.string.remote_reboot_timer)
        setMenu(R.menu.panel_toolbar_top_add_alarm) {
            if (it.itemId == R.id.action_menu_save) {
                // In 12-hour mode, hour 12 with meridiem 1 (PM) becomes 12, and hour 12 with
                // meridiem 0 (AM) becomes 0. So 12:30 AM is stored with hour 0 and minute 30.
                deviceTimerData?.apply {
                    val hour =
                        CommonUtil.formatTimer(
                            getHour(
                                mTimeMode,
                                findViewById<NumberPicker>(R.id.np_hour).value,
                                findViewById<NumberPicker>(R.id.np_meridiem).value
                            )
                        ) + ":" + CommonUtil.formatTimer(
                            findViewById<NumberPicker>(R.id.np_minute).value
                        )
                    time = hour
                }
                // The loading toast stays up until a listener callback dismisses it on success or
                // error.
                loadingToast?.show(this@DeviceRestartTimerSettingActivity)

                // This call returns nothing here. Success or failure arrives later through the
                // listener registered in initData.
                mViewModel.updateDeviceTimer(deviceID!!, deviceTimerData)
            }
            return@setMenu false
        }
        // Colors the whole title of the save item with the theme color.
        val actionView = mToolBar.menu.findItem(R.id.action_menu_save)
        val s = SpannableString(actionView.title)
        s.setSpan(
            ForegroundColorSpan(
                resources.getColor(
                    com.calverex.smart.base.R.color.thing_theme_color_m1
                )
            ),
            0,
            s.length,
            0
        )
        actionView.title = s
        // The toolbar back arrow goes through onBackPressed, so the success result is set there as
        // well.
        setDisplayHomeAsUpEnabled { onBackPressed() }
    }

    private fun initData() {
        // The bean extra may be missing, which is why the cast targets the nullable type.
        deviceTimerData =
            intent.getSerializableExtra("device_timer_data") as DeviceTimerWrapperBean?
        deviceID = intent.getStringExtra("device_restart_devId")

        mViewModel.initData(deviceTimerData)
        // The listener is registered per device id and removed again in onDestroy.
        DeviceRestartManager.getInstance()
            .addDeviceRestartResultListener(deviceID!!, listener)
    }

    private fun initTimeMode() {
        // The meridiem picker uses 0 for AM and 1 for PM. getHour and setNumberPicker both rely on
        // this.
        findViewById<NumberPicker>(R.id.np_meridiem).maxValue = 1
        findViewById<NumberPicker>(R.id.np_meridiem).minValue = 0
        findViewById<NumberPicker>(R.id.np_meridiem).value = 0
        findViewById<NumberPicker>(R.id.np_meridiem).disableInput()
        findViewById<NumberPicker>(R.id.np_meridiem).setDisplayedValues(
            arrayOf(
                getString(com.calverex.smart.base.R.string.timer_am),
                getString(com.calverex.smart.base.R.string.timer_pm)
            )
        )
        // CommonUtil decides the 12- or 24-hour mode from the context.
        if (CommonUtil.isTimeMode12Hour(this)) {
            mTimeMode = TIME_MODE.MODE_12
            findViewById<NumberPicker>(R.id.np_hour).maxValue = MAX_HOUR_12
            findViewById<NumberPicker>(R.id.np_hour).minValue = MIN_HOUR_12
        } else {
            mTimeMode = TIME_MODE.MODE_24
            findViewById<NumberPicker>(R.id.np_hour).maxValue = MAX_HOUR_24
            findViewById<NumberPicker>(R.id.np_hour).minValue = MIN_HOUR_24
        }
        // Shows 8:00 until the view model's time arrives. The meridiem picker stays at 0 here.
        findViewById<NumberPicker>(R.id.np_hour).value = NORMAL_HOUR
        // Pads to two digits with Locale.US, so the digits stay ASCII whatever the device locale
        // is.
        findViewById<NumberPicker>(R.id.np_hour).setFormatter {
            String.format(Locale.US, "%02d", it)
        }

        findViewById<NumberPicker>(R.id.np_minute).minValue = MIN_MINUTE
        findViewById<NumberPicker>(R.id.np_minute).maxValue = MAX_MINUTE
        findViewById<NumberPicker>(R.id.np_minute).value = NORMAL_MINUTE
        findViewById<NumberPicker>(R.id.np_minute).setFormatter {
            String.format(Locale.US, "%02d", it)
        }
    }

    private fun initViewModelListener() {
        // Null values are ignored, so the defaults set in initTimeMode stay in place.
        mViewModel.defaultPickerTimer.observe(this) {
            if (it != null) {
                setNumberPicker(it)
            }
        }
        mViewModel.loops.observe(this) {
            if (it != null) {
                findViewById<AdaptiveItemView>(R.id.tvRemark).setSubtitle(
                    DeviceRestartUtils.setRepeatShowTime(this, it)
                )
            }
        }
        // Status sets the switch, and also sets the visibility of the repeat row, the picker title
        // and the picker block.
        mViewModel.status.observe(this) {
            if (it != null) {
                findViewById<SwitchButton>(R.id.timer_switch).isChecked = it

                if (it) {
                    findViewById<AdaptiveItemView>(R.id.tvRemark).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvTimerSelectTitle).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rlNp).visibility = View.VISIBLE
                } else {
                    findViewById<AdaptiveItemView>(R.id.tvRemark).visibility = View.GONE
                    findViewById<TextView>(R.id.tvTimerSelectTitle).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rlNp).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Receives results for this device. Only add, update and error act here, and the other
     * callbacks do nothing.
     */
    private val listener = object : IDeviceRestartResultListener {
        override fun onQueryTimersSuccess(list: List<DeviceTimerWrapperBean>?) {

        }

        override fun onAddTimersSuccess(list: List<String>?) {
            loadingToast?.dismiss()
            ThingToast.show(this@DeviceRestartTimerSettingActivity, getString(R.string.remote_reboot_timer_success))
            isAddOrEditSuccess = true
            // The new timer's id is taken from the first entry of the returned list.
            deviceTimerData?.tid = list?.get(0)
            onBackPressed()
        }

        override fun onDeleteTimersSuccess() {

        }

        override fun onUpdateTimersSuccess() {
            loadingToast?.dismiss()
            ThingToast.show(this@DeviceRestartTimerSettingActivity, getString(R.string.remote_reboot_timer_success))
            isAddOrEditSuccess = true

            onBackPressed()
        }

        override fun onImmediateRestartDeviceSuccess() {}

        // Code "1001" shows the offline message. Every other code shows the generic failure
        // message.
        override fun onError(code: String?, error: String?) {
            loadingToast?.dismiss()

            val result = when (code) {
                "1001" -> {
                    getString(R.string.remote_reboot_device_offline)
                }
                "1002" -> {
                    getString(R.string.remote_reboot_immediately_failure)
                }
                else -> {
                    getString(R.string.remote_reboot_immediately_failure)
                }
            }
            ThingToast.show(this@DeviceRestartTimerSettingActivity, result)
        }
    }

    /**
     * Splits the stored 24-hour time on ":". In 12-hour mode, "13:05" becomes hour 1 with PM,
     * "00:15" becomes 12 AM and "12:00" becomes 12 PM. In 24-hour mode the hour goes in unchanged
     * and the meridiem picker is hidden.
     */
    private fun setNumberPicker(time: String) {
        val timeStr = time.split(":").toTypedArray()
        val minute = timeStr[1].toInt()
        findViewById<NumberPicker>(R.id.np_minute).value = minute
        var hour = timeStr[0].toInt()
        if (mTimeMode == TIME_MODE.MODE_12) {
            // The meridiem picker is shown only in 12-hour mode.
            findViewById<NumberPicker>(R.id.np_meridiem).visibility = View.VISIBLE
            if (hour >= 12) {
                hour = if (hour != 12) hour - 12 else 12
                findViewById<NumberPicker>(R.id.np_meridiem).value = 1
            } else {
                hour = if (hour != 0) hour else 12
                findViewById<NumberPicker>(R.id.np_meridiem).value = 0
            }
        } else {
            findViewById<NumberPicker>(R.id.np_meridiem).visibility = View.GONE
        }
        findViewById<NumberPicker>(R.id.np_hour).value = hour
    }

    /**
     * Reverses the mapping in setNumberPicker. 3 PM gives 15, 12 PM gives 12 and 12 AM gives 0. In
     * 24-hour mode h is returned as is.
     */
    private fun getHour(timerMode: TIME_MODE, h: Int, type: Int): Int {
        var hour: Int = h
        if (timerMode == TIME_MODE.MODE_12) {
            hour = if (type == 1) {
                if (hour != 12) hour + 12 else 12
            } else {
                if (hour != 12) hour else 0
            }
        }
        return hour
    }

    override fun getPageName(): String {
        return "DeviceTimerRestartActivity"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener so the manager stops calling into this finished activity.
        DeviceRestartManager.getInstance().removeDeviceRestartResultListener(deviceID!!, listener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for request 3 that carries data changes the loops. A missing loop
        // extra is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 3 && data != null) {
            data.getStringExtra("device_timer_loop")?.let {
                deviceTimerData?.loops = it
                mViewModel.loops.toMutable().value = it
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // After a successful save this sets mode to 1 and returns the bean with RESULT_OK.
        // Otherwise the screen finishes without setting a result.
        if (isAddOrEditSuccess) {
            deviceTimerData?.mode = 1
            val intent = Intent()
            intent.putExtra(
                "device_timer_data",
                deviceTimerData as Serializable?
            )
            setResult(Activity.RESULT_OK, intent)
        }

        finish()
    }
}
