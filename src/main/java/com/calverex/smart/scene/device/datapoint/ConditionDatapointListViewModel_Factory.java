/*
 * Gives Dagger a way to build ConditionDatapointListViewModel from five use cases: a by-genre
 * condition datapoint list loader, the edit-scene loader, a loader for edit status conditions, and
 * separate updaters for edit conditions and edit status conditions. The constructor stores one
 * Provider per dependency. get resolves all five and forwards them to newInstance, the single
 * place that invokes the view model constructor. create mirrors the constructor for callers that
 * want a static entry point.
 */
package com.calverex.smart.scene.device.datapoint;

import com.calverex.smart.scene.core.domain.device.LoadConditionDeviceDpListByGenreUseCase;
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase;
import com.calverex.smart.scene.core.domain.edit.LoadEditStatusConditionsUseCase;
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase;
import com.calverex.smart.scene.core.domain.edit.UpdateEditStatusConditionUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConditionDatapointListViewModel_Factory implements Factory<ConditionDatapointListViewModel> {
  /**
   * Every Provider field is final and assigned once, so a factory draws from the same five
   * Providers for its whole lifetime.
   */
  private final Provider<LoadConditionDeviceDpListByGenreUseCase> loadConditionDeviceDpListByGenreUseCaseProvider;

  private final Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider;

  private final Provider<LoadEditStatusConditionsUseCase> loadEditStatusConditionsUseCaseProvider;

  private final Provider<UpdateEditConditionUseCase> updateEditConditionUseCaseProvider;

  private final Provider<UpdateEditStatusConditionUseCase> updateEditStatusConditionUseCaseProvider;

  public ConditionDatapointListViewModel_Factory(
      Provider<LoadConditionDeviceDpListByGenreUseCase> loadConditionDeviceDpListByGenreUseCaseProvider,
      Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider,
      Provider<LoadEditStatusConditionsUseCase> loadEditStatusConditionsUseCaseProvider,
      Provider<UpdateEditConditionUseCase> updateEditConditionUseCaseProvider,
      Provider<UpdateEditStatusConditionUseCase> updateEditStatusConditionUseCaseProvider) {
    this.loadConditionDeviceDpListByGenreUseCaseProvider = loadConditionDeviceDpListByGenreUseCaseProvider;
    this.loadEditSceneUseCaseProvider = loadEditSceneUseCaseProvider;
    this.loadEditStatusConditionsUseCaseProvider = loadEditStatusConditionsUseCaseProvider;
    this.updateEditConditionUseCaseProvider = updateEditConditionUseCaseProvider;
    this.updateEditStatusConditionUseCaseProvider = updateEditStatusConditionUseCaseProvider;
  }

  @Override
  public ConditionDatapointListViewModel get() {
    // All five Providers are queried on every get(), so two view models can receive distinct or
    // identical use-case objects depending on each Provider's scope.
    return newInstance(loadConditionDeviceDpListByGenreUseCaseProvider.get(), loadEditSceneUseCaseProvider.get(), loadEditStatusConditionsUseCaseProvider.get(), updateEditConditionUseCaseProvider.get(), updateEditStatusConditionUseCaseProvider.get());
  }

  public static ConditionDatapointListViewModel_Factory create(
      Provider<LoadConditionDeviceDpListByGenreUseCase> loadConditionDeviceDpListByGenreUseCaseProvider,
      Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider,
      Provider<LoadEditStatusConditionsUseCase> loadEditStatusConditionsUseCaseProvider,
      Provider<UpdateEditConditionUseCase> updateEditConditionUseCaseProvider,
      Provider<UpdateEditStatusConditionUseCase> updateEditStatusConditionUseCaseProvider) {
    // The Providers are stored without any check; a null one surfaces only when get() calls it and
    // throws NullPointerException.
    return new ConditionDatapointListViewModel_Factory(loadConditionDeviceDpListByGenreUseCaseProvider, loadEditSceneUseCaseProvider, loadEditStatusConditionsUseCaseProvider, updateEditConditionUseCaseProvider, updateEditStatusConditionUseCaseProvider);
  }

  /**
   * Parameter order must match the view model constructor; UpdateEditConditionUseCase and
   * UpdateEditStatusConditionUseCase are distinct types, so swapping them is caught at compile
   * time.
   */
  public static ConditionDatapointListViewModel newInstance(
      LoadConditionDeviceDpListByGenreUseCase loadConditionDeviceDpListByGenreUseCase,
      LoadEditSceneUseCase loadEditSceneUseCase,
      LoadEditStatusConditionsUseCase loadEditStatusConditionsUseCase,
      UpdateEditConditionUseCase updateEditConditionUseCase,
      UpdateEditStatusConditionUseCase updateEditStatusConditionUseCase) {
    return new ConditionDatapointListViewModel(loadConditionDeviceDpListByGenreUseCase, loadEditSceneUseCase, loadEditStatusConditionsUseCase, updateEditConditionUseCase, updateEditStatusConditionUseCase);
  }
}
