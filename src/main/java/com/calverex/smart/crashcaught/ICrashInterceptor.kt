package com.calverex.smart.crashcaught

/**
 * Looks at a Java crash's stack trace and returns extra fields for its report (null or empty: none).
 */
interface ICrashInterceptor {
    fun intercept(stackTrace: String): Map<String, Any>?
}
