/*
 * Single-recording-time screen backed by CameraSingleRecordingTimePresenter, created in onCreate.
 * Lifecycle calls and checkbox changes are forwarded to the presenter, while clicks and switch
 * toggles are ignored.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.ipc.camera.ui.R
import kotlin.jvm.JvmStatic

class CameraSingleRecordingTimeActivity : BaseListActivity() {

    private var mPresenter: CameraSingleRecordingTimePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created after super.onCreate, so mDevId is read once base setup has run.
        mPresenter = CameraSingleRecordingTimePresenter(this, this, mDevId)
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    override fun onClick(id: String?) {

    }

    override fun onSwitched(id: String?, isOpen: Boolean) {

    }

    override fun onChecked(id: String?, isChecked: Boolean) {
        mPresenter?.onChecked(id, isChecked)
    }

    override fun getActivityTitle(): String {
        return getString(R.string.ipc_single_recording_time)
    }
    companion object {
        @JvmStatic
        fun getCameraSingleRecordingTimeActivityIntent(devId: String?, activity: Context?): Intent {
            val intent = Intent(activity, CameraSingleRecordingTimeActivity::class.java)
            // Same device-id extra key as CameraRecordingTimeActivity's intent builder.
            intent.putExtra("extra_camera_uuid", devId)
            return intent
        }
    }
}
