/*
 * Hilt module that supplies Dispatchers.IO as the CoroutineDispatcher binding. It has no scope
 * annotation, so the method runs on each request, and each run returns the shared IO dispatcher.
 */
package com.calverex.smart.device.offlinereminder.usecase.api.di.provider

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher the offline reminder's work runs on. */
@Module
@InstallIn(SingletonComponent::class)
class DispatcherProvider {
    @Provides
    fun providerIoDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
