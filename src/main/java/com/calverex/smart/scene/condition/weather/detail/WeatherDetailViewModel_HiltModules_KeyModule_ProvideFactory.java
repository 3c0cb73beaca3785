/*
 * Supplies the WeatherDetailViewModel key to Dagger. create() returns the single instance in
 * InstanceHolder, which the JVM builds when that class is first used. get() and the static
 * provide() return KeyModule.provide() after a null check, so a null key would fail right here.
 */
package com.calverex.smart.scene.condition.weather.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link WeatherDetailViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class WeatherDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WeatherDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WeatherDetailViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final WeatherDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WeatherDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
