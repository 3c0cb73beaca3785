/*
 * Builds EffectivePeriodViewModel objects from three dependencies: a coordinate-based city lookup,
 * a city-id lookup and family settings. The constructor and the static create() only store the
 * providers. Nothing is resolved until get() runs, which pulls one value from each provider and
 * passes them to the static newInstance(). Callers that already hold the three use cases can call
 * newInstance() directly and skip the providers.
 */
package com.calverex.smart.scene.construct.extension;

import com.calverex.smart.scene.core.domain.condition.LocateCityByCoordinateUseCase;
import com.calverex.smart.scene.core.domain.edit.FamilySettingUseCase;
import com.calverex.smart.scene.core.domain.extension.LocateCityByCityIdUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EffectivePeriodViewModel_Factory implements Factory<EffectivePeriodViewModel> {
  /**
   * The provider itself is kept rather than a use case, so each get() asks it again; whether that
   * returns a shared or new object depends on how the provider is bound.
   */
  private final Provider<LocateCityByCoordinateUseCase> locateCityByCoordinateUseCaseProvider;

  private final Provider<LocateCityByCityIdUseCase> locateCityByCityIdUseCaseProvider;

  private final Provider<FamilySettingUseCase> familySettingUseCaseProvider;

  public EffectivePeriodViewModel_Factory(
      Provider<LocateCityByCoordinateUseCase> locateCityByCoordinateUseCaseProvider,
      Provider<LocateCityByCityIdUseCase> locateCityByCityIdUseCaseProvider,
      Provider<FamilySettingUseCase> familySettingUseCaseProvider) {
    this.locateCityByCoordinateUseCaseProvider = locateCityByCoordinateUseCaseProvider;
    this.locateCityByCityIdUseCaseProvider = locateCityByCityIdUseCaseProvider;
    this.familySettingUseCaseProvider = familySettingUseCaseProvider;
  }

  @Override
  public EffectivePeriodViewModel get() {
    // Arguments are evaluated left to right, so the coordinate provider is queried first. A null
    // provider throws NullPointerException here rather than when the factory is constructed.
    return newInstance(locateCityByCoordinateUseCaseProvider.get(), locateCityByCityIdUseCaseProvider.get(), familySettingUseCaseProvider.get());
  }

  public static EffectivePeriodViewModel_Factory create(
      Provider<LocateCityByCoordinateUseCase> locateCityByCoordinateUseCaseProvider,
      Provider<LocateCityByCityIdUseCase> locateCityByCityIdUseCaseProvider,
      Provider<FamilySettingUseCase> familySettingUseCaseProvider) {
    return new EffectivePeriodViewModel_Factory(locateCityByCoordinateUseCaseProvider, locateCityByCityIdUseCaseProvider, familySettingUseCaseProvider);
  }

  public static EffectivePeriodViewModel newInstance(
      LocateCityByCoordinateUseCase locateCityByCoordinateUseCase,
      LocateCityByCityIdUseCase locateCityByCityIdUseCase,
      FamilySettingUseCase familySettingUseCase) {
    return new EffectivePeriodViewModel(locateCityByCoordinateUseCase, locateCityByCityIdUseCase, familySettingUseCase);
  }
}
