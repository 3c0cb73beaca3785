/*
 * Each run is a coroutine on callModuleScope. A new start replaces the pending run, and cancel
 * clears it so that a later start begins fresh.
 */
package com.calverex.smart.call.module.api.util

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Runs notification once, timeout milliseconds after start, unless cancelled first. */
abstract class AbsTimer(
    private val timeout: Long,
    private val notification: () -> Unit,
    private val name: String
) {
    private var job: Job? = null

    fun start() {
        job?.cancel()
        job = callModuleScope.launch {
            // ThingCallUnitOut passes its deadline minus the current time. delay returns at once
            // when that is zero or negative, so a deadline that has already passed fires at once.
            delay(timeout)
            L.d(name, "timeout after $timeout ms")
            notification()
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
    }
}
