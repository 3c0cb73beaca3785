/*
 * Options for ThingCrash that can only be created through Builder, because both constructors are
 * private. The fields stay public vars after build, and ThingCrash.init may switch openAnrCaught
 * off on the instance it is given. A config from an untouched builder has Java, native and ANR
 * capture on, debug, logOn and appendLogcat off, and an empty logDir, which ThingCrash replaces
 * with its default tombstones folder.
 */
package com.calverex.smart.crashcaught

class ThingCrashConfig private constructor(
    var debug: Boolean,
    var logOn: Boolean,
    var openJavaCrashCaught: Boolean,
    var openNativeCrashCaught: Boolean,
    var openAnrCaught: Boolean,
    var appendLogcat: Boolean,
    var logDir: String
) {
    /**
     * Copies the builder's fields in the order the primary constructor declares them.
     */
    private constructor(builder: Builder) : this(
        builder.debug,
        builder.logOn,
        builder.openJavaCrashCaught,
        builder.openNativeCrashCaught,
        builder.openAnrCaught,
        builder.appendLogcat,
        builder.logDir
    )

    companion object {
        // One shared instance built once; because its fields are mutable, a change made through
        // any reference is seen by every caller that passes Default.
        @JvmStatic
        val Default: ThingCrashConfig = Builder().build()
    }

    class Builder {
        /**
         * Private setters mean the state changes only through the fluent methods, and the internal
         * getters let the private constructor read it.
         */
        internal var debug = false
            private set
        internal var logOn = false
            private set
        internal var openJavaCrashCaught = true
            private set
        internal var openNativeCrashCaught = true
            private set
        internal var openAnrCaught = true
            private set
        internal var appendLogcat = false
            private set
        internal var logDir: String = ""
            private set

        fun debug(debug: Boolean): Builder {
            this.debug = debug
            return this
        }

        fun logOn(logOn: Boolean): Builder {
            this.logOn = logOn
            return this
        }

        fun openJavaCrashCaught(open: Boolean): Builder {
            this.openJavaCrashCaught = open
            return this
        }

        fun openNativeCrashCaught(open: Boolean): Builder {
            this.openNativeCrashCaught = open
            return this
        }

        fun openAnrCaught(open: Boolean): Builder {
            this.openAnrCaught = open
            return this
        }

        fun appendLogcat(logcat: Boolean): Builder {
            this.appendLogcat = logcat
            return this
        }

        fun logDir(dir: String): Builder {
            this.logDir = dir
            return this
        }

        /**
         * Each call returns a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        fun build(): ThingCrashConfig {
            return ThingCrashConfig(this)
        }
    }
}
