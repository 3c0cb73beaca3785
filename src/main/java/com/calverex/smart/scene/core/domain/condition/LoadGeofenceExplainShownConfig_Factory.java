/*
 * Makes LoadGeofenceExplainShownConfig objects from a single PreferenceStorage provider, with no
 * dispatcher involved. The provider is captured at construction. get resolves it once per call and
 * passes the storage to newInstance.
 */
package com.calverex.smart.scene.core.domain.condition;

import com.calverex.smart.scene.repository.api.PreferenceStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class LoadGeofenceExplainShownConfig_Factory implements Factory<LoadGeofenceExplainShownConfig> {
  // Only dependency of this factory; it is resolved on each get rather than stored as a value.
  private final Provider<PreferenceStorage> sharedPreferenceStorageProvider;

  public LoadGeofenceExplainShownConfig_Factory(
      Provider<PreferenceStorage> sharedPreferenceStorageProvider) {
    this.sharedPreferenceStorageProvider = sharedPreferenceStorageProvider;
  }

  @Override
  public LoadGeofenceExplainShownConfig get() {
    // Returns a fresh config reader each call, built on whatever storage the provider yields at
    // that moment.
    return newInstance(sharedPreferenceStorageProvider.get());
  }

  public static LoadGeofenceExplainShownConfig_Factory create(
      Provider<PreferenceStorage> sharedPreferenceStorageProvider) {
    return new LoadGeofenceExplainShownConfig_Factory(sharedPreferenceStorageProvider);
  }

  // Lets code with a PreferenceStorage in hand build the object without going through a provider.
  public static LoadGeofenceExplainShownConfig newInstance(
      PreferenceStorage sharedPreferenceStorage) {
    return new LoadGeofenceExplainShownConfig(sharedPreferenceStorage);
  }
}
