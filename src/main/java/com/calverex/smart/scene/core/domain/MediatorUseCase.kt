package com.calverex.smart.scene.core.domain

import androidx.lifecycle.MediatorLiveData
import com.calverex.smart.scene.model.result.Result

/**
 * A use case whose answer is observed rather than awaited (a setting read for a page), or that
 * starts or stops something running on its own (a listener).
 */
abstract class MediatorUseCase<in P, R> {

    protected val result = MediatorLiveData<Result<R>>()

    open fun observe(): MediatorLiveData<Result<R>> = result

    operator fun invoke(parameters: P) = execute(parameters)

    abstract fun execute(parameters: P)
}
