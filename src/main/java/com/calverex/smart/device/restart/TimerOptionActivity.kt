/*
 * Lets the user pick which weekdays a timer repeats on and hands the choice back to the caller as
 * a result. The repeat string arrives in the "device_timer_loop" extra and is loaded into
 * TimerOptionViewModel, and the list adapter is redrawn whenever the view model's mOption changes.
 * The view model is also the adapter's click listener, so taps go into it, change mOption and come
 * back through the observer. Back navigation returns the current mOption under the same extra key
 * with RESULT_OK.
 */
package com.calverex.smart.device.restart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.device.restart.adapter.TimerDayOptionListAdapter
import com.calverex.smart.device.restart.viewmodel.TimerOptionViewModel
import com.calverex.stencil.base.activity.BaseActivity

class TimerOptionActivity : BaseActivity() {

    private val mViewModel: TimerOptionViewModel by viewModels();
    private var mAdapter: TimerDayOptionListAdapter? = null
    private var mItemOption: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer_remark)
        hideTitleBarLine()
        initToolbar()
        initExtra()
        initTitle()
        initMenu()
        initRV()
        initViewModel()
    }

    private fun initExtra() {
        // With no extra, each of the seven day flags starts as '0'.
        mItemOption = intent.getStringExtra("device_timer_loop") ?: "0000000";
    }

    private fun initTitle() {
        this.setTitle(com.calverex.smart.base.R.string.repeat);
    }

    private fun initRV() {
        mAdapter = TimerDayOptionListAdapter(this, R.layout.panel_list_choose_clock_day, mViewModel.getListData())
        mAdapter?.mOnItemClickListener = mViewModel
        findViewById<RecyclerView>(R.id.rv_choose_clock_day).adapter = mAdapter;
    }

    private fun initMenu() {
        this.setDisplayHomeAsUpEnabled { this.onBackPressed() };
    }

    private fun initViewModel() {
        mViewModel.mOption.observe(this) {
            mAdapter?.mOption = it;
            mAdapter?.notifyDataSetChanged()
        }
        mItemOption?.let {
            mViewModel.initData(it);
        }
    }

    /**
     * Back always returns RESULT_OK, so the caller receives the current selection without any
     * separate confirm step.
     */
    override fun onBackPressed() {
        this.goBack();
    }

    private fun goBack() {
        val intent = Intent();
        intent.putExtra("device_timer_loop", mViewModel.mOption.value)
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    override fun getPageName(): String {
        return "TimerRemarkActivity";
    }
}
