package com.calverex.smart.debug.theme.api

import com.calverex.smart.api.service.MicroService

/** The theme debug tool of debug builds: checks the loaded theme when the app starts. */
abstract class AbsThemeDebugService : MicroService() {
    abstract fun checkDebug()
}
