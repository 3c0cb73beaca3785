/*
 * Dagger factory for SceneLogsViewModel. It holds three providers: one for a scene log list that
 * includes local entries, one for scene detail loading and one for log detail lists. It resolves
 * all three only when get() runs, so each call yields a new view model built from freshly
 * requested use cases.
 */
package com.calverex.smart.scene.record.list;

import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailUseCase;
import com.calverex.smart.scene.core.domain.log.SceneLogDetailListUseCase;
import com.calverex.smart.scene.core.domain.log.SceneLogsIncludeLocalListUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SceneLogsViewModel_Factory implements Factory<SceneLogsViewModel> {
  private final Provider<SceneLogsIncludeLocalListUseCase> sceneLogsIncludeLocalListUseCaseProvider;

  private final Provider<LoadSceneDetailUseCase> loadSceneDetailUseCaseProvider;

  private final Provider<SceneLogDetailListUseCase> sceneLogDetailListUseCaseProvider;

  public SceneLogsViewModel_Factory(
      Provider<SceneLogsIncludeLocalListUseCase> sceneLogsIncludeLocalListUseCaseProvider,
      Provider<LoadSceneDetailUseCase> loadSceneDetailUseCaseProvider,
      Provider<SceneLogDetailListUseCase> sceneLogDetailListUseCaseProvider) {
    this.sceneLogsIncludeLocalListUseCaseProvider = sceneLogsIncludeLocalListUseCaseProvider;
    this.loadSceneDetailUseCaseProvider = loadSceneDetailUseCaseProvider;
    this.sceneLogDetailListUseCaseProvider = sceneLogDetailListUseCaseProvider;
  }

  @Override
  public SceneLogsViewModel get() {
    // Resolves the three providers in constructor order; if one of them throws, no view model is
    // built.
    return newInstance(sceneLogsIncludeLocalListUseCaseProvider.get(), loadSceneDetailUseCaseProvider.get(), sceneLogDetailListUseCaseProvider.get());
  }

  /**
   * Static entry point that wraps the three providers in a new factory instance; nothing is
   * resolved here.
   */
  public static SceneLogsViewModel_Factory create(
      Provider<SceneLogsIncludeLocalListUseCase> sceneLogsIncludeLocalListUseCaseProvider,
      Provider<LoadSceneDetailUseCase> loadSceneDetailUseCaseProvider,
      Provider<SceneLogDetailListUseCase> sceneLogDetailListUseCaseProvider) {
    return new SceneLogsViewModel_Factory(sceneLogsIncludeLocalListUseCaseProvider, loadSceneDetailUseCaseProvider, sceneLogDetailListUseCaseProvider);
  }

  /**
   * Builds the view model from already resolved use cases; the parameter order must stay aligned
   * with the SceneLogsViewModel constructor or arguments of different types will not compile.
   */
  public static SceneLogsViewModel newInstance(
      SceneLogsIncludeLocalListUseCase sceneLogsIncludeLocalListUseCase,
      LoadSceneDetailUseCase loadSceneDetailUseCase,
      SceneLogDetailListUseCase sceneLogDetailListUseCase) {
    return new SceneLogsViewModel(sceneLogsIncludeLocalListUseCase, loadSceneDetailUseCase, sceneLogDetailListUseCase);
  }
}
