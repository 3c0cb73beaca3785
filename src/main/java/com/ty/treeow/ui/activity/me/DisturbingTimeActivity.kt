/*
 * Lets the user create or edit a do-not-disturb window of start time, end time, repeat days and
 * devices. initView seeds the fields from optional intent extras and then calls initTimeWhee,
 * which places four wheels on those values and writes each new pick back into hour/min (start) and
 * hour1/min1 (end). Two launchers open the repeat and device screens and replace week or devID
 * with what they return. Save calls modifyDND when a real id was passed in and addDND otherwise,
 * and the screen closes when either result LiveData emits.
 */
package com.ty.treeow.ui.activity.me

import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.ActivityAppendNoDisturbingTimeBinding
import com.ty.treeow.model.DNDDevModel
import com.ty.treeow.utlis.WeekUtils
import com.ty.treeow.viewmodel.DisturbingTimeViewModel

class DisturbingTimeActivity :
    BaseActivity<DisturbingTimeViewModel, ActivityAppendNoDisturbingTimeBinding>(
        ActivityAppendNoDisturbingTimeBinding::inflate
    ) {
    /**
     * Stays null for a new rule and is set only from the ADD_DND_ID extra; null and -1 both lead
     * doSave to add rather than modify.
     */
    var dndID: Long? = null
    /**
     * Seven-character day string passed unchanged to and from RepeatActivity and rendered by
     * WeekUtils.parseWeek; "1111111" is the default when no extra is given.
     */
    var week: String? = "1111111"
    /**
     * Only picks the device label in initView; doSave never sends it.
     */
    var allDEV: Boolean = true
    /**
     * startTime and endTime are filled only from ADD_DND_TIME; doSave builds its times from
     * hour/min/hour1/min1 instead.
     */
    var startTime: String = ""
    var endTime: String = ""
    /**
     * JSON array text of device ids; "[]" is labelled as all devices when it comes back from the
     * device screen.
     */
    var devID: String? = "[]"
    /**
     * Zero-padded two-digit strings, because initTimeWhee finds wheel positions by exact text
     * match; the default start is 23:00.
     */
    var hour = "23"
    var min = "00"

    /**
     * End time as two-digit hour and minute, 07:00 by default.
     */
    var hour1 = "07"
    var min1 = "00"

    override fun initViewModel(): DisturbingTimeViewModel {
        return ViewModelProvider(this).get(DisturbingTimeViewModel::class.java)
    }

    override fun initListener() {
        // Both results only close the screen; their values are not inspected.
        mViewModel.modifyResult.observe(this, Observer {
            finish()
        })
        mViewModel.addResult.observe(this, Observer {
            finish()
        })

        rootBinding.systemSettingBack.setOnClickListener {
            finish()
        }
        rootBinding.rlMessageDndDevice.setOnClickListener {
            val intent = Intent(this, DisturbDeviceActivity::class.java)
            // Sends the current device list so the device screen starts from it.
            intent.putExtra("ADD_DND_DEVID", devID)
            requestDataDevLauncher.launch(intent)
        }
        rootBinding.rlMessageDndRepeat.setOnClickListener {
            val intent = Intent(this, RepeatActivity::class.java)
            intent.putExtra("ADD_DND_WEEK", week)
            requestDataWeekLauncher.launch(intent)
        }
        rootBinding.tvSave.setOnClickListener {
            doSave()
        }
    }

    private fun doSave() {
        var deleteline = DNDDevModel()
        // Turns devID into a list, e.g. "[\"a\",\"b\"]" gives two ids, which are then wrapped in
        // DNDDevModel and sent as JSON.
        var list = JSON.parseArray(devID, String::class.java)
        deleteline.devIds = list

        // With ADD_DND_ID 12 and default times this calls modifyDND(12, "23:00", "07:00", …); with
        // no id passed it calls addDND with the same three values.
        if (dndID != null && dndID != -1L) {
            mViewModel.modifyDND(
                dndID!!,
                "$hour:$min",
                "$hour1:$min1",
                JSON.toJSONString(deleteline),
                week!!
            )
        }else{
            mViewModel.addDND(
                "$hour:$min",
                "$hour1:$min1",
                JSON.toJSONString(deleteline),
                week!!
            )
        }
    }

    override fun initView() {
        if (intent.hasExtra("ADD_DND_WEEK")) {
            week = intent.getStringExtra("ADD_DND_WEEK")
            rootBinding.tvMessageDndEveryday.text =
                WeekUtils.parseWeek(week)
        }
        if (intent.hasExtra("ADD_DND_ALLDEV")) {
            allDEV = intent.getBooleanExtra("ADD_DND_ALLDEV", true)
            rootBinding.tvThingMessageAllDevice.text = if (allDEV) {
                getString(R.string.all_dev)
            } else {
                getString(R.string.thing_message_sub_device)
            }
        }
        if (intent.hasExtra("ADD_DND_DEVID")) {
            // A null extra becomes "" here, not "[]".
            devID = intent.getStringExtra("ADD_DND_DEVID") ?: ""

        }
        // Expects "HH:mm-HH:mm", e.g. "22:30-06:15" gives hour "22", min "30", hour1 "06", min1
        // "15"; text without "-" or ":" makes the index lookups throw.
        if (intent.hasExtra("ADD_DND_TIME")) {
            var time = intent.getStringExtra("ADD_DND_TIME")
            startTime = time?.split("-")?.get(0) ?: ""
            endTime = time?.split("-")?.get(1) ?: ""
            hour = startTime.split(":")[0]
            min = startTime.split(":")[1]

            hour1 = endTime.split(":")[0]
            min1 = endTime.split(":")[1]

            rootBinding.idInitiateTime.text = startTime
            rootBinding.idFinishTime.text = endTime
        }
        if (intent.hasExtra("ADD_DND_ID")) {
            dndID = intent.getLongExtra("ADD_DND_ID", -1)
        }
        // Must come after the time extras are parsed, because the wheels are positioned from
        // hour/min/hour1/min1.
        initTimeWhee()
    }

    fun initTimeWhee() {
        val mhourOptionsItems = ArrayList<String>()  //小时选择器选项
        val minOptionsItems = ArrayList<String>() //分钟选择器选项
        // Items run "00" to "23" and, for minutes, "00" to "59", so an item's index equals its
        // numeric value.
        for (hour in 0..23) {
            val h: String = String.format("%02d", hour)
            mhourOptionsItems.add(h)
        }
        for (hour in 0..59) {
            val h: String = String.format("%02d", hour)
            minOptionsItems.add(h)
        }
        rootBinding.apply {
            hour.adapter = ArrayWheelAdapter(mhourOptionsItems as List<Any>?)
            min.adapter = ArrayWheelAdapter(minOptionsItems as List<Any>?)
            hour1.adapter = ArrayWheelAdapter(mhourOptionsItems as List<Any>?)
            min1.adapter = ArrayWheelAdapter(minOptionsItems as List<Any>?)
            // indexOf needs an exact match, so "7" would not find "07".
            hour.currentItem = mhourOptionsItems.indexOf(this@DisturbingTimeActivity.hour)
            min.currentItem = minOptionsItems.indexOf(this@DisturbingTimeActivity.min)
            hour1.currentItem = mhourOptionsItems.indexOf(this@DisturbingTimeActivity.hour1)
            min1.currentItem = minOptionsItems.indexOf(this@DisturbingTimeActivity.min1)
            // Each listener updates one field and rebuilds the whole label from both fields of its
            // pair.
            rootBinding.hour.setOnItemSelectedListener {
                this@DisturbingTimeActivity.hour = mhourOptionsItems.get(it)
                idInitiateTime.setText(this@DisturbingTimeActivity.hour +":"+ this@DisturbingTimeActivity.min)
            }
            rootBinding.min.setOnItemSelectedListener {
                this@DisturbingTimeActivity.min = minOptionsItems.get(it)
                idInitiateTime.setText(this@DisturbingTimeActivity.hour +":"+ this@DisturbingTimeActivity.min)
            }
            rootBinding.hour1.setOnItemSelectedListener {
                this@DisturbingTimeActivity.hour1 = mhourOptionsItems.get(it)
                idFinishTime.setText(this@DisturbingTimeActivity.hour1 +":"+ this@DisturbingTimeActivity.min1)
            }
            rootBinding.min1.setOnItemSelectedListener {
                this@DisturbingTimeActivity.min1 = minOptionsItems.get(it)
                idFinishTime.setText(this@DisturbingTimeActivity.hour1 +":"+ this@DisturbingTimeActivity.min1)
            }
        }
    }

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity starts, as the Activity Result API requires.
     */
    private val requestDataWeekLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            try {
                // week changes only on RESULT_OK with the extra present; otherwise the previous
                // value and label stay.
                if (result.data != null && result.data!!.hasExtra("ADD_DND_WEEK")) {
                    week = result.data!!.getStringExtra("ADD_DND_WEEK")
                    rootBinding.tvMessageDndEveryday.text =
                        WeekUtils.parseWeek(week)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private val requestDataDevLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            try {
                if (result.data != null && result.data!!.hasExtra("ADD_DND_DEVID")) {
                    devID = result.data!!.getStringExtra("ADD_DND_DEVID")
                    // Only the exact text "[]" shows the all-devices label; any other value,
                    // including "", shows the sub-device label.
                    rootBinding.tvThingMessageAllDevice.text = if (devID == "[]") {
                        getString(R.string.all_dev)
                    } else {
                        getString(R.string.thing_message_sub_device)
                    }
                    Log.e("wx", devID!!)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
