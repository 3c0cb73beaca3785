/*
 * Builds DeviceScenesVieModel instances for Dagger from four providers: a scene list loader, two
 * refresh use cases and a scene operation delegate. create wraps the providers into a factory. get
 * pulls one value from each provider and passes them to newInstance. newInstance calls the
 * constructor directly, so code that already holds plain values can skip the providers.
 */
package com.calverex.smart.scene.home.device;

import com.calverex.smart.scene.core.domain.home.LoadSceneAllListUseCase;
import com.calverex.smart.scene.core.domain.home.RefreshNormalListByTypeUseCase;
import com.calverex.smart.scene.core.domain.home.RefreshNormalListUseCase;
import com.calverex.smart.scene.home.SceneOperateViewModelDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class DeviceScenesVieModel_Factory implements Factory<DeviceScenesVieModel> {
  /**
   * Providers are stored instead of their values, so every get call asks them again. Whether that
   * yields a shared dependency or a new one depends on each provider.
   */
  private final Provider<LoadSceneAllListUseCase> loadSceneAllListUseCaseProvider;

  private final Provider<RefreshNormalListByTypeUseCase> refreshNormalListByTypeUseCaseProvider;

  private final Provider<RefreshNormalListUseCase> refreshNormalListUseCaseProvider;

  private final Provider<SceneOperateViewModelDelegate> sceneOperateViewModelDelegateProvider;

  public DeviceScenesVieModel_Factory(
      Provider<LoadSceneAllListUseCase> loadSceneAllListUseCaseProvider,
      Provider<RefreshNormalListByTypeUseCase> refreshNormalListByTypeUseCaseProvider,
      Provider<RefreshNormalListUseCase> refreshNormalListUseCaseProvider,
      Provider<SceneOperateViewModelDelegate> sceneOperateViewModelDelegateProvider) {
    this.loadSceneAllListUseCaseProvider = loadSceneAllListUseCaseProvider;
    this.refreshNormalListByTypeUseCaseProvider = refreshNormalListByTypeUseCaseProvider;
    this.refreshNormalListUseCaseProvider = refreshNormalListUseCaseProvider;
    this.sceneOperateViewModelDelegateProvider = sceneOperateViewModelDelegateProvider;
  }

  @Override
  public DeviceScenesVieModel get() {
    // Reads the providers in constructor-parameter order and returns a new view model on every
    // call, even when the providers hand back the same objects.
    return newInstance(loadSceneAllListUseCaseProvider.get(), refreshNormalListByTypeUseCaseProvider.get(), refreshNormalListUseCaseProvider.get(), sceneOperateViewModelDelegateProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same four providers in the same order.
   */
  public static DeviceScenesVieModel_Factory create(
      Provider<LoadSceneAllListUseCase> loadSceneAllListUseCaseProvider,
      Provider<RefreshNormalListByTypeUseCase> refreshNormalListByTypeUseCaseProvider,
      Provider<RefreshNormalListUseCase> refreshNormalListUseCaseProvider,
      Provider<SceneOperateViewModelDelegate> sceneOperateViewModelDelegateProvider) {
    return new DeviceScenesVieModel_Factory(loadSceneAllListUseCaseProvider, refreshNormalListByTypeUseCaseProvider, refreshNormalListUseCaseProvider, sceneOperateViewModelDelegateProvider);
  }

  /**
   * Takes dependencies that are already resolved and passes them to the constructor in the same
   * order, with no provider involved.
   */
  public static DeviceScenesVieModel newInstance(LoadSceneAllListUseCase loadSceneAllListUseCase,
      RefreshNormalListByTypeUseCase refreshNormalListByTypeUseCase,
      RefreshNormalListUseCase refreshNormalListUseCase,
      SceneOperateViewModelDelegate sceneOperateViewModelDelegate) {
    return new DeviceScenesVieModel(loadSceneAllListUseCase, refreshNormalListByTypeUseCase, refreshNormalListUseCase, sceneOperateViewModelDelegate);
  }
}
