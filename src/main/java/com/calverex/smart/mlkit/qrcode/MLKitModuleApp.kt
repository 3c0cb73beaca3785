/*
 * Routes module navigation requests: only the target "scan_qrcode" is handled, opening the capture
 * screen for a result with any caller-supplied extras attached, while every other target does
 * nothing.
 */
package com.calverex.smart.mlkit.qrcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.mlkit.qrcode.activity.CaptureActivity
import com.calverex.stencil.utils.ActivityUtils

class MLKitModuleApp : ModuleApp() {
    override fun route(context: Context, target: String, bundle: Bundle?, requestCode: Int) {
        if (TextUtils.equals(target,"scan_qrcode")) {
            val intent = Intent(context, CaptureActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            // The context is cast to Activity because a result is expected, so a non-Activity
            // context makes this cast throw.
            ActivityUtils.startActivityForResult(
                context as Activity,
                intent,
                requestCode,
                0,
                false
            )
        }
    }
}
