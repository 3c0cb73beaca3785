/*
 * Coroutine exception handler for the auto-bind scope. Any uncaught throwable is logged through
 * the presenter, and then the activity is finished, with or without opening the panel as chosen at
 * construction.
 */
package com.calverex.smart.activator.search.result.ui.control

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * @Description 异常捕获
 */
class ExitLogicExceptionHandler(
    private val presenter: SearchDeviceListPresenter,
    private val isOpenPanel: Boolean
) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        presenter.loge("autoBindLogicScope launch exception handler throwable = $exception")
        presenter.finishActivity(isOpenPanel)
    }

}
