package com.calverex.smart.scene.core.domain

import com.calverex.smart.scene.model.result.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/**
 * A use case whose answers keep coming (a list that follows the database); a failure ends the
 * flow with a [Result.Error].
 */
abstract class FlowUseCase<in P, R>(private val dispatcher: CoroutineDispatcher) {

    operator fun invoke(parameters: P): Flow<Result<R>> = execute(parameters)
        .catch { e -> emit(Result.Error(if (e is Exception) e else Exception(e))) }
        .flowOn(dispatcher)

    /** A use case that takes no parameters ([Unit]) is also called without them. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): Flow<Result<R>> = invoke(Unit as P)

    protected abstract fun execute(parameters: P): Flow<Result<R>>
}
