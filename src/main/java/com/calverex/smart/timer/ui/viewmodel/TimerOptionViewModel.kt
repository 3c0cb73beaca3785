package com.calverex.smart.timer.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.timer.ui.adapter.TimerDayOptionListAdapter
import com.calverex.smart.timer.ui.util.toMutable
import java.text.DateFormatSymbols

/** The repeat days of a timer: seven flags, Sunday first ("0000000" is once); a tap flips a day. */
class TimerOptionViewModel : ViewModel(), TimerDayOptionListAdapter.OnItemClickListener {

    /** the week's day names, Sunday first */
    val listData: List<String> = DateFormatSymbols.getInstance().weekdays.filter { it.isNotEmpty() }

    val mOption: LiveData<String> = MutableLiveData("0000000")

    fun initData(option: String) {
        if (option.matches(Regex("[01]{7}"))) mOption.toMutable().value = option
    }

    override fun onItemClick(position: Int) {
        val days = (mOption.value ?: "0000000").toCharArray()
        if (position !in days.indices) return
        days[position] = if (days[position] == '1') '0' else '1'
        mOption.toMutable().value = String(days)
    }
}
