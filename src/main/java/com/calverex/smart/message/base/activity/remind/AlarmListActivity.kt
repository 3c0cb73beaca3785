/*
 * Loads the WarnDeviceConfig entries for one device and server type through AlarmRemindViewModel,
 * lists them with a selection state, and saves the chosen set when the toolbar save action is
 * tapped. A caller starts it through launchForResult, and the device id and server type read from
 * the intent drive both the load and the save. The list field holds whatever the ViewModel last
 * delivered; the select-all button changes those same objects in place, and save sends that list
 * back. A successful save returns a value under SELECT_NUM with RESULT_OK; an empty list closes
 * the screen without saving.
 */
package com.calverex.smart.message.base.activity.remind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.message.R
import com.calverex.smart.message.base.activity.remind.adapter.AlarmListAdapter
import com.calverex.smart.message.base.activity.remind.usecase.ServerType
import com.calverex.smart.message.base.activity.remind.viewmodel.AlarmRemindViewModel
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.personal.message.core.bean.WarnDeviceConfig
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.widget.common.toast.ThingCommonToastManager
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import com.calverex.stencil.base.activity.BaseActivity

/**
 * @description 设备报警列表
 */
class AlarmListActivity : BaseActivity() {

    /**
     * Lazy, so the ViewModel is first made in initObserver, after setContentView and initBundle
     * have run.
     */
    private val alarmViewModel: AlarmRemindViewModel by lazy {
        ViewModelProvider(this, AlarmRemindViewModel.factory)
            .get(AlarmRemindViewModel::class.java)
    }

    private val mAdapter = AlarmListAdapter()
    private var list = ArrayList<WarnDeviceConfig>()
    /**
     * Stays empty when the intent has no device id extra.
     */
    private var deviceId: String = ""
    private var serverType: ServerType = ServerType.NONE

    private var isAllSelect = false

    companion object {
        private const val DEVICE = "device_id"
        private const val SERVER_TYPE = "server_type"
        const val SELECT_NUM = "select"
        @JvmStatic
        fun launchForResult(
            activity: Activity,
            deviceId: String,
            serverType: ServerType,
            requestCode: Int
        ) {
            val intent = Intent(activity, AlarmListActivity::class.java)
            intent.putExtra(DEVICE, deviceId)
            // The server type is sent as its value string, and initBundle turns it back into a
            // ServerType with ServerType.getValue.
            intent.putExtra(SERVER_TYPE, serverType.value)
            @Suppress("DEPRECATION")
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getPageName(): String {
        return AlarmListActivity::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_alarm_list)
        initBundle()
        initMyToolbar()
        initView()
        initObserver()
    }

    private fun initBundle() {
        val arguments = intent.getStringExtra(DEVICE)
        arguments?.let {
            deviceId  = it
        }

        serverType = ServerType.getValue(intent.getStringExtra(SERVER_TYPE))

    }

    private fun initMyToolbar() {
        initToolbar()
        title = getString(R.string.thing_select_deivce_warn)
        setDisplayHomeAsUpEnabled(ToolbarIcon.CLOSE.resId, null)
        setDisplayRightRedSave {
            saveDeviceConfigList()
        }
    }

    private fun initView() {
        val linearLayoutManager = LinearLayoutManager(this)
        // The top system-bar inset pads the toolbar area and the bottom inset pads the root
        // layout; returning CONSUMED stops child views from getting the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.toolbar_top_view)) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            findViewById<View>(R.id.toolbar_top_view).updatePadding(top = insets.top)
            findViewById<View>(R.id.personal_activity_alarm_list).updatePadding(bottom = insets.bottom)
            WindowInsetsCompat.CONSUMED
        }

        findViewById<RecyclerView>(R.id.rvList).layoutManager = linearLayoutManager
        // With no item animator, setData refreshes rows without change animations.
        findViewById<RecyclerView>(R.id.rvList).itemAnimator = null
        findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
        findViewById<TextView>(R.id.tvSelect).setOnClickListener {
            // The label follows the flag, not the items themselves: the first tap sets isAllSelect
            // to true, shows the deselect text and marks every item selected, and the next tap
            // clears them all.
            isAllSelect = !isAllSelect
            if (isAllSelect) {
                findViewById<TextView>(R.id.tvSelect).text = getString(R.string.thing_deselect)
            } else {
                findViewById<TextView>(R.id.tvSelect).text = getString(R.string.thing_select)
            }
            list.forEach {
                it.isSelected = isAllSelect
            }
            mAdapter.setData(list)
        }
    }


    private fun initObserver() {
        // The load is requested before the observers are attached; LiveData hands its current
        // value to an observer once it becomes active, so the result still reaches the list.
        alarmViewModel.getDeviceConfigList(deviceId, serverType)
        alarmViewModel.errorTipLiveData.observe(this) {
            NetworkErrorHandler.showErrorTip(this,it.first, it.second)
        }

        alarmViewModel.deviceConfigList.observe(this) {
            // Keeps the delivered list itself, so later select-all changes and the save both act
            // on these same objects.
            list = it
            mAdapter.setData(it)
        }

        alarmViewModel.saveDeviceConfigError.observe(this) {
            ThingCommonToastManager.newBuilder(this)
                .style(ThingCommonToastStyleEnum.ERROR)
                .content(it)
                .show()
        }

        alarmViewModel.saveDeviceConfigSuccess.observe(this) {
            ThingCommonToastManager.newBuilder(this)
                .style(ThingCommonToastStyleEnum.SUCCESS)
                .content(getString(R.string.save_success))
                .show()

            // The success value goes into this activity's own launch intent, which is then sent
            // back to the caller as the result.
            intent.putExtra(SELECT_NUM, it)
            setResult(RESULT_OK, intent)
            finishActivity()

        }
    }


    private fun saveDeviceConfigList() {
        // With nothing to save, the screen closes without calling setResult, so the caller gets
        // the default cancelled result.
        if (list.isEmpty()) {
            finishActivity()
            return
        }
        alarmViewModel.updateDeviceConfigList(deviceId, serverType, list)
    }
}
