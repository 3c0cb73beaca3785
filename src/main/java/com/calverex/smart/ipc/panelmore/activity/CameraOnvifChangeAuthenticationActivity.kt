/*
 * Builds a CameraOnvifAuthenticationPresenter with this page as both context and view. Only check
 * events reach the presenter; clicks and switches are ignored.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.presenter.CameraOnvifAuthenticationPresenter

/**
 * The ONVIF sign-in method page: one check row per method the camera offers; a choice is sent to
 * the camera and the page closes.
 */
class CameraOnvifChangeAuthenticationActivity : BaseListActivity() {

    /**
     * Nullable, so onChecked and onDestroy skip the presenter if onCreate has not set it.
     */
    private var mPresenter: CameraOnvifAuthenticationPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = CameraOnvifAuthenticationPresenter(this, this, mDevId)
    }

    override fun onDestroy() {
        mPresenter?.onDestroy()
        super.onDestroy()
    }

    override fun onClick(id: String?) {
    }

    override fun onSwitched(id: String?, isOpen: Boolean) {
    }

    override fun onChecked(id: String?, isChecked: Boolean) {
        mPresenter?.onChecked(id, isChecked)
    }

    override fun getActivityTitle(): String = getString(R.string.ipc_settings_onvif_authentication)

    companion object {
        // A plain companion member without @JvmStatic, so Java callers reach it as
        // CameraOnvifChangeAuthenticationActivity.Companion.gotoOnvifAuthenticationActivity. The
        // id goes under extra_camera_uuid.
        fun gotoOnvifAuthenticationActivity(devId: String?, context: Context?): Intent {
            val intent = Intent(context, CameraOnvifChangeAuthenticationActivity::class.java)
            intent.putExtra("extra_camera_uuid", devId)
            return intent
        }
    }
}
