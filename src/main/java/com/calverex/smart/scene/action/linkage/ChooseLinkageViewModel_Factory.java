/*
 * Supplies ChooseLinkageViewModel to Dagger from six use case providers: local and remote loaders
 * for manual lists and for automation lists, a loader of the scene being edited, and an updater of
 * the edited action list. The constructor or create only stores the providers, and nothing is
 * resolved until get runs. get then asks every provider for a value and forwards all six to
 * newInstance in the view model's constructor order. newInstance can also be called with
 * ready-made use cases, bypassing the providers entirely.
 */
package com.calverex.smart.scene.action.linkage;

import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase;
import com.calverex.smart.scene.core.domain.edit.UpdateEditActionListUseCase;
import com.calverex.smart.scene.core.domain.home.LoadNormalAutomationListUseCase;
import com.calverex.smart.scene.core.domain.home.LoadNormalAutomationListUseCaseFromRemote;
import com.calverex.smart.scene.core.domain.home.LoadNormalManualListUseCase;
import com.calverex.smart.scene.core.domain.home.LoadNormalManualListUseCaseFromRemote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseLinkageViewModel_Factory implements Factory<ChooseLinkageViewModel> {
  /**
   * The list loaders come in pairs by type: LoadNormalManualListUseCase with
   * LoadNormalManualListUseCaseFromRemote, and the automation loaders likewise. Each is kept as a
   * separate provider.
   */
  private final Provider<LoadNormalManualListUseCase> loadNormalManualListUseCaseProvider;

  private final Provider<LoadNormalAutomationListUseCase> loadNormalAutomationListUseCaseProvider;

  private final Provider<LoadNormalManualListUseCaseFromRemote> loadNormalManualListUseCaseFromRemoteProvider;

  private final Provider<LoadNormalAutomationListUseCaseFromRemote> loadNormalAutomationListUseCaseFromRemoteProvider;

  /**
   * The last two providers supply the update and load-scene use cases; they come after the four
   * loaders in the parameter lists of the constructor, create and newInstance.
   */
  private final Provider<UpdateEditActionListUseCase> updateEditActionListUseCaseProvider;

  private final Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider;

  public ChooseLinkageViewModel_Factory(
      Provider<LoadNormalManualListUseCase> loadNormalManualListUseCaseProvider,
      Provider<LoadNormalAutomationListUseCase> loadNormalAutomationListUseCaseProvider,
      Provider<LoadNormalManualListUseCaseFromRemote> loadNormalManualListUseCaseFromRemoteProvider,
      Provider<LoadNormalAutomationListUseCaseFromRemote> loadNormalAutomationListUseCaseFromRemoteProvider,
      Provider<UpdateEditActionListUseCase> updateEditActionListUseCaseProvider,
      Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider) {
    this.loadNormalManualListUseCaseProvider = loadNormalManualListUseCaseProvider;
    this.loadNormalAutomationListUseCaseProvider = loadNormalAutomationListUseCaseProvider;
    this.loadNormalManualListUseCaseFromRemoteProvider = loadNormalManualListUseCaseFromRemoteProvider;
    this.loadNormalAutomationListUseCaseFromRemoteProvider = loadNormalAutomationListUseCaseFromRemoteProvider;
    this.updateEditActionListUseCaseProvider = updateEditActionListUseCaseProvider;
    this.loadEditSceneUseCaseProvider = loadEditSceneUseCaseProvider;
  }

  /**
   * Every call resolves all six providers and builds a new view model. If any provider throws, no
   * view model is created.
   */
  @Override
  public ChooseLinkageViewModel get() {
    return newInstance(loadNormalManualListUseCaseProvider.get(), loadNormalAutomationListUseCaseProvider.get(), loadNormalManualListUseCaseFromRemoteProvider.get(), loadNormalAutomationListUseCaseFromRemoteProvider.get(), updateEditActionListUseCaseProvider.get(), loadEditSceneUseCaseProvider.get());
  }

  /**
   * Static entry point that simply wraps the constructor. Because the six provider types all
   * differ, swapping two arguments here is caught at compile time.
   */
  public static ChooseLinkageViewModel_Factory create(
      Provider<LoadNormalManualListUseCase> loadNormalManualListUseCaseProvider,
      Provider<LoadNormalAutomationListUseCase> loadNormalAutomationListUseCaseProvider,
      Provider<LoadNormalManualListUseCaseFromRemote> loadNormalManualListUseCaseFromRemoteProvider,
      Provider<LoadNormalAutomationListUseCaseFromRemote> loadNormalAutomationListUseCaseFromRemoteProvider,
      Provider<UpdateEditActionListUseCase> updateEditActionListUseCaseProvider,
      Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider) {
    return new ChooseLinkageViewModel_Factory(loadNormalManualListUseCaseProvider, loadNormalAutomationListUseCaseProvider, loadNormalManualListUseCaseFromRemoteProvider, loadNormalAutomationListUseCaseFromRemoteProvider, updateEditActionListUseCaseProvider, loadEditSceneUseCaseProvider);
  }

  /**
   * Keeps the same order as the ChooseLinkageViewModel constructor: manual, automation, manual
   * remote, automation remote, update, then load edit scene. Adding a dependency means changing
   * this method, get, create and the constructor together.
   */
  public static ChooseLinkageViewModel newInstance(
      LoadNormalManualListUseCase loadNormalManualListUseCase,
      LoadNormalAutomationListUseCase loadNormalAutomationListUseCase,
      LoadNormalManualListUseCaseFromRemote loadNormalManualListUseCaseFromRemote,
      LoadNormalAutomationListUseCaseFromRemote loadNormalAutomationListUseCaseFromRemote,
      UpdateEditActionListUseCase updateEditActionListUseCase,
      LoadEditSceneUseCase loadEditSceneUseCase) {
    return new ChooseLinkageViewModel(loadNormalManualListUseCase, loadNormalAutomationListUseCase, loadNormalManualListUseCaseFromRemote, loadNormalAutomationListUseCaseFromRemote, updateEditActionListUseCase, loadEditSceneUseCase);
  }
}
