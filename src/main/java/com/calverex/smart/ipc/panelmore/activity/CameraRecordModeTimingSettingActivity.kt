/*
 * Edits the weekly recording schedule in a calendar view, while the presenter loads and saves it.
 * The grid is filled only after the view is laid out, through post. The mode buttons set which
 * character the view paints and which button is shown bold. The toolbar menu saves only when the
 * view reports a change and closes the page once the presenter's save callback runs; when nothing
 * changed, it closes straight away.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseCameraActivity
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityRecordTimingSettingBinding
import com.calverex.smart.ipc.panelmore.contract.CameraRecordModeTimingSettingContract
import com.calverex.smart.ipc.panelmore.presenter.CameraRecordModeTimingSettingPresenter

/**
 * The camera's weekly recording schedule: a grid of hours by weekday, each hour recorded
 * continuously ('1'), on events ('2') or not at all; the mode buttons pick what a touch paints.
 * Save sends the grid to the camera and closes the page; cancel closes it unchanged.
 */
class CameraRecordModeTimingSettingActivity : BaseCameraActivity(), CameraRecordModeTimingSettingContract.View {

    private lateinit var binding: CameraActivityRecordTimingSettingBinding
    private lateinit var presenter: CameraRecordModeTimingSettingPresenter

    companion object {
        @JvmStatic
        fun getRecordModeTimingSettingActivityIntent(devId: String?, context: Context?): Intent {
            val intent = Intent(context, CameraRecordModeTimingSettingActivity::class.java)
            intent.putExtra("extra_camera_uuid", devId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CameraActivityRecordTimingSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()
        binding.toolbarTitle.setText(R.string.ipc_record_mode_timing_setting)
        // The lambda reads the lateinit presenter, which is assigned only further down. The lambda
        // runs on a menu tap, which comes after onCreate has set it.
        setMenu(R.menu.camera_alarm_menu_toolbar) {
            if (binding.viewCalendar.didChanged()) {
                // finish runs inside the save callback, so a save that never calls back leaves the
                // page open.
                presenter.save(binding.viewCalendar.getData()) { finish() }
            } else {
                finish()
            }
            // Returns true to mark the menu item as handled.
            true
        }
        presenter = CameraRecordModeTimingSettingPresenter(this, mDevId, this)
        binding.tvCancel.setOnClickListener { finish() }
        binding.tvRecordCont.setOnClickListener { chooseMode('1') }
        binding.tvRecordEvent.setOnClickListener { chooseMode('2') }
        binding.tvSelectAll.setOnClickListener { binding.viewCalendar.selectAll() }
        binding.tvSelectClear.setOnClickListener { binding.viewCalendar.clearSelect() }
        // Starting in continuous mode also makes its button bold before any data arrives.
        chooseMode('1')
        // the grid's cells exist once it has its size
        binding.viewCalendar.post { presenter.getData { binding.viewCalendar.setData(it) } }
    }

    private fun chooseMode(mode: Char) {
        binding.viewCalendar.currentMode = mode
        binding.tvRecordCont.setTypeface(null, if (mode == '1') Typeface.BOLD else Typeface.NORMAL)
        binding.tvRecordEvent.setTypeface(null, if (mode == '2') Typeface.BOLD else Typeface.NORMAL)
    }

    override fun getPageName(): String = "CameraRecordModeTimingSettingActivity"

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
}
