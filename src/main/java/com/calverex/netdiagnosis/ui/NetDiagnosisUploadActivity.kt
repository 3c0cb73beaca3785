/*
 * Lets the user share a finished diagnosis log passed in as an intent extra. If config allows
 * neither email nor WeChat, the upload button copies the log to the clipboard straight away.
 * Otherwise it opens a bottom sheet with mail, WeChat, copy and cancel buttons. The mail and
 * WeChat buttons are shown or hidden by the same config flags. Each button closes the sheet
 * through dismissDialog after a short delay.
 */
package com.calverex.netdiagnosis.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calverex.netdiagnosis.NetDiagnosisConfig
import com.calverex.netdiagnosis.R
import com.calverex.netdiagnosis.dialog.MyBottomSheetDialog
import com.calverex.netdiagnosis.util.copy2ClipBoard
import com.calverex.netdiagnosis.util.sendEmail
import com.calverex.smart.drawable.builder.StateListDrawableBuilder
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.DrawableUtils

class NetDiagnosisUploadActivity : BaseToolbarActivity() {

    private lateinit var result: String

    companion object {
        private const val EXTRA_RESULT = "EXTRA_RESULT"

        @JvmStatic
        fun start(context: Context, result: String) {
            val intent = Intent(context, NetDiagnosisUploadActivity::class.java)
            intent.putExtra(EXTRA_RESULT, result)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so the upload and copy handlers never see null.
        result = intent.getStringExtra(EXTRA_RESULT) ?: ""
        loadContent()
    }

    private fun loadContent() {
        val layout = LayoutInflater.from(this).inflate(
            R.layout.net_diagnosis_layout_net_diagnosis_upload, container, false
        ).apply {
            setBackgroundColor(ThingTheme.getColor(this@NetDiagnosisUploadActivity, R.color.thing_theme_color_b6))
        }
        container.addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        layout.findViewById<TextView>(R.id.netDiagnosisUpload).setOnClickListener {
            // With both send channels off, the sheet would only offer copy and cancel, so the copy
            // happens at once instead.
            if (!NetDiagnosisConfig.getSupportSendEmail() && !NetDiagnosisConfig.getSupportSendWechat()) {
                copy2ClipBoard(this, result)
            } else {
                upload()
            }
        }
    }

    private fun upload() {
        // A new dialog and view are built on every click, so buttons and drawables are never
        // shared between showings.
        val dialog = MyBottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.net_diagnosis_dialog_upload, null)

        // Each share button gets its own background covering the normal, pressed and selected states.
        val stateListDrawable = {
            val normal = DrawableUtils.tintDrawable(ContextCompat.getDrawable(this, R.drawable.net_diagnosis_bg_share_normal)!!.mutate(), ThingTheme.greyColor(ThingTheme.b4))
            val pressed = DrawableUtils.tintDrawable(ContextCompat.getDrawable(this, R.drawable.net_diagnosis_bg_share_pressed)!!.mutate(), ThingTheme.pressedColor(ThingTheme.greyColor(ThingTheme.b4)))
            StateListDrawableBuilder()
                .normal(normal)
                .pressed(pressed)
                .selected(pressed).build()
        }

        // The lambda mutates each resource drawable before tinting it. This keeps the tint from
        // changing other users of the same drawable resource.
        view.findViewById<ImageView>(R.id.btnMailImg).background = stateListDrawable()
        view.findViewById<LinearLayout>(R.id.btnMail).apply {
            // GONE takes the hidden button out of the layout, so the remaining buttons close up
            // rather than leaving a gap.
            visibility = if (NetDiagnosisConfig.getSupportSendEmail()) View.VISIBLE else View.GONE
        }.setOnClickListener {
            // The email is started with the log and the configured address before the sheet is
            // asked to close.
            sendEmail(this, result, NetDiagnosisConfig.getEmail())
            dismissDialog(view, dialog)
        }

        view.findViewById<ImageView>(R.id.btnWechatImg).background = stateListDrawable()
        view.findViewById<LinearLayout>(R.id.btnWechat).apply {
            visibility = if (NetDiagnosisConfig.getSupportSendWechat()) View.VISIBLE else View.GONE
        }.setOnClickListener {
            dismissDialog(view, dialog)
        }

        view.findViewById<ImageView>(R.id.btnCopyImg).background = stateListDrawable()
        // Copy has no config flag and is always visible, so the sheet always offers at least one
        // way to export the log.
        view.findViewById<LinearLayout>(R.id.btnCopy).setOnClickListener {
            copy2ClipBoard(this, result)
            dismissDialog(view, dialog)
        }
        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            dismissDialog(view, dialog)
        }

        // The content view must be set before show(), or the sheet would open empty.
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * The dismissal is posted to the view's message queue and runs after delayMillis, 200 ms by
     * default. This leaves the pressed background briefly visible. If the view is detached before
     * then, the posted dismiss may not run.
     */
    private fun dismissDialog(view: View, dialog: BottomSheetDialog, delayMillis: Long = 200) {
        view.postDelayed(
            {
                dialog.dismiss()
            },
            delayMillis
        )
    }
}
