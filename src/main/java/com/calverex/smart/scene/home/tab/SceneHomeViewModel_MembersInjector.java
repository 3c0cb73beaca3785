package com.calverex.smart.scene.home.tab;

import com.calverex.smart.scene.core.domain.home.LoadGuideBannerSceneUseCase;

/** Dagger's members injector of {@link SceneHomeViewModel} (the form the app's component calls): sets its injected field. */
public final class SceneHomeViewModel_MembersInjector {
  private SceneHomeViewModel_MembersInjector() {
  }

  public static void injectLoadGuideBannerSceneUseCase(SceneHomeViewModel instance,
      LoadGuideBannerSceneUseCase loadGuideBannerSceneUseCase) {
    instance.loadGuideBannerSceneUseCase = loadGuideBannerSceneUseCase;
  }
}
