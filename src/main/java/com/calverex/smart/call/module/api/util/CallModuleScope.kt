/*
 * Gives the call module one shared coroutine scope backed by a single named worker thread.
 */
package com.calverex.smart.call.module.api.util

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * One core thread with an unbounded queue, so tasks run one at a time in the order they are
 * queued.
 */
private val CallModulePool = ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>()) {
    Thread(it, "CallModuleThread")
}
val CALL_MODULE by lazy { CallModulePool.asCoroutineDispatcher() }

/**
 * SupervisorJob keeps a failing child coroutine from cancelling its siblings.
 */
val callModuleScope = CoroutineScope(SupervisorJob() + CALL_MODULE)
