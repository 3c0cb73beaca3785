/*
 * Assembles SceneExtensionInfoViewModel from four use cases: loading the edited scene, updating
 * its extension condition, and generating and loading icon styles. The factory keeps the four
 * providers passed to create() or its constructor and resolves them only in get(). get() takes one
 * value from each provider in field order and hands them to newInstance(). Within this factory,
 * both the provider path and direct callers construct the view model through newInstance(), so
 * they share one argument order.
 */
package com.calverex.smart.scene.construct.extension;

import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase;
import com.calverex.smart.scene.core.domain.edit.UpdateSceneExtConditionUseCase;
import com.calverex.smart.scene.core.domain.extension.GenerateIconStyleUseCase;
import com.calverex.smart.scene.core.domain.extension.LoadIconStyleUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SceneExtensionInfoViewModel_Factory implements Factory<SceneExtensionInfoViewModel> {
  private final Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider;

  private final Provider<UpdateSceneExtConditionUseCase> updateSceneExtConditionUseCaseProvider;

  private final Provider<GenerateIconStyleUseCase> generateIconStyleUseCaseProvider;

  private final Provider<LoadIconStyleUseCase> loadIconStyleUseCaseProvider;

  public SceneExtensionInfoViewModel_Factory(
      Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider,
      Provider<UpdateSceneExtConditionUseCase> updateSceneExtConditionUseCaseProvider,
      Provider<GenerateIconStyleUseCase> generateIconStyleUseCaseProvider,
      Provider<LoadIconStyleUseCase> loadIconStyleUseCaseProvider) {
    this.loadEditSceneUseCaseProvider = loadEditSceneUseCaseProvider;
    this.updateSceneExtConditionUseCaseProvider = updateSceneExtConditionUseCaseProvider;
    this.generateIconStyleUseCaseProvider = generateIconStyleUseCaseProvider;
    this.loadIconStyleUseCaseProvider = loadIconStyleUseCaseProvider;
  }

  @Override
  public SceneExtensionInfoViewModel get() {
    // The provider order matches newInstance's parameters: edit scene, ext-condition update,
    // generate, then load. Generate comes before load here, the reverse of the order in
    // IconStyleViewModel_Factory.
    return newInstance(loadEditSceneUseCaseProvider.get(), updateSceneExtConditionUseCaseProvider.get(), generateIconStyleUseCaseProvider.get(), loadIconStyleUseCaseProvider.get());
  }

  public static SceneExtensionInfoViewModel_Factory create(
      Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider,
      Provider<UpdateSceneExtConditionUseCase> updateSceneExtConditionUseCaseProvider,
      Provider<GenerateIconStyleUseCase> generateIconStyleUseCaseProvider,
      Provider<LoadIconStyleUseCase> loadIconStyleUseCaseProvider) {
    return new SceneExtensionInfoViewModel_Factory(loadEditSceneUseCaseProvider, updateSceneExtConditionUseCaseProvider, generateIconStyleUseCaseProvider, loadIconStyleUseCaseProvider);
  }

  public static SceneExtensionInfoViewModel newInstance(LoadEditSceneUseCase loadEditSceneUseCase,
      UpdateSceneExtConditionUseCase updateSceneExtConditionUseCase,
      GenerateIconStyleUseCase generateIconStyleUseCase, LoadIconStyleUseCase loadIconStyleUseCase) {
    // The four parameter types are distinct, so a reordered argument fails to compile instead of
    // wiring the wrong use case.
    return new SceneExtensionInfoViewModel(loadEditSceneUseCase, updateSceneExtConditionUseCase, generateIconStyleUseCase, loadIconStyleUseCase);
  }
}
