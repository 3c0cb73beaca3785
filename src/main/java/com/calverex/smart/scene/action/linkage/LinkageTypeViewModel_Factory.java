/*
 * Supplies LinkageTypeViewModel to Dagger from providers of LoadEditSceneUseCase and
 * LoadLinkLightSceneUseCase. The providers are held unresolved until get, which pulls one value
 * from each and passes them to newInstance; newInstance also works on its own with concrete use
 * cases.
 */
package com.calverex.smart.scene.action.linkage;

import com.calverex.smart.scene.core.domain.action.LoadLinkLightSceneUseCase;
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LinkageTypeViewModel_Factory implements Factory<LinkageTypeViewModel> {
  private final Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider;

  private final Provider<LoadLinkLightSceneUseCase> loadLinkLightSceneUseCaseProvider;

  public LinkageTypeViewModel_Factory(Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider,
      Provider<LoadLinkLightSceneUseCase> loadLinkLightSceneUseCaseProvider) {
    this.loadEditSceneUseCaseProvider = loadEditSceneUseCaseProvider;
    this.loadLinkLightSceneUseCaseProvider = loadLinkLightSceneUseCaseProvider;
  }

  @Override
  public LinkageTypeViewModel get() {
    // Both providers are asked on every call, so each request yields a new LinkageTypeViewModel.
    // The argument order, edit scene first and then link light scene, follows the constructor.
    return newInstance(loadEditSceneUseCaseProvider.get(), loadLinkLightSceneUseCaseProvider.get());
  }

  public static LinkageTypeViewModel_Factory create(
      Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider,
      Provider<LoadLinkLightSceneUseCase> loadLinkLightSceneUseCaseProvider) {
    return new LinkageTypeViewModel_Factory(loadEditSceneUseCaseProvider, loadLinkLightSceneUseCaseProvider);
  }

  public static LinkageTypeViewModel newInstance(LoadEditSceneUseCase loadEditSceneUseCase,
      LoadLinkLightSceneUseCase loadLinkLightSceneUseCase) {
    return new LinkageTypeViewModel(loadEditSceneUseCase, loadLinkLightSceneUseCase);
  }
}
