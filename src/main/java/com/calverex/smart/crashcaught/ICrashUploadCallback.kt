package com.calverex.smart.crashcaught

/**
 * A crash callback that uploads: a Java crash reaches onUpload (with the extra fields of the
 * interceptors) before onResult.
 */
interface ICrashUploadCallback : ICrashCallback {
    fun onUpload(path: String, emergency: String, stackTrace: String, extra: Map<String, Any?>) {
    }

    override fun onResult(logPath: String?, emergency: String?, stackTrace: String?) {
    }
}
