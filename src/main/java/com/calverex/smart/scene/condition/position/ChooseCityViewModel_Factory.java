/*
 * Dagger factory that builds ChooseCityViewModel from providers for locating a city by coordinate,
 * loading the city list, family settings and an Android Context. get resolves the four providers
 * on each call and forwards them, in that order, to newInstance, which calls the view model
 * constructor; create only stores the providers.
 */
package com.calverex.smart.scene.condition.position;

import android.content.Context;

import com.calverex.smart.scene.core.domain.condition.LoadCityListUseCase;
import com.calverex.smart.scene.core.domain.condition.LocateCityByCoordinateUseCase;
import com.calverex.smart.scene.core.domain.edit.FamilySettingUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseCityViewModel_Factory implements Factory<ChooseCityViewModel> {
  private final Provider<LocateCityByCoordinateUseCase> locateCityByCoordinateUseCaseProvider;

  private final Provider<LoadCityListUseCase> loadCityListUseCaseProvider;

  private final Provider<FamilySettingUseCase> familySettingUseCaseProvider;

  /**
   * The Context arrives through the graph like the use cases; which Context it is depends on the
   * binding that supplies this provider.
   */
  private final Provider<Context> contextProvider;

  public ChooseCityViewModel_Factory(
      Provider<LocateCityByCoordinateUseCase> locateCityByCoordinateUseCaseProvider,
      Provider<LoadCityListUseCase> loadCityListUseCaseProvider,
      Provider<FamilySettingUseCase> familySettingUseCaseProvider,
      Provider<Context> contextProvider) {
    this.locateCityByCoordinateUseCaseProvider = locateCityByCoordinateUseCaseProvider;
    this.loadCityListUseCaseProvider = loadCityListUseCaseProvider;
    this.familySettingUseCaseProvider = familySettingUseCaseProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChooseCityViewModel get() {
    // Resolution happens per get call, so each new view model receives whatever instances the
    // providers hand out at that moment, shared or fresh according to their scope.
    return newInstance(locateCityByCoordinateUseCaseProvider.get(), loadCityListUseCaseProvider.get(), familySettingUseCaseProvider.get(), contextProvider.get());
  }

  public static ChooseCityViewModel_Factory create(
      Provider<LocateCityByCoordinateUseCase> locateCityByCoordinateUseCaseProvider,
      Provider<LoadCityListUseCase> loadCityListUseCaseProvider,
      Provider<FamilySettingUseCase> familySettingUseCaseProvider,
      Provider<Context> contextProvider) {
    return new ChooseCityViewModel_Factory(locateCityByCoordinateUseCaseProvider, loadCityListUseCaseProvider, familySettingUseCaseProvider, contextProvider);
  }

  public static ChooseCityViewModel newInstance(
      LocateCityByCoordinateUseCase locateCityByCoordinateUseCase,
      LoadCityListUseCase loadCityListUseCase, FamilySettingUseCase familySettingUseCase,
      Context context) {
    // Argument order must match ChooseCityViewModel's constructor; all four types differ, so a
    // mismatch fails to compile.
    return new ChooseCityViewModel(locateCityByCoordinateUseCase, loadCityListUseCase, familySettingUseCase, context);
  }
}
