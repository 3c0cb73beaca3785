/*
 * Dagger factory that builds ExceptionDetailViewModel from two use cases. Each provider is held
 * unresolved until get() is called, so every get() call asks both providers again and builds a new
 * view model. The static create and newInstance methods give callers the same two steps without
 * using the constructor.
 */
package com.calverex.smart.scene.record.exception;

import com.calverex.smart.scene.core.domain.log.SceneLogDetailUseCase;
import com.calverex.smart.scene.core.domain.log.SceneLogDetailWithEventIdUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExceptionDetailViewModel_Factory implements Factory<ExceptionDetailViewModel> {
  private final Provider<SceneLogDetailUseCase> sceneLogDetailUseCaseProvider;

  private final Provider<SceneLogDetailWithEventIdUseCase> sceneLogDetailWithEventIdUseCaseProvider;

  public ExceptionDetailViewModel_Factory(
      Provider<SceneLogDetailUseCase> sceneLogDetailUseCaseProvider,
      Provider<SceneLogDetailWithEventIdUseCase> sceneLogDetailWithEventIdUseCaseProvider) {
    this.sceneLogDetailUseCaseProvider = sceneLogDetailUseCaseProvider;
    this.sceneLogDetailWithEventIdUseCaseProvider = sceneLogDetailWithEventIdUseCaseProvider;
  }

  @Override
  public ExceptionDetailViewModel get() {
    // Resolves both providers in argument order and hands the results to newInstance, so a
    // provider that returns a new object each time also gives each view model its own use case.
    return newInstance(sceneLogDetailUseCaseProvider.get(), sceneLogDetailWithEventIdUseCaseProvider.get());
  }

  public static ExceptionDetailViewModel_Factory create(Provider<SceneLogDetailUseCase> sceneLogDetailUseCaseProvider,
      Provider<SceneLogDetailWithEventIdUseCase> sceneLogDetailWithEventIdUseCaseProvider) {
    return new ExceptionDetailViewModel_Factory(sceneLogDetailUseCaseProvider, sceneLogDetailWithEventIdUseCaseProvider);
  }

  /**
   * Builds the view model directly from resolved use cases, skipping providers; the argument order
   * must match the ExceptionDetailViewModel constructor.
   */
  public static ExceptionDetailViewModel newInstance(SceneLogDetailUseCase sceneLogDetailUseCase,
      SceneLogDetailWithEventIdUseCase sceneLogDetailWithEventIdUseCase) {
    return new ExceptionDetailViewModel(sceneLogDetailUseCase, sceneLogDetailWithEventIdUseCase);
  }
}
