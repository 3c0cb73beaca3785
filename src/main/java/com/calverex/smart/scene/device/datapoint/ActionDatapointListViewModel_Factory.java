/*
 * Supplies ActionDatapointListViewModel instances to Dagger by holding one Provider per
 * dependency: the light-action device and group datapoint list loaders, the edit-action updater
 * and the edit-scene loader. get resolves every Provider at call time and passes the results to
 * newInstance, which calls the view model constructor. create is a static way to build the factory
 * from the same Providers. The only state is the four final Provider fields, which the constructor
 * sets once.
 */
package com.calverex.smart.scene.device.datapoint;

import com.calverex.smart.scene.core.domain.device.LoadLightActionDeviceDpListUseCase;
import com.calverex.smart.scene.core.domain.device.LoadLightActionGroupDpListUseCase;
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase;
import com.calverex.smart.scene.core.domain.edit.UpdateEditActionUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActionDatapointListViewModel_Factory implements Factory<ActionDatapointListViewModel> {
  /**
   * Held as Providers rather than instances so each get() resolves the dependency anew; whether
   * that yields a shared or a fresh object depends on how the Provider is scoped.
   */
  private final Provider<LoadLightActionDeviceDpListUseCase> loadLightActionDeviceDpListUseCaseProvider;

  private final Provider<LoadLightActionGroupDpListUseCase> loadLightActionGroupDpListUseCaseProvider;

  private final Provider<UpdateEditActionUseCase> updateEditActionUseCaseProvider;

  private final Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider;

  public ActionDatapointListViewModel_Factory(
      Provider<LoadLightActionDeviceDpListUseCase> loadLightActionDeviceDpListUseCaseProvider,
      Provider<LoadLightActionGroupDpListUseCase> loadLightActionGroupDpListUseCaseProvider,
      Provider<UpdateEditActionUseCase> updateEditActionUseCaseProvider,
      Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider) {
    this.loadLightActionDeviceDpListUseCaseProvider = loadLightActionDeviceDpListUseCaseProvider;
    this.loadLightActionGroupDpListUseCaseProvider = loadLightActionGroupDpListUseCaseProvider;
    this.updateEditActionUseCaseProvider = updateEditActionUseCaseProvider;
    this.loadEditSceneUseCaseProvider = loadEditSceneUseCaseProvider;
  }

  @Override
  public ActionDatapointListViewModel get() {
    // Each Provider is queried once per call, in constructor order; because the four parameter
    // types differ, a misordered argument fails to compile instead of silently swapping
    // dependencies.
    return newInstance(loadLightActionDeviceDpListUseCaseProvider.get(), loadLightActionGroupDpListUseCaseProvider.get(), updateEditActionUseCaseProvider.get(), loadEditSceneUseCaseProvider.get());
  }

  public static ActionDatapointListViewModel_Factory create(
      Provider<LoadLightActionDeviceDpListUseCase> loadLightActionDeviceDpListUseCaseProvider,
      Provider<LoadLightActionGroupDpListUseCase> loadLightActionGroupDpListUseCaseProvider,
      Provider<UpdateEditActionUseCase> updateEditActionUseCaseProvider,
      Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider) {
    return new ActionDatapointListViewModel_Factory(loadLightActionDeviceDpListUseCaseProvider, loadLightActionGroupDpListUseCaseProvider, updateEditActionUseCaseProvider, loadEditSceneUseCaseProvider);
  }

  public static ActionDatapointListViewModel newInstance(
      LoadLightActionDeviceDpListUseCase loadLightActionDeviceDpListUseCase,
      LoadLightActionGroupDpListUseCase loadLightActionGroupDpListUseCase,
      UpdateEditActionUseCase updateEditActionUseCase, LoadEditSceneUseCase loadEditSceneUseCase) {
    // Static and free of Providers, so a caller that already holds concrete use cases can build
    // the view model without constructing this factory.
    return new ActionDatapointListViewModel(loadLightActionDeviceDpListUseCase, loadLightActionGroupDpListUseCase, updateEditActionUseCase, loadEditSceneUseCase);
  }
}
