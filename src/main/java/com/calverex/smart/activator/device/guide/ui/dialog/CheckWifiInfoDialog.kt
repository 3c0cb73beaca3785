/*
 * Shows a centered dialog with the Wi-Fi name and password so the user can check them before going
 * on. The constructor inflates the binding, sizes the window and fills the fields, so the dialog
 * is ready as soon as it exists. Each button dismisses the dialog first and then reports the
 * choice to the caller's listener as true for Next or false for Cancel. Confirming with the
 * checkbox ticked writes true to a global secure preference under NOT_SHOW_WIFI_CHECK_TIP. That
 * key is public, so other code can read the same flag.
 */
package com.calverex.smart.activator.device.guide.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.databinding.ActivatorDialogCheckWifiInfoBinding
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper
import com.calverex.smart.activator.ui.kit.utils.dp2px
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil

class CheckWifiInfoDialog(
    context: Context,
    private val ssid: String,
    private val pwd: String?,
    private val onClickListener: OnClickListener
) : Dialog(context) {

    init {
        initView()
    }


    private fun initView() {
        val view = ActivatorDialogCheckWifiInfoBinding.inflate(LayoutInflater.from(context))
        setContentView(view.root)
        val screenSize = ActivatorLargeScreenWrapper.getActivitySafeSize(context)
        // Width is the safe size's first entry minus dp2px(64), so the dialog is narrower than the
        // safe area by that margin, split across both sides. Height wraps the content.
        window!!.setLayout(screenSize[0] - dp2px(64), ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.CENTER)
        window!!.setBackgroundDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.activator_shape_b4_all_c2
            )
        )
        view.tvSsid.text = ssid
        // pwd may be null, and TextView shows null as empty text.
        view.tvPwd.text = pwd
        view.btnNext.setOnClickListener {
            // The flag is written only when the box is ticked; an unticked box never clears a
            // value stored earlier.
            if (view.checkbox.isChecked) {
                logi("next_dont_tip checkbox is true ")
                ThingSecurityPreferenceGlobalUtil.set(NOT_SHOW_WIFI_CHECK_TIP, true)
            }
            // Dismissal comes before the callback, so the dialog is already closing when the
            // listener runs.
            dismiss()
            onClickListener.onClick(true)
        }
        view.btnCancel.setOnClickListener {
            dismiss()
            onClickListener.onClick(false)
        }
    }

    /**
     * Reports which button was pressed: true for Next and false for Cancel.
     */
    interface OnClickListener {
        fun onClick(isConfirm: Boolean)
    }

    companion object {
        const val NOT_SHOW_WIFI_CHECK_TIP = "activator_wifi_check_dont_tip"
    }
}
