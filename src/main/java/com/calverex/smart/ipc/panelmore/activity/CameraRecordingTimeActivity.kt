/*
 * Recording-duration screen that hands list events and lifecycle calls to a
 * CameraRecordingTimePresenter. The presenter is created in onCreate, and each later callback
 * forwards to it only if it exists. getActivityIntent builds the launch intent with the device id.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.camera.uiview.adapter.OnItemOperateListener
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.presenter.CameraRecordingTimePresenter

class CameraRecordingTimeActivity : BaseListActivity(), OnItemOperateListener {

    private var mPresenter: CameraRecordingTimePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and reads mDevId at that point.
        initPresenter()
    }

    override fun onResume() {
        super.onResume()
        if (mPresenter != null) {
            mPresenter!!.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mPresenter != null) {
            mPresenter!!.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
        }
    }

    private fun initPresenter() {
        mPresenter = CameraRecordingTimePresenter(this, this, mDevId)
    }

    override fun getActivityTitle(): String? {
        return getString(R.string.ipc_recording_duration)
    }

    override fun onClick(id: String?) {
        if (mPresenter != null) {
            mPresenter!!.onClick(id)
        }
    }

    override fun onChecked(id: String?, isChecked: Boolean) {
        if (mPresenter != null) {
            mPresenter!!.onChecked(id, isChecked)
        }
    }

    /**
     * Progress changes are ignored; the presenter gets no such calls.
     */
    override fun onProgressChanged(id: String?, progress: Int) {}
    override fun onSwitched(id: String?, isOpen: Boolean) {
        if (mPresenter != null) {
            mPresenter!!.onSwitch(id, isOpen)
        }
    }

    companion object {
        fun getActivityIntent(devId: String?, activity: Context?): Intent {
            val mIntent = Intent(activity, CameraRecordingTimeActivity::class.java)
            // Uses the same "extra_camera_uuid" key that the record-setting presenter puts into
            // its enum-picker bundle.
            mIntent.putExtra("extra_camera_uuid", devId)
            return mIntent
        }
    }
}
