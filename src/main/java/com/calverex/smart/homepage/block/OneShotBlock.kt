/*
 * Runs an event handler's work only on its first delivery, then unregisters it. addToService
 * registers it under its name. The first handle or handleEx marks it executed, posts its removal
 * to the main looper and runs the work. Later calls skip the work but still return proceed().
 */
package com.calverex.smart.homepage.block

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.EventHandler
import com.calverex.smart.homepage.api.EventHandlerEx

/**
 * 此时事件仅执行一次,执行完自动取消监听
 * 事件监听相关请参照[addEventHandler]
 * */
abstract class OneShotBlock(private val name: String) : EventHandlerEx {

    abstract fun proceed(): Boolean

    open fun runEx(any: Any?) {}

    open fun run(bundle: Bundle?) {}

    private var executed = false

    fun addToService() {
        serviceOf<AbsHomeCommonLogicService>()?.addEventHandler(name, this)
    }

    override fun handle(bundle: Bundle?): Boolean {
        if (executed) return proceed()
        schedule()
        run(bundle)
        return proceed()
    }

    override fun handleEx(any: Any?): Boolean {
        if (executed) return proceed()
        schedule()
        runEx(any)
        return proceed()
    }

    /**
     * The flag is set before the work runs. Removal is posted instead of done inline, so it
     * happens after the current dispatch returns; until then the flag blocks repeats.
     */
    private fun schedule() {
        executed = true
        val block = this
        Handler(Looper.getMainLooper()).post {
            serviceOf<AbsHomeCommonLogicService>()?.removeEventHandler(name, block)
        }
    }
}
