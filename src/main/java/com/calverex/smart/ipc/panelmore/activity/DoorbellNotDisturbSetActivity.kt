/*
 * Hosts the doorbell do-not-disturb settings list and hands its lifecycle and switch events to a
 * DoorbellNotDisturbSetPresenter. The presenter is created in onCreate and gets this activity as
 * both context and list view, plus mDevId. Click and check events are ignored; only switch toggles
 * are forwarded.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.ipc.camera.ui.R

class DoorbellNotDisturbSetActivity : BaseListActivity(){

    private var mPresenter:DoorbellNotDisturbSetPresenter? = null

    companion object {
        @JvmStatic
        fun getDoorbellNotDisturbSetActivityIntent(devId: String?, activity: Context?): Intent {
            val intent = Intent(activity, DoorbellNotDisturbSetActivity::class.java)
            intent.putExtra("extra_camera_uuid", devId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = DoorbellNotDisturbSetPresenter(this, this, mDevId)
    }

    override fun onResume() {
        super.onResume()
        // The safe call is needed because the presenter exists only after onCreate has run.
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

    override fun getActivityTitle(): String {
        return getString(R.string.ipc_doorbell_do_not_disturb_title)
    }

    override fun onClick(id: String?) {

    }

    override fun onSwitched(id: String?, isOpen: Boolean) {
        mPresenter?.onSwitched(id, isOpen)
    }

    override fun onChecked(id: String?, isChecked: Boolean) {

    }
}
