package com.calverex.smart.home.theme.api

import com.calverex.smart.api.logger.LogUtil

/** Logs a step of the home theme parsing (debug level, tag "HomeTheme"). */
fun themeDebug(msg: String) {
    LogUtil.d("HomeTheme", msg)
}
