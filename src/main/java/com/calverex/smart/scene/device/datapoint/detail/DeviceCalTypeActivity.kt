/*
 * Lets the user pick a duration on hour, minute and second number pickers, bounded by a maximum
 * passed in the launching intent, and returns the total in seconds along with a data point key.
 * The companion launcher packs the maximum, the starting window and the key as extras. onCreate
 * reads them and shows either a minute-second or an hour-minute-second layout. Value-change
 * listeners lower the caps on the smaller units while the larger units sit at their maximum. The
 * toolbar's right action converts the picker values back to seconds through saveTime and finishes
 * with RESULT_OK; going back reports failure to the router services.
 */
package com.calverex.smart.scene.device.datapoint.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.device.databinding.DeviceConditionDurationTimeBinding
import com.calverex.smart.uispecs.R
import com.calverex.smart.uispecs.component.NumberPicker
import com.calverex.smart.uispecs.component.util.TimeTransferUtils
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

/**
 * desc   : 持续时间设置页
 */
@AndroidEntryPoint
class DeviceCalTypeActivity : Hilt_DeviceCalTypeActivity() {

    /**
     * Inflated in onCreate before initView reads it, so initView must not run earlier.
     */
    private lateinit var binding: DeviceConditionDurationTimeBinding

    /**
     * Filled by initView; saveTime dereferences these pickers with !!, so it only works after
     * initView has run.
     */
    private var npHour: NumberPicker? = null
    private var npMinute: NumberPicker? = null
    private var npSecond: NumberPicker? = null
    /**
     * Hidden by showMSNumberPicker when the maximum is under one hour.
     */
    private var rlHour: RelativeLayout? = null
    private var rlSecond: RelativeLayout? = null

    companion object {
        private const val EXTRA_MAX_SECOND = "extra_max_second"
        private const val EXTRA_TIME_WINDOW = "extra_time_window"
        private const val EXTRA_DATA_POINT_KEY = "extra_datapoint_key"

        const val RESULT_TIME_WINDOW = "result_time_window"
        const val RESULT_DATA_POINT_KEY = "result_data_point_key"

        /**
         * With a launcher, the result set by the toolbar actions reaches the caller through it;
         * with startActivity alone, the caller gets no result.
         */
        fun launchDeviceCalTypeActivity(
            context: Context,
            datapointKey: String,
            maxSecond: Long,
            timeWindow: Long,
            resultLauncher: ActivityResultLauncher<Intent>? = null
        ) {
            val intent = Intent(context, DeviceCalTypeActivity::class.java)
            intent.putExtra(EXTRA_MAX_SECOND, maxSecond)
            intent.putExtra(EXTRA_TIME_WINDOW, timeWindow)
            intent.putExtra(EXTRA_DATA_POINT_KEY, datapointKey)

            if (resultLauncher != null) {
                resultLauncher.launch(intent)
            } else {
                context.startActivity(intent)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DeviceConditionDurationTimeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()

        // Missing extras default to 0, and 0 is below 3600, so the minute-second layout is chosen.
        val maxSeconds: Long = intent.getLongExtra(EXTRA_MAX_SECOND, 0)
        val timeWindow: Long = intent.getLongExtra(EXTRA_TIME_WINDOW, 0)
        // Example: maxSeconds 3599 shows only minutes and seconds; 3600 or more adds the hour
        // picker.
        if (maxSeconds < 3600) {
            showMSNumberPicker(maxSeconds, timeWindow)
        } else {
            showHMSNumberPicker(maxSeconds, timeWindow)
        }
    }

    private fun initView() {
        npHour = binding.root.findViewById<View>(R.id.np_hour) as NumberPicker
        npMinute = binding.root.findViewById<View>(R.id.np_minute) as NumberPicker
        npSecond = binding.root.findViewById<View>(R.id.np_second) as NumberPicker
        rlHour = binding.root.findViewById<View>(R.id.rl_hour) as RelativeLayout
        rlSecond = binding.root.findViewById<View>(R.id.rl_second) as RelativeLayout
        // Default bounds of 59; the show methods narrow them once the maximum is known.
        npMinute?.maxValue = 59
        npSecond?.maxValue = 59

        binding.toolbar.apply {
            val string: String =
                resources.getString(com.calverex.smart.scene.business.R.string.thing_scene_dp_duration)
            title = string
            // Sets RESULT_CANCELED before calling onBackPressed, which also sends the router
            // failure callbacks below.
            binding.toolbar.addBackAction {
                setResult(RESULT_CANCELED)
                onBackPressed()
                finish()
            }

            // Returns the saveTime total and the data point key, using an empty string when no key
            // extra was passed.
            addRightAction(
                ToolbarBean(
                    ToolbarActionType.Text,
                    com.calverex.smart.scene.business.R.string.next,
                    TextType.Bold,
                    action = {
                        val intent = Intent()
                        intent.putExtra(RESULT_TIME_WINDOW, saveTime())
                        intent.putExtra(RESULT_DATA_POINT_KEY, getIntent().getStringExtra(
                            EXTRA_DATA_POINT_KEY
                        ) ?: "")
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                )
            )
        }
    }

    /**
     * Show the time picker of hour, minute and second.
     */
    private fun showHMSNumberPicker(maxSeconds: Long, timeWindow: Long) {
        // toInt truncates the Long values; indexes 0, 1 and 2 of the returned arrays are used as
        // hour, minute and second throughout.
        val maxTimes = TimeTransferUtils.sToHms(maxSeconds.toInt())
        val defaultTimes = TimeTransferUtils.sToHms(timeWindow.toInt())
        npHour?.maxValue = maxTimes[0]

        // The arrays match by content string only when the starting window equals the maximum in
        // every part. In that case, the minute and second caps wait until the minute picker's
        // first layout, and the listener then removes itself.
        if (TextUtils.equals(
                maxTimes.contentToString(),
                defaultTimes.contentToString()
            )
        ) {
            npMinute?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    npMinute?.maxValue = maxTimes[1]
                    npSecond?.maxValue = maxTimes[2]
                    npMinute?.removeOnLayoutChangeListener(this)
                }
            })
        } else {
            // Example: maximum 1:30:20 and default 1:10:00 give a minute cap of 30 (hours match)
            // and a second cap of 59 (minutes differ).
            npMinute?.maxValue = if (defaultTimes[0] == maxTimes[0]) maxTimes[1] else 59
            npSecond?.maxValue =
                if (defaultTimes[0] == maxTimes[0] && defaultTimes[1] == maxTimes[1]) maxTimes[2] else 59
        }
        // Values are assigned after the bounds so that each value falls within its picker's range.
        npHour?.value = defaultTimes[0]
        npMinute?.value = defaultTimes[1]
        npSecond?.value = defaultTimes[2]
        // When the hour reaches its maximum, minutes are capped, and seconds are capped only if
        // the minute picker already sits at its maximum. Any other hour restores both caps to 59.
        npHour?.setOnValueChangedListener { _, _, newVal ->
            if (newVal == maxTimes[0]) {
                npMinute?.maxValue = maxTimes[1]
                if (npMinute?.value == maxTimes[1]) {
                    npSecond?.maxValue = maxTimes[2]
                }
            } else {
                npMinute?.maxValue = 59
                npSecond?.maxValue = 59
            }
        }
        // Seconds are capped only when both hour and minute are at their maxima.
        npMinute?.setOnValueChangedListener { _, _, newVal ->
            if (npHour?.value == maxTimes[0] && newVal == maxTimes[1]) {
                npSecond?.maxValue = maxTimes[2]
            } else {
                npSecond?.maxValue = 59
            }
        }
    }

    /**
     * Show the time picker of minute and second.
     */
    private fun showMSNumberPicker(maxSeconds: Long, timeWindow: Long) {
        // Only the hour row is hidden. npHour keeps its current value, which saveTime still adds
        // in.
        rlHour?.visibility = View.GONE
        val maxTimes = TimeTransferUtils.sToHms(maxSeconds.toInt())
        val defaultTimes = TimeTransferUtils.sToHms(timeWindow.toInt())
        npMinute?.maxValue = maxTimes[1]
        // when the current value is the maximum, limit the seconds only after the next layout
        if (TextUtils.equals(maxTimes.contentToString(), defaultTimes.contentToString())) {
            npSecond?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    npSecond?.maxValue = maxTimes[2]
                    npSecond?.removeOnLayoutChangeListener(this)
                }
            })
        } else {
            // Example: maximum 630 seconds (10:30) with default 5:00 gives a second cap of 59,
            // because the minutes differ.
            npSecond?.maxValue = if (defaultTimes[1] == maxTimes[1]) maxTimes[2] else 59
        }
        // Pads to two digits, so 5 shows as "05"; Locale.US keeps the output to ASCII digits.
        npMinute?.setFormatter {
            String.format(Locale.US, "%02d", it)
        }

        npSecond?.setFormatter {
            String.format(Locale.US, "%02d", it)
        }

        npMinute?.value = defaultTimes[1]
        npSecond?.value = defaultTimes[2]
        // The second cap follows only the minute value, since no hour picker is shown here.
        npMinute?.setOnValueChangedListener { _, _, newVal ->
            if (newVal == maxTimes[1]) {
                npSecond?.maxValue = maxTimes[2]
            } else {
                npSecond?.maxValue = 59
            }
        }
    }

    /**
     * get the hour, minute and seconds time.
     */
    fun saveTime(): Long {
        // Combines the three picker values into seconds through hmsToS. It throws if any picker is
        // null, because of the !! operators.
        return TimeTransferUtils.hmsToS(
            intArrayOf(
                npHour!!.value,
                npMinute!!.value,
                npSecond!!.value
            )
        ).toLong()
    }


    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        // Sends the failure callback for both the create and edit condition keys to both router
        // services. Services that return null are skipped.
        MicroServiceUtil.getRnRouterService()
            ?.callbackFailure("key_create_condition_router")
        MicroServiceUtil.getSceneRnRouterService()
            ?.callbackFailure("key_create_condition_router")
        MicroServiceUtil.getRnRouterService()
            ?.callbackFailure("key_edit_condition_router")
        MicroServiceUtil.getSceneRnRouterService()
            ?.callbackFailure("key_edit_condition_router")
    }
}
