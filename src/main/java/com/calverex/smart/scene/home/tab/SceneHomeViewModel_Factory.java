/*
 * Builds SceneHomeViewModel from twelve dependencies that the caller has already made. Its only
 * method, newInstance, forwards them unchanged to the view model's constructor. Nothing here keeps
 * or provides instances, so each call returns a new view model.
 */
package com.calverex.smart.scene.home.tab;

import com.calverex.smart.scene.api.ISceneService;
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailUseCase;
import com.calverex.smart.scene.core.domain.home.CheckHasNewSceneLogUseCase;
import com.calverex.smart.scene.core.domain.home.DeleteDbSceneUseCase;
import com.calverex.smart.scene.core.domain.home.LoadGuideShownConfig;
import com.calverex.smart.scene.core.domain.home.LoadIsSceneListEmpty;
import com.calverex.smart.scene.core.domain.home.LoadSceneTabIconMore;
import com.calverex.smart.scene.core.domain.home.LoadSceneTabUseCase;
import com.calverex.smart.scene.core.domain.home.RefreshNormalListUseCase;
import com.calverex.smart.scene.core.domain.home.SwitchDbAutomationUseCase;
import com.calverex.smart.scene.core.domain.home.WriteGuideShownConfig;
import com.calverex.smart.scene.core.domain.recommend.RefreshUnifiedRecommendListUseCase;

/** Dagger's factory of {@link SceneHomeViewModel} (the form the app's component calls): builds it from ready instances. */
public final class SceneHomeViewModel_Factory {
  /**
   * Only the static method is meant to be used, so the constructor is private.
   */
  private SceneHomeViewModel_Factory() {
  }

  public static SceneHomeViewModel newInstance(RefreshNormalListUseCase refreshNormalListUseCase,
      RefreshUnifiedRecommendListUseCase refreshUnifiedRecommendListUseCase,
      SwitchDbAutomationUseCase switchDbAutomationUseCase, DeleteDbSceneUseCase deleteDbSceneUseCase,
      LoadSceneDetailUseCase loadSceneDetailUseCase, LoadSceneTabUseCase loadSceneTabUseCase,
      LoadGuideShownConfig loadGuideShownConfig, WriteGuideShownConfig writeGuideShownConfig,
      LoadIsSceneListEmpty loadIsSceneListEmpty, LoadSceneTabIconMore loadSceneTabIconMore,
      ISceneService sceneService, CheckHasNewSceneLogUseCase checkHasNewSceneLogUsecase) {
    // The arguments go in the constructor's declared order. If that constructor gains, loses or
    // reorders a parameter, this call must change the same way. No argument is checked here.
    return new SceneHomeViewModel(refreshNormalListUseCase, refreshUnifiedRecommendListUseCase, switchDbAutomationUseCase, deleteDbSceneUseCase, loadSceneDetailUseCase, loadSceneTabUseCase, loadGuideShownConfig, writeGuideShownConfig, loadIsSceneListEmpty, loadSceneTabIconMore, sceneService, checkHasNewSceneLogUsecase);
  }
}
