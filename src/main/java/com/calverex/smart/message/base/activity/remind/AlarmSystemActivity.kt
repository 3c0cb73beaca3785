/*
 * Shows the alarm and system notification reminder settings for a single push type as a menu list.
 * The list is built from RepeatRemindViewModel's local data and the current minute. It is rebuilt
 * whenever the switch state or the non-repeat minute comes back. Toggling the open-remind switch
 * and receiving a time from RemindTimeViewModel both write back through RepeatRemindViewModel.
 * Back navigation returns to NodisturbSwitchActivity instead of simply finishing.
 */
package com.calverex.smart.message.base.activity.remind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.message.R
import com.calverex.smart.message.base.activity.nodisturb.NodisturbSwitchActivity
import com.calverex.smart.message.base.activity.remind.dialog.RemindTimeDialogFragment
import com.calverex.smart.message.base.activity.remind.viewmodel.RemindTimeViewModel
import com.calverex.smart.message.base.activity.remind.viewmodel.RepeatRemindViewModel
import com.calverex.smart.message.weiget.recycler.MenuItem3Decoration
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.sdk.bean.push.PushType
import com.calverex.stencil.adapter.MenuList3Adapter
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils
import com.calverex.stencil.utils.RecyclerViewUtils

/**
 * Alarm system and notification
 */
class AlarmSystemActivity : BaseActivity() {

    /**
     * Last minute value received from noRepeatRemindLiveData; it stays 0 until that value arrives,
     * so the first list is built with 0.
     */
    private var minute: Int = 0

    private val viewModel: RepeatRemindViewModel by lazy {
        ViewModelProvider(this, RepeatRemindViewModel.factory)[RepeatRemindViewModel::class.java]
    }

    /**
     * Obtained with ViewModelProvider(this), so it is scoped to this activity and anything
     * fetching it from the same activity shares its timeLiveData.
     */
    private val remindTimeViewModel: RemindTimeViewModel by lazy {
        ViewModelProvider(this)[RemindTimeViewModel::class.java]
    }

    private val mMenuList3Adapter: MenuList3Adapter by lazy {
        MenuList3Adapter(this)
    }

    /**
     * Every RepeatRemindViewModel call on this screen passes this same push type.
     */
    private val pushType = PushType.PUSH_ALARM_SYSTEM

    override fun getPageName(): String {
        return AlarmSystemActivity::class.java.name
    }


    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            val param = Intent(activity, AlarmSystemActivity::class.java)
            activity.startActivity(param)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_system)
        initMyToolbar()
        initView()
        initObserver()
    }

    private fun initMyToolbar() {
        initToolbar()
        title = getString(R.string.thing_system_notice)
        setDisplayHomeAsUpEnabled()
    }

    private fun initView() {
        val top = findViewById<View>(R.id.toolbar_top_view)
        val v = findViewById<View>(R.id.activity_alarm_system)
        // Pads the toolbar by the status bar height and the root view by the bottom bar height,
        // then returns CONSUMED so the insets are not dispatched further down.
        ViewCompat.setOnApplyWindowInsetsListener(top) { _, insets ->
            val inset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            top.updatePadding(top = inset.top)
            v.updatePadding(bottom = inset.bottom)
            WindowInsetsCompat.CONSUMED
        }
        val list = viewModel.getRemindListByLocal(minute,pushType)
        val linearLayoutManager = LinearLayoutManager(this)
        val rvList = findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = linearLayoutManager
        RecyclerViewUtils.initRecycler(rvList)
        rvList.addItemDecoration(MenuItem3Decoration(rvList, linearLayoutManager, mMenuList3Adapter))
        rvList.adapter = mMenuList3Adapter
        // Only the item tagged TAG_REPEAT_REMIND opens the time dialog, seeded with the current
        // minute.
        mMenuList3Adapter.setOnItem2ClickListener {
            if (it.tag == "TAG_REPEAT_REMIND") {
                RemindTimeDialogFragment.newInstance(minute).show(supportFragmentManager, RemindTimeDialogFragment::class.java.name)
            }
        }
        // Only the switch on the TAG_OPEN_REMIND item is forwarded; other switches are ignored.
        mMenuList3Adapter.setOnSwitchCheckedListener{ bean, isSwitchButtonChecked ->
            if (bean.tag == "TAG_OPEN_REMIND") {
                viewModel.updateRemindSwitch(pushType, isSwitchButtonChecked)
            }
        }
        mMenuList3Adapter.setData(list)
    }

    /**
     * The requests start before the observers attach; LiveData hands its latest value to an
     * observer once it becomes active, so early results are still shown.
     */
    private fun initObserver() {
        viewModel.getRemindSwitchByServer(pushType)
        viewModel.getNonRepeatRemindMinute(pushType)
        viewModel.errorTipLiveData.observe(this) { (code, error) ->
            NetworkErrorHandler.showErrorTip(this@AlarmSystemActivity, code, error)
        }
        // Rebuilds the list from local data with the current minute after a switch update.
        viewModel.remindUpdateLiveData.observe(this) {
            mMenuList3Adapter.setData(viewModel.getRemindListByLocal(minute,pushType))
        }
        viewModel.noRepeatRemindLiveData.observe(this) {
            // The minute must be stored before the list is rebuilt, since getRemindListByLocal
            // reads it.
            minute = it
            mMenuList3Adapter.setData(viewModel.getRemindListByLocal(minute,pushType))
        }
        // A picked time is not put in minute directly; it only shows after noRepeatRemindLiveData
        // reports it back.
        remindTimeViewModel.timeLiveData.observe(this) { it ->
            viewModel.setNonRepeatRemindMinute(pushType, it)
        }
    }

    @Suppress("DeprecatedCallableAddReplaceWith")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        backPressPage()
    }

    /**
     * Back to NodisturbSwitchActivity
     */
    private fun backPressPage() {
        val intent = Intent(this, NodisturbSwitchActivity::class.java)
        // Activities above an existing NodisturbSwitchActivity in the task, including this one,
        // are cleared instead of stacking a new copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        ActivityUtils.startActivity(this, intent, 1, true)
    }

    /**
     * Returns false because initView applies the system bar padding itself.
     */
    override fun isSystemBarsPadding(): Boolean = false

}
