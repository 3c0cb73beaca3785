package com.calverex.smart.family.usecase.interf

/**
 * A family use case; onDestroy drops what its requests still hold.
 */
interface BaseUseCase {
    fun onDestroy()
}
