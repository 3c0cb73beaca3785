/*
 * Holds the weekday repeat string for the option screen and flips one day's flag on each row tap.
 * The day labels come from a fixed Sunday-to-Saturday array, so a row's position is also the index
 * of its character in mOption.
 */
package com.calverex.smart.device.restart.viewmodel

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.base.R
import com.calverex.smart.device.restart.adapter.TimerDayOptionListAdapter
import com.calverex.smart.device.restart.utils.toMutable

class TimerOptionViewModel : ViewModel(), TimerDayOptionListAdapter.OnItemClickListener {

    private val sWeekDay = intArrayOf(
        R.string.sunday,
        R.string.monday,
        R.string.tuesday,
        R.string.wednesday,
        R.string.thursday,
        R.string.friday,
        R.string.saturday
    )

    /**
     * Exposed as LiveData but written through toMutable(); the activity observes it and reads its
     * final value when returning.
     */
    var mOption: LiveData<String> = MutableLiveData()

    fun initData(option: String) {
        mOption.toMutable().value = option;
    }

    fun getListData(): List<Int> {
        return sWeekDay.toList();
    }

    override fun onItemClick(adapter: TimerDayOptionListAdapter, itemView: View, position: Int) {
        val ivChoose = itemView.tag as ImageView
        // With no string loaded, taps are ignored.
        if (mOption.value.isNullOrEmpty()) return;
        val mode = mOption.value!!.get(position);
        if (mode == '1') {
            ivChoose.setImageResource(com.calverex.smart.device.restart.R.drawable.alarm_un_selected);
        } else {
            ivChoose.setImageResource(com.calverex.smart.device.restart.R.drawable.alarm_selected);
        }
        // Toggle the clicked day's flag in the seven-character loop string
        val start = mOption.value!!.substring(0, position);
        // For position 2 and "0100000", start is "01", end is "0000" and the new value is
        // "0110000".
        var end = "";
        if (position < 7) {
            end = mOption.value!!.substring(position + 1, 7);
        }
        mOption.toMutable().value = start + (if (mode == '1') '0' else '1') + end;
    }
}
