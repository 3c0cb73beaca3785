package com.calverex.smart.message.base.activity.remind.usecase.base

import kotlinx.coroutines.CancellationException

/**
 * Base of the alarm reminder use cases: runs a repository call and hands back its answer, or the
 * error it failed with, as a [Result].
 */
abstract class UseCase {

    @Suppress("UNCHECKED_CAST")
    protected suspend fun <T> execute(block: suspend () -> Any?): Result<T> = try {
        Result.Success(block() as T?)
    } catch (e: CancellationException) {
        throw e
    } catch (e: ErrorException) {
        Result.Error(e)
    } catch (e: Exception) {
        Result.Error(ErrorException(null, e.message))
    }

    open fun onDestroy() {}
}
