package com.calverex.smart.personal.archer.logger

/**
 * Makes the archer container's loggers; a page sets its own factory, else nothing is logged.
 */
object LoggerFactory {

    interface ILoggerFactory {
        fun getLogger(tag: String): Logger
    }

    @Volatile
    private var factory: ILoggerFactory? = null

    @JvmStatic
    fun setLoggerFactory(factory: ILoggerFactory?) {
        this.factory = factory
    }

    /** The logger looks the factory up on each message, so one set later is used too. */
    @JvmStatic
    fun getLogger(tag: String): Logger = object : Logger {
        override fun debug(msg: String) {
            factory?.getLogger(tag)?.debug(msg)
        }
    }
}
