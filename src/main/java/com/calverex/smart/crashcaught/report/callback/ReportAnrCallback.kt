/*
 * ANR upload callback that keeps the interface's default onUpload behaviour and adds no reporting
 * of its own.
 */
package com.calverex.smart.crashcaught.report.callback

import android.content.Context
import com.calverex.smart.crashcaught.ICrashUploadCallback

class ReportAnrCallback (private val context: Context) : ICrashUploadCallback {

    override fun onUpload(path: String, emergency: String, stackTrace: String, extra: Map<String, Any?>) {
        super.onUpload(path, emergency, stackTrace, extra)
    }
}
