package com.calverex.smart.personal.center.plug.logger

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.personal.archer.logger.Logger
import com.calverex.smart.personal.archer.logger.LoggerFactory

/**
 * The personal centre's archer loggers write to the app log under "personal_" + tag.
 */
class PersonalLoggerFactory : LoggerFactory.ILoggerFactory {
    override fun getLogger(tag: String): Logger = object : Logger {
        override fun debug(msg: String) {
            L.d("personal_$tag", msg)
        }
    }
}
