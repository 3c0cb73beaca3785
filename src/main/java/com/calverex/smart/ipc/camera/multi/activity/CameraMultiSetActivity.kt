/*
 * Settings screen for the multi-camera view that holds a single wake-up switch. The switch is
 * backed by a boolean in the "ipc_multi_wakeup" preferences file: it is loaded on creation and
 * written on every toggle.
 */
package com.calverex.smart.ipc.camera.multi.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import com.calverex.smart.video.utils.StatusBarCompat
import com.calverex.smart.camera.utils.SharedPreferencesUtil
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.stencil.base.activity.BaseActivity

class CameraMultiSetActivity : BaseActivity() {
    private var mDevId: String? = null
    private var sharedPreferencesUtil: SharedPreferencesUtil? = null
    private var wakeSwitchBtn: SwitchButton? = null
    private var wakeTitleTxt: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(R.style.newCameraTheme)
        setContentView(R.layout.camera_activity_mutil_set)

        initToolbar()
        initView()

    }

    private fun initView() {
        wakeTitleTxt =  findViewById(R.id.menu_list_title)
        wakeTitleTxt?.setText(R.string.ipc_multi_view_settings_wake_up)
        wakeSwitchBtn =  findViewById(R.id.sb_switch)
        sharedPreferencesUtil = SharedPreferencesUtil(this,"ipc_multi_wakeup")
        // Each change by the user is saved at once under "camera_multi_wakeup_set".
        wakeSwitchBtn?.setOnCheckedChangeListener { _, isChecked ->
            sharedPreferencesUtil?.putBooleanValue("camera_multi_wakeup_set",isChecked)
        }

        // An unset value defaults to on.
        val wakeup = sharedPreferencesUtil!!.getBooleanValue("camera_multi_wakeup_set",true)
        // Applied without an event, so showing the stored value does not trigger the save listener
        // above.
        wakeSwitchBtn?.setCheckedNoEvent(wakeup)

    }
    override fun initToolbar() {
        if (mToolBar == null) {
            mToolBar = findViewById(R.id.toolbar_top_view)
        }
        setTitle(R.string.activity_title_setting)
        // The status bar is tinted to the dark toolbar colour.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"))
        setDisplayHomeAsUpEnabled(R.drawable.thingsmart_back_white, null)
    }


    override fun getPageName(): String {
        return ""
    }

    /**
     * Opts this screen out of theme adaptation, keeping the fixed dark styling set above.
     */
    override fun isAdaptTheme(): Boolean {
        return  false
    }
}
