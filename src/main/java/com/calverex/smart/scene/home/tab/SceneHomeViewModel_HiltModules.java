/*
 * Lists SceneHomeViewModel among Hilt's view models. BindsModule maps the class name to the model
 * in the view model component, and KeyModule adds that name to the activity-retained key set the
 * factory checks first. Both strings must equal the class's full name; moving or renaming the
 * class means updating each.
 */
package com.calverex.smart.scene.home.tab;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/** Hilt's generated modules of {@link SceneHomeViewModel}: its key among the Hilt view models, and its binding. */
@OriginatingElement(topLevelClass = SceneHomeViewModel.class)
public final class SceneHomeViewModel_HiltModules {
  /**
   * Only holds the nested modules; no instance is ever made.
   */
  private SceneHomeViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.calverex.smart.scene.home.tab.SceneHomeViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SceneHomeViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must match the string key on binds() above, or Hilt's factory will not create the model.
      return "com.calverex.smart.scene.home.tab.SceneHomeViewModel";
    }
  }
}
