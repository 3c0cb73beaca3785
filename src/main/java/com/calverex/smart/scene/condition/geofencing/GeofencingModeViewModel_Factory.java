/*
 * Dagger factory that builds GeofencingModeViewModel from two providers, one for
 * UpdateEditConditionUseCase and one for LoadEditSceneUseCase. create only wraps the providers,
 * get resolves both and forwards them to newInstance, and newInstance calls the view model
 * constructor directly, so it also works without providers.
 */
package com.calverex.smart.scene.condition.geofencing;

import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase;
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeofencingModeViewModel_Factory implements Factory<GeofencingModeViewModel> {
  private final Provider<UpdateEditConditionUseCase> updateEditConditionUseCaseProvider;

  private final Provider<LoadEditSceneUseCase> loadEditConditionUseCaseProvider;

  public GeofencingModeViewModel_Factory(
      Provider<UpdateEditConditionUseCase> updateEditConditionUseCaseProvider,
      Provider<LoadEditSceneUseCase> loadEditConditionUseCaseProvider) {
    this.updateEditConditionUseCaseProvider = updateEditConditionUseCaseProvider;
    this.loadEditConditionUseCaseProvider = loadEditConditionUseCaseProvider;
  }

  @Override
  public GeofencingModeViewModel get() {
    // Each get call asks both providers again, so whether use cases are shared between view models
    // depends on how the providers are scoped; arguments go in constructor order, update before
    // load.
    return newInstance(updateEditConditionUseCaseProvider.get(), loadEditConditionUseCaseProvider.get());
  }

  public static GeofencingModeViewModel_Factory create(
      Provider<UpdateEditConditionUseCase> updateEditConditionUseCaseProvider,
      Provider<LoadEditSceneUseCase> loadEditConditionUseCaseProvider) {
    return new GeofencingModeViewModel_Factory(updateEditConditionUseCaseProvider, loadEditConditionUseCaseProvider);
  }

  public static GeofencingModeViewModel newInstance(
      UpdateEditConditionUseCase updateEditConditionUseCase,
      LoadEditSceneUseCase loadEditConditionUseCase) {
    return new GeofencingModeViewModel(updateEditConditionUseCase, loadEditConditionUseCase);
  }
}
