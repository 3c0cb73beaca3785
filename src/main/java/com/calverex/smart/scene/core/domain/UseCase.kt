package com.calverex.smart.scene.core.domain

import com.calverex.smart.scene.model.result.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * One step of the scene pages' logic, run on the given dispatcher; its answer, or the exception it
 * threw, comes back as a [Result].
 */
abstract class UseCase<in P, R>(private val dispatcher: CoroutineDispatcher) {

    suspend operator fun invoke(parameters: P): Result<R> = try {
        withContext(dispatcher) { Result.Success(execute(parameters)) }
    } catch (e: Exception) {
        Result.Error(e)
    }

    /** A use case that takes no parameters ([Unit]) is also called without them. */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(): Result<R> = invoke(Unit as P)

    protected abstract suspend fun execute(parameters: P): R
}
