/*
 * Supplies DelayViewModel to Dagger from providers of LoadEditSceneUseCase and
 * UpdateEditActionUseCase. create or the constructor store the providers, get asks each for a
 * value on every call, and newInstance builds the view model from values passed to it directly.
 */
package com.calverex.smart.scene.action.delay;

import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase;
import com.calverex.smart.scene.core.domain.edit.UpdateEditActionUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DelayViewModel_Factory implements Factory<DelayViewModel> {
  private final Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider;

  private final Provider<UpdateEditActionUseCase> updateEditActionUseCaseProvider;

  public DelayViewModel_Factory(
      Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider,
      Provider<UpdateEditActionUseCase> updateEditActionUseCaseProvider) {
    this.loadEditSceneUseCaseProvider = loadEditSceneUseCaseProvider;
    this.updateEditActionUseCaseProvider = updateEditActionUseCaseProvider;
  }

  @Override
  public DelayViewModel get() {
    // Each call constructs a new DelayViewModel; whether the two use cases are shared between
    // calls depends on the providers' own scoping.
    return newInstance(loadEditSceneUseCaseProvider.get(), updateEditActionUseCaseProvider.get());
  }

  public static DelayViewModel_Factory create(
      Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider,
      Provider<UpdateEditActionUseCase> updateEditActionUseCaseProvider) {
    return new DelayViewModel_Factory(loadEditSceneUseCaseProvider, updateEditActionUseCaseProvider);
  }

  public static DelayViewModel newInstance(LoadEditSceneUseCase loadEditSceneUseCase,
      UpdateEditActionUseCase updateEditActionUseCase) {
    return new DelayViewModel(loadEditSceneUseCase, updateEditActionUseCase);
  }
}
