/*
 * Carries the parameters of one timer API call, with the IThingTimerCallBack that receives its
 * answer. Values are gathered on the Builder, whose setters return the builder itself so calls can
 * be chained. build then copies the values into the read-only properties; only deviceId stays
 * writable. The dps map is held by reference, not copied.
 */
package com.calverex.smart.timer.sdk.model

import com.calverex.smart.timer.sdk.callback.IThingTimerCallBack

/** One timer API call: the device (or group, when its id is above 0), the timer and the callback. */
class TimerManagerBuilder private constructor(builder: Builder) {
    /**
     * The only property that stays writable after build.
     */
    var deviceId: String = builder.deviceId
    /**
     * The default of 0 leaves the call on the device.
     */
    val groupId: Long = builder.groupId
    val category: String? = builder.category
    val timerId: String = builder.timerId
    val time: String? = builder.time
    val dps: Map<*, *>? = builder.dps
    val loops: String? = builder.loops
    val aliasName: String? = builder.aliasName
    val isAppPush: Boolean = builder.appPush
    val isOpen: Boolean = builder.open
    val callback: IThingTimerCallBack? = builder.callback

    class Builder {
        /**
         * A device or timer id given as null is stored as "", so these two ids are never null.
         */
        internal var deviceId = ""
        internal var groupId = 0L
        internal var category: String? = null
        internal var timerId = ""
        internal var time: String? = null
        internal var dps: Map<*, *>? = null
        internal var loops: String? = null
        internal var aliasName: String? = null
        internal var appPush = false
        internal var open = false
        internal var callback: IThingTimerCallBack? = null

        /**
         * A null id becomes "", so deviceId is never null.
         */
        fun setDeviceId(deviceId: String?) = apply { this.deviceId = deviceId ?: "" }
        fun setGroupId(groupId: Long) = apply { this.groupId = groupId }
        fun setCategory(category: String?) = apply { this.category = category }
        /**
         * A null id becomes "", as setDeviceId does.
         */
        fun setTimerId(timerId: String?) = apply { this.timerId = timerId ?: "" }
        fun setTime(time: String?) = apply { this.time = time }
        fun setDps(dps: Map<*, *>?) = apply { this.dps = dps }
        fun setLoops(loops: String?) = apply { this.loops = loops }
        fun setAliasName(aliasName: String?) = apply { this.aliasName = aliasName }
        fun isAppPush(isAppPush: Boolean) = apply { this.appPush = isAppPush }
        fun isOpen(isOpen: Boolean) = apply { this.open = isOpen }
        fun setCallback(callback: IThingTimerCallBack?) = apply { this.callback = callback }
        /**
         * May be called again to make another instance from the same values.
         */
        fun build() = TimerManagerBuilder(this)
    }
}
