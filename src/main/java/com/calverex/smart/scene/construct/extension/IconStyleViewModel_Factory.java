/*
 * Supplies IconStyleViewModel objects by pairing a provider that loads icon styles with one that
 * generates them. get() resolves both providers and forwards the results to newInstance(), while
 * create() only wraps the two providers without calling them.
 */
package com.calverex.smart.scene.construct.extension;

import com.calverex.smart.scene.core.domain.extension.GenerateIconStyleUseCase;
import com.calverex.smart.scene.core.domain.extension.LoadIconStyleUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IconStyleViewModel_Factory implements Factory<IconStyleViewModel> {
  private final Provider<LoadIconStyleUseCase> loadIconStyleUseCaseProvider;

  private final Provider<GenerateIconStyleUseCase> generateIconStyleUseCaseProvider;

  public IconStyleViewModel_Factory(
      Provider<LoadIconStyleUseCase> loadIconStyleUseCaseProvider,
      Provider<GenerateIconStyleUseCase> generateIconStyleUseCaseProvider) {
    // There is no null check here; a missing provider only shows up when get() dereferences it.
    this.loadIconStyleUseCaseProvider = loadIconStyleUseCaseProvider;
    this.generateIconStyleUseCaseProvider = generateIconStyleUseCaseProvider;
  }

  @Override
  public IconStyleViewModel get() {
    // Each call builds a new view model, and the use cases are fetched in argument order: load
    // before generate.
    return newInstance(loadIconStyleUseCaseProvider.get(), generateIconStyleUseCaseProvider.get());
  }

  public static IconStyleViewModel_Factory create(
      Provider<LoadIconStyleUseCase> loadIconStyleUseCaseProvider,
      Provider<GenerateIconStyleUseCase> generateIconStyleUseCaseProvider) {
    return new IconStyleViewModel_Factory(loadIconStyleUseCaseProvider, generateIconStyleUseCaseProvider);
  }

  public static IconStyleViewModel newInstance(LoadIconStyleUseCase loadIconStyleUseCase,
      GenerateIconStyleUseCase generateIconStyleUseCase) {
    return new IconStyleViewModel(loadIconStyleUseCase, generateIconStyleUseCase);
  }
}
