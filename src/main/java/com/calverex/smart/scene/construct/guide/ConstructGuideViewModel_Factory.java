/*
 * Creates ConstructGuideViewModel objects from eleven dependencies: recommendation and condition
 * loaders, a security-switch refresher, the scene creation limit, use cases that load, update and
 * clear the edited scene, an Android Context, and a loader for supported condition types. The
 * constructor or the static create() captures the providers and leaves them untouched until get().
 * get() calls each provider once, in field order, and passes the results to the static
 * newInstance(). The same eleven-slot order runs through the fields, constructor, create(), get()
 * and newInstance(), so all five must stay aligned when a dependency is added or removed.
 */
package com.calverex.smart.scene.construct.guide;

import android.content.Context;

import com.calverex.smart.scene.core.domain.action.RefreshSecuritySwitchUseCase;
import com.calverex.smart.scene.core.domain.condition.LoadConditionAllUseCase;
import com.calverex.smart.scene.core.domain.condition.LoadConditionItemUseCase;
import com.calverex.smart.scene.core.domain.condition.LoadExtendConditionItemUseCase;
import com.calverex.smart.scene.core.domain.condition.LoadSupportConditionType;
import com.calverex.smart.scene.core.domain.edit.ClearEditSceneUseCase;
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase;
import com.calverex.smart.scene.core.domain.edit.LoadSceneCreateLimitUseCase;
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase;
import com.calverex.smart.scene.core.domain.recommend.LoadRecommendListUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Because dagger.internal.Factory extends javax.inject.Provider, this factory can be used wherever
 * a Provider<ConstructGuideViewModel> is expected.
 */
public final class ConstructGuideViewModel_Factory implements Factory<ConstructGuideViewModel> {
  private final Provider<LoadRecommendListUseCase> loadRecommendListUseCaseProvider;

  private final Provider<LoadConditionItemUseCase> loadConditionItemUseCaseProvider;

  private final Provider<LoadExtendConditionItemUseCase> loadExtendConditionItemUseCaseProvider;

  private final Provider<LoadConditionAllUseCase> loadConditionAllUseCaseProvider;

  private final Provider<RefreshSecuritySwitchUseCase> refreshSecuritySwitchUsecaseProvider;

  private final Provider<LoadSceneCreateLimitUseCase> loadSceneCreateLimitUseCaseProvider;

  private final Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider;

  private final Provider<UpdateEditConditionUseCase> updateEditConditionUseCaseProvider;

  private final Provider<ClearEditSceneUseCase> clearEditSceneUseCaseProvider;

  /**
   * The Context arrives through a provider like the use cases do, so the factory holds a reference
   * only to the provider, never to a Context. The Context's lifetime is whatever the supplying
   * binding gives it.
   */
  private final Provider<Context> contextProvider;

  private final Provider<LoadSupportConditionType> loadSupportConditionTypeProvider;

  /**
   * Stores the providers without calling them or checking them for null. A null provider is only
   * detected, as a NullPointerException, when get() reaches it.
   */
  public ConstructGuideViewModel_Factory(
      Provider<LoadRecommendListUseCase> loadRecommendListUseCaseProvider,
      Provider<LoadConditionItemUseCase> loadConditionItemUseCaseProvider,
      Provider<LoadExtendConditionItemUseCase> loadExtendConditionItemUseCaseProvider,
      Provider<LoadConditionAllUseCase> loadConditionAllUseCaseProvider,
      Provider<RefreshSecuritySwitchUseCase> refreshSecuritySwitchUsecaseProvider,
      Provider<LoadSceneCreateLimitUseCase> loadSceneCreateLimitUseCaseProvider,
      Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider,
      Provider<UpdateEditConditionUseCase> updateEditConditionUseCaseProvider,
      Provider<ClearEditSceneUseCase> clearEditSceneUseCaseProvider,
      Provider<Context> contextProvider,
      Provider<LoadSupportConditionType> loadSupportConditionTypeProvider) {
    this.loadRecommendListUseCaseProvider = loadRecommendListUseCaseProvider;
    this.loadConditionItemUseCaseProvider = loadConditionItemUseCaseProvider;
    this.loadExtendConditionItemUseCaseProvider = loadExtendConditionItemUseCaseProvider;
    this.loadConditionAllUseCaseProvider = loadConditionAllUseCaseProvider;
    this.refreshSecuritySwitchUsecaseProvider = refreshSecuritySwitchUsecaseProvider;
    this.loadSceneCreateLimitUseCaseProvider = loadSceneCreateLimitUseCaseProvider;
    this.loadEditSceneUseCaseProvider = loadEditSceneUseCaseProvider;
    this.updateEditConditionUseCaseProvider = updateEditConditionUseCaseProvider;
    this.clearEditSceneUseCaseProvider = clearEditSceneUseCaseProvider;
    this.contextProvider = contextProvider;
    this.loadSupportConditionTypeProvider = loadSupportConditionTypeProvider;
  }

  @Override
  public ConstructGuideViewModel get() {
    // Every call builds a fresh view model. The provider get() calls run left to right, so if one
    // throws, the providers after it are never asked. Keep this order identical to newInstance's
    // parameters.
    return newInstance(loadRecommendListUseCaseProvider.get(), loadConditionItemUseCaseProvider.get(), loadExtendConditionItemUseCaseProvider.get(), loadConditionAllUseCaseProvider.get(), refreshSecuritySwitchUsecaseProvider.get(), loadSceneCreateLimitUseCaseProvider.get(), loadEditSceneUseCaseProvider.get(), updateEditConditionUseCaseProvider.get(), clearEditSceneUseCaseProvider.get(), contextProvider.get(), loadSupportConditionTypeProvider.get());
  }

  public static ConstructGuideViewModel_Factory create(
      Provider<LoadRecommendListUseCase> loadRecommendListUseCaseProvider,
      Provider<LoadConditionItemUseCase> loadConditionItemUseCaseProvider,
      Provider<LoadExtendConditionItemUseCase> loadExtendConditionItemUseCaseProvider,
      Provider<LoadConditionAllUseCase> loadConditionAllUseCaseProvider,
      Provider<RefreshSecuritySwitchUseCase> refreshSecuritySwitchUsecaseProvider,
      Provider<LoadSceneCreateLimitUseCase> loadSceneCreateLimitUseCaseProvider,
      Provider<LoadEditSceneUseCase> loadEditSceneUseCaseProvider,
      Provider<UpdateEditConditionUseCase> updateEditConditionUseCaseProvider,
      Provider<ClearEditSceneUseCase> clearEditSceneUseCaseProvider,
      Provider<Context> contextProvider,
      Provider<LoadSupportConditionType> loadSupportConditionTypeProvider) {
    // Static alternative to the constructor, taking the same argument order; it does nothing
    // beyond wrapping the providers.
    return new ConstructGuideViewModel_Factory(loadRecommendListUseCaseProvider, loadConditionItemUseCaseProvider, loadExtendConditionItemUseCaseProvider, loadConditionAllUseCaseProvider, refreshSecuritySwitchUsecaseProvider, loadSceneCreateLimitUseCaseProvider, loadEditSceneUseCaseProvider, updateEditConditionUseCaseProvider, clearEditSceneUseCaseProvider, contextProvider, loadSupportConditionTypeProvider);
  }

  /**
   * Bypasses the providers entirely, so callers can pass concrete dependencies, including the
   * Context, in the same order get() uses.
   */
  public static ConstructGuideViewModel newInstance(
      LoadRecommendListUseCase loadRecommendListUseCase,
      LoadConditionItemUseCase loadConditionItemUseCase,
      LoadExtendConditionItemUseCase loadExtendConditionItemUseCase,
      LoadConditionAllUseCase loadConditionAllUseCase,
      RefreshSecuritySwitchUseCase refreshSecuritySwitchUsecase,
      LoadSceneCreateLimitUseCase loadSceneCreateLimitUseCase,
      LoadEditSceneUseCase loadEditSceneUseCase,
      UpdateEditConditionUseCase updateEditConditionUseCase,
      ClearEditSceneUseCase clearEditSceneUseCase, Context context,
      LoadSupportConditionType loadSupportConditionType) {
    // All eleven parameter types are distinct, so a misordered argument fails to compile instead
    // of placing a use case in the wrong slot.
    return new ConstructGuideViewModel(loadRecommendListUseCase, loadConditionItemUseCase, loadExtendConditionItemUseCase, loadConditionAllUseCase, refreshSecuritySwitchUsecase, loadSceneCreateLimitUseCase, loadEditSceneUseCase, updateEditConditionUseCase, clearEditSceneUseCase, context, loadSupportConditionType);
  }
}
