/*
 * Dagger factory that builds LockMemberViewModel from five use-case providers. The constructor and
 * create only store the providers; get resolves all five on each call and passes them to
 * newInstance, which calls the view model constructor. The three parameter lists share one fixed
 * order: lock member list, device condition list, device detail, edit scene, then update
 * condition, and a change to the view model constructor has to be mirrored in each.
 */
package com.calverex.smart.scene.condition.member;

import com.calverex.smart.scene.core.domain.condition.LoadDeviceCondListUseCase;
import com.calverex.smart.scene.core.domain.condition.LoadEditDeviceDetailUseCase;
import com.calverex.smart.scene.core.domain.condition.LoadLockDeviceMemberListUseCase;
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase;
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockMemberViewModel_Factory implements Factory<LockMemberViewModel> {
  /**
   * Providers are kept rather than resolved values so each get obtains instances at creation time,
   * under whatever scope the graph gives them.
   */
  private final Provider<LoadLockDeviceMemberListUseCase> loadLockDeviceMemberListUseCaseProvider;

  private final Provider<LoadDeviceCondListUseCase> loadDeviceCondsUseCaseProvider;

  private final Provider<LoadEditDeviceDetailUseCase> loadEditDeviceCondUseCaseProvider;

  private final Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider;

  private final Provider<UpdateEditConditionUseCase> updateEditConditionUseCaseProvider;

  public LockMemberViewModel_Factory(
      Provider<LoadLockDeviceMemberListUseCase> loadLockDeviceMemberListUseCaseProvider,
      Provider<LoadDeviceCondListUseCase> loadDeviceCondsUseCaseProvider,
      Provider<LoadEditDeviceDetailUseCase> loadEditDeviceCondUseCaseProvider,
      Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider,
      Provider<UpdateEditConditionUseCase> updateEditConditionUseCaseProvider) {
    this.loadLockDeviceMemberListUseCaseProvider = loadLockDeviceMemberListUseCaseProvider;
    this.loadDeviceCondsUseCaseProvider = loadDeviceCondsUseCaseProvider;
    this.loadEditDeviceCondUseCaseProvider = loadEditDeviceCondUseCaseProvider;
    this.loadEditSceneUseCaseProvider = loadEditSceneUseCaseProvider;
    this.updateEditConditionUseCaseProvider = updateEditConditionUseCaseProvider;
  }

  @Override
  public LockMemberViewModel get() {
    // Providers are resolved left to right; because all five parameter types differ, a misordered
    // argument fails to compile rather than mixing up use cases.
    return newInstance(loadLockDeviceMemberListUseCaseProvider.get(), loadDeviceCondsUseCaseProvider.get(), loadEditDeviceCondUseCaseProvider.get(), loadEditSceneUseCaseProvider.get(), updateEditConditionUseCaseProvider.get());
  }

  /**
   * Nothing is resolved here; the providers are only wrapped until get is called.
   */
  public static LockMemberViewModel_Factory create(
      Provider<LoadLockDeviceMemberListUseCase> loadLockDeviceMemberListUseCaseProvider,
      Provider<LoadDeviceCondListUseCase> loadDeviceCondsUseCaseProvider,
      Provider<LoadEditDeviceDetailUseCase> loadEditDeviceCondUseCaseProvider,
      Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider,
      Provider<UpdateEditConditionUseCase> updateEditConditionUseCaseProvider) {
    return new LockMemberViewModel_Factory(loadLockDeviceMemberListUseCaseProvider, loadDeviceCondsUseCaseProvider, loadEditDeviceCondUseCaseProvider, loadEditSceneUseCaseProvider, updateEditConditionUseCaseProvider);
  }

  /**
   * Static and provider-free, so a caller can build the view model from already resolved use
   * cases.
   */
  public static LockMemberViewModel newInstance(
      LoadLockDeviceMemberListUseCase loadLockDeviceMemberListUseCase,
      LoadDeviceCondListUseCase loadDeviceCondsUseCase,
      LoadEditDeviceDetailUseCase loadEditDeviceCondUseCase,
      LoadEditSceneUseCase loadEditSceneUseCase,
      UpdateEditConditionUseCase updateEditConditionUseCase) {
    return new LockMemberViewModel(loadLockDeviceMemberListUseCase, loadDeviceCondsUseCase, loadEditDeviceCondUseCase, loadEditSceneUseCase, updateEditConditionUseCase);
  }
}
