/*
 * Lets the user pick a repeat option and hands the choice back to the screen that opened it. The
 * current option comes in as an intent extra and goes to TimerOptionViewModel. The adapter sends
 * item clicks to the view model, and the mOption observer redraws the list. Leaving by the toolbar
 * or the back key always returns RESULT_OK, with mOption's value under the same key it arrived on.
 */
package com.calverex.smart.timer.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.timer.ui.R
import com.calverex.smart.timer.ui.adapter.TimerDayOptionListAdapter
import com.calverex.smart.timer.ui.viewmodel.TimerOptionViewModel
import com.calverex.stencil.base.activity.BaseActivity

class TimerOptionActivity : BaseActivity() {

    companion object {
        const val EXTRA_ITEM_VALUE = "extra_choose_day_mode"
        const val EXTRA_MODE = "mode"
    }

    private var mAdapter: TimerDayOptionListAdapter? = null

    private var mTitleColor = 0

    /**
     * Created lazily on first access, which happens in initRV, before initViewModel runs.
     */
    private val mViewModel by viewModels<TimerOptionViewModel>()

    private var mItemOption: String? = null

    private var mode: String? = null

    override fun getPageName() = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.timer_activity_option)
        hideTitleBarLine()
        initToolbar()
        initExtra()
        initTitle()
        initMenu()
        initRV()
        initViewModel()
    }

    private fun initExtra(){
        mode = intent.getStringExtra(EXTRA_MODE)
        mItemOption = intent.getStringExtra(EXTRA_ITEM_VALUE)
        mTitleColor = intent.getIntExtra(TimerActivity.EXTRA_TITLE_BACKGROUND_COLOR, 0)
    }


    private fun initTitle(){
        setTitle(R.string.repeat)
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor)
        }
    }

    private fun initRV(){
        mAdapter = TimerDayOptionListAdapter(
            this,
            R.layout.panel_list_choose_clock_day,
            mViewModel.listData
        ).also {
            it.setMOnItemClickListener(mViewModel)
        }
        findViewById<RecyclerView>(R.id.rv_choose_clock_day).adapter = mAdapter
    }

    private fun initMenu() {
        setDisplayHomeAsUpEnabled { onBackPressed() }
    }

    private fun initViewModel() {
        // Each change of mOption is pushed to the adapter and redraws every row, so the selected
        // state follows the view model.
        mViewModel.mOption.observe(this, {
            mAdapter?.setMOption(it)
            mAdapter?.notifyDataSetChanged()
        })
        // Without an incoming option, initData is not called.
        mItemOption?.let { mViewModel.initData(it) }
    }

    override fun onBackPressed() {
        goBack()
    }

    /**
     * The returned extra can be null if mOption never received a value.
     */
    private fun goBack() {
        setResult(Activity.RESULT_OK, Intent().also {
            it.putExtra(EXTRA_ITEM_VALUE, mViewModel.mOption.value)
        })
        finish()
    }

}
