/*
 * Supplies the WeatherListViewModel key to Dagger. create() always returns the one instance held
 * by InstanceHolder. get() and the static provide() both return KeyModule.provide() once
 * Preconditions has checked that it is not null, so a null would fail right here and not further
 * on.
 */
package com.calverex.smart.scene.condition.weather;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link WeatherListViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class WeatherListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WeatherListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WeatherListViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final WeatherListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WeatherListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
