/*
 * Supplies WriteGeofenceExplainShownConfig objects built from a PreferenceStorage provider and a
 * CoroutineDispatcher provider. Both providers are held in final fields from construction. get
 * resolves them in argument order, storage first, and hands them to newInstance. Sharing the
 * storage type with the matching load factory lets both draw on the same PreferenceStorage
 * binding, though whether it is one instance depends on how that binding is scoped.
 */
package com.calverex.smart.scene.core.domain.condition;

import com.calverex.smart.scene.repository.api.PreferenceStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class WriteGeofenceExplainShownConfig_Factory implements Factory<WriteGeofenceExplainShownConfig> {
  private final Provider<PreferenceStorage> sharedPreferenceStorageProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public WriteGeofenceExplainShownConfig_Factory(
      Provider<PreferenceStorage> sharedPreferenceStorageProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.sharedPreferenceStorageProvider = sharedPreferenceStorageProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public WriteGeofenceExplainShownConfig get() {
    // Asks each provider again per call and returns a new writer; storage is resolved before the
    // dispatcher.
    return newInstance(sharedPreferenceStorageProvider.get(), dispatcherProvider.get());
  }

  // Packages the providers into a factory without resolving either one.
  public static WriteGeofenceExplainShownConfig_Factory create(
      Provider<PreferenceStorage> sharedPreferenceStorageProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new WriteGeofenceExplainShownConfig_Factory(sharedPreferenceStorageProvider, dispatcherProvider);
  }

  // Builds the writer from concrete storage and dispatcher values, bypassing the providers.
  public static WriteGeofenceExplainShownConfig newInstance(
      PreferenceStorage sharedPreferenceStorage, CoroutineDispatcher dispatcher) {
    return new WriteGeofenceExplainShownConfig(sharedPreferenceStorage, dispatcher);
  }
}
