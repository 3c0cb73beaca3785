/*
 * Declares the abstract component classes from which Dagger builds the app's dependency graph, one
 * per Hilt scope. Each class lists the injector and entry point interfaces it must implement. The
 * builder entry points chain them: SingletonC hands out ActivityRetainedC and ServiceC builders,
 * ActivityRetainedC hands out ActivityC builders, ActivityC hands out FragmentC and ViewC
 * builders, and FragmentC hands out ViewWithFragmentC builders, so each child sees its parents'
 * bindings. Hilt's component managers walk this chain when an activity, fragment, view or service
 * is injected, while ViewModelC is reached through the view model factory entry points.
 */
package com.ty.treeow;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase;
import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.model.condition.SceneCondition;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.pedestal.repo.api.EditScenePedestalRepository;
import com.calverex.smart.scene.pedestal.repo.api.ScenePedestalRepository;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The app's Hilt component tree (Hilt's generated aggregator, written for the component in
 * {@link DaggerSLApplication_HiltComponents_SingletonC}): each level implements the injectors of the
 * classes injected at that level and the entry points installed in it.
 */
public final class SLApplication_HiltComponents {
    /**
     * Only a namespace for the nested component classes; it is never constructed.
     */
    private SLApplication_HiltComponents() {
    }

    /**
     * The application-wide root component: DaggerSLApplication_HiltComponents_SingletonC
     * subclasses it and supplies every abstract method, and SLApplication_GeneratedInjector adds
     * the method that injects SLApplication. Each nested RouterEntryPoint, SceneInitEntryPoint or
     * use-case interface listed here is an entry point, so code in the scene bundles that is not
     * itself injected can fetch its dependencies from this singleton graph, for example through
     * EntryPoints.get on the application. Dagger checks at build time that everything each
     * interface asks for has a binding.
     */
    public abstract static class SingletonC implements SLApplication_GeneratedInjector,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        com.calverex.smart.scene.construct.aircaft.DefaultPlugSceneConstructRouterServiceImpl.RouterEntryPoint,
        com.calverex.smart.scene.construct.service.SceneConstructServiceImpl.RouterEntryPoint,
        com.calverex.smart.scene.construct.zigbee.DefaultPlugZigbeeValidatorFactoryServiceImpl.ZigbeeLocalSceneValidateUCEntryPoint,
        com.calverex.smart.scene.condition.service.SceneConditionServiceImpl.RouterEntryPoint,
        com.calverex.smart.scene.home.service.HomeServiceImpl.RouterEntryPoint,
        com.calverex.smart.scene.home.SceneHomePipeLine.SceneInitEntryPoint,
        com.calverex.smart.scene.recommend.dialog.RecommendDialogManager.DeviceRecommendListUseCase,
        com.calverex.smart.scene.device.service.SceneDeviceServiceImpl.RouterEntryPoint,
        SingletonComponent,
        GeneratedComponent {
        // Entry points of bundles whose interfaces are not in the tree; the component serves them.
        public abstract CoroutineDispatcher ioDispatcherPoint();

        /**
         * Dagger implements this by returning whatever the singleton graph binds to
         * IDevOfflineReminderUsecase; a missing or duplicate binding fails the build rather than
         * the call.
         */
        public abstract IDevOfflineReminderUsecase offlineReminderEntryPoint();

        /**
         * Dagger keys generic types by their full type arguments, so only a binding for
         * EditScenePedestalRepository with exactly SceneCondition, SceneAction and NormalScene
         * satisfies this getter; a binding with other type arguments does not.
         */
        public abstract EditScenePedestalRepository<SceneCondition, SceneAction, NormalScene> getEditScenePedestalRepository();

        /**
         * The same exact-type rule applies: the binding must be ScenePedestalRepository of
         * NormalScene, and calls return the same instance each time only if that binding is scoped
         * to the singleton component.
         */
        public abstract ScenePedestalRepository<NormalScene> getScenePedestalRepository();
    }

    /**
     * Lives across configuration changes of one activity and is the parent of ActivityC and
     * ViewModelC; the lifecycle entry point exposes the ActivityRetainedLifecycle that Hilt clears
     * when the activity finishes rather than being recreated.
     */
    public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        GeneratedComponent {
        /**
         * ActivityRetainedComponentManager gets this builder from SingletonC through the wrapped
         * builder entry point and builds one component per retained activity scope.
         */
        public interface Builder extends ActivityRetainedComponentBuilder {
        }
    }

    /**
     * One component per activity instance. Each injector interface adds an inject method for one
     * activity, so only the activities listed here can be field-injected, and an activity newly
     * marked for Hilt needs its injector in this list. The two view model entry points give those
     * activities Hilt's view model factory, and the two builder entry points let their fragments
     * and views create child components.
     */
    public abstract static class ActivityC implements com.calverex.smart.scene.action.delay.DelayActivity_GeneratedInjector,
        com.calverex.smart.scene.action.linkage.ChooseLinkageActivity_GeneratedInjector,
        com.calverex.smart.scene.action.linkage.LinkageTypeListActivity_GeneratedInjector,
        com.calverex.smart.scene.action.push.MessagePushActivity_GeneratedInjector,
        com.calverex.smart.scene.condition.geofencing.GeofencingModeActivity_GeneratedInjector,
        com.calverex.smart.scene.condition.member.LockMemberActivity_GeneratedInjector,
        com.calverex.smart.scene.condition.position.ChooseCityActivity_GeneratedInjector,
        com.calverex.smart.scene.condition.timer.TimerActivity_GeneratedInjector,
        com.calverex.smart.scene.condition.timer.TimerOptionActivity_GeneratedInjector,
        com.calverex.smart.scene.condition.weather.WeatherListActivity_GeneratedInjector,
        com.calverex.smart.scene.condition.weather.detail.WeatherDetailActivity_GeneratedInjector,
        com.calverex.smart.scene.construct.detail.SceneDetailActivity_GeneratedInjector,
        com.calverex.smart.scene.construct.extension.EffectivePeriodActivity_GeneratedInjector,
        com.calverex.smart.scene.construct.extension.IconStyleActivity_GeneratedInjector,
        com.calverex.smart.scene.construct.guide.ConstructGuideActivity_GeneratedInjector,
        com.calverex.smart.scene.device.choose.DeviceChooseActivity_GeneratedInjector,
        com.calverex.smart.scene.device.datapoint.ActionDatapointListActivity_GeneratedInjector,
        com.calverex.smart.scene.device.datapoint.ConditionDatapointListActivity_GeneratedInjector,
        com.calverex.smart.scene.device.datapoint.EditActionDatapointListActivity_GeneratedInjector,
        com.calverex.smart.scene.device.datapoint.detail.DeviceCalTypeActivity_GeneratedInjector,
        com.calverex.smart.scene.device.datapoint.detail.DeviceConditionDetailActivity_GeneratedInjector,
        com.calverex.smart.scene.home.device.DeviceScenesActivity_GeneratedInjector,
        com.calverex.smart.scene.home.invalid.SceneInvalidDialogActivity_GeneratedInjector,
        com.calverex.smart.scene.home.sort.SceneSortActivity_GeneratedInjector,
        com.calverex.smart.scene.recommend.detail.RecommendDetailActivity_GeneratedInjector,
        com.calverex.smart.scene.record.detail.SceneLogDetailActivity_GeneratedInjector,
        com.calverex.smart.scene.record.exception.ExceptionDetailActivity_GeneratedInjector,
        com.calverex.smart.scene.record.list.SceneLogsActivity_GeneratedInjector,
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint,
        GeneratedComponent {
        // Built by ActivityComponentManager through ActivityRetainedC's builder entry point, with
        // the activity bound into the new component.
        public interface Builder extends ActivityComponentBuilder {
        }
    }

    /**
     * One component per fragment instance and a child of ActivityC, so fragments also see activity
     * and singleton bindings. Only the fragments whose injectors are listed get an inject method.
     * DefaultViewModelFactories.FragmentEntryPoint supplies their default view model factory, and
     * the ViewWithFragment builder entry point lets views inside these fragments get a component
     * that also sees the fragment.
     */
    public abstract static class FragmentC implements com.calverex.smart.scene.action.push.ShoppingServiceFragment_GeneratedInjector,
        com.calverex.smart.scene.condition.weather.detail.SunTimerDialogFragment_GeneratedInjector,
        com.calverex.smart.scene.condition.weather.detail.WeatherEnumFragment_GeneratedInjector,
        com.calverex.smart.scene.construct.detail.ActionDialogFragment_GeneratedInjector,
        com.calverex.smart.scene.construct.detail.ConditionDialogFragment_GeneratedInjector,
        com.calverex.smart.scene.construct.detail.SceneDetailActionFragment_GeneratedInjector,
        com.calverex.smart.scene.construct.detail.SceneDetailConditionFragment_GeneratedInjector,
        com.calverex.smart.scene.construct.detail.StatusConditionDialogFragment_GeneratedInjector,
        com.calverex.smart.scene.construct.effectscope.SceneEffectScopeSettingFragment_GeneratedInjector,
        com.calverex.smart.scene.construct.extension.SceneExtensionInfoFragment_GeneratedInjector,
        com.calverex.smart.scene.construct.guide.ConstructActionFragment_GeneratedInjector,
        com.calverex.smart.scene.construct.guide.ConstructConditionFragment_GeneratedInjector,
        com.calverex.smart.scene.device.choose.DeviceChooseFragment_GeneratedInjector,
        com.calverex.smart.scene.device.datapoint.ActionDeviceLoadingFragment_GeneratedInjector,
        com.calverex.smart.scene.device.datapoint.detail.DeviceOtherTypeFragment_GeneratedInjector,
        com.calverex.smart.scene.device.datapoint.detail.DeviceStructTypePropertyListFragment_GeneratedInjector,
        com.calverex.smart.scene.device.datapoint.detail.DeviceTempTypeFragment_GeneratedInjector,
        com.calverex.smart.scene.device.datapoint.detail.DeviceValueTypeFragment_GeneratedInjector,
        com.calverex.smart.scene.home.dashboard.NoneUISceneFragment_GeneratedInjector,
        com.calverex.smart.scene.home.dashboard.SceneDashboardFragment_GeneratedInjector,
        com.calverex.smart.scene.home.execute.ExecuteResultFragment_GeneratedInjector,
        com.calverex.smart.scene.home.invalid.SceneInvalidFragment_GeneratedInjector,
        com.calverex.smart.scene.home.offline.SceneOfflineDeviceListDialogFragment_GeneratedInjector,
        com.calverex.smart.scene.home.optimize.OptimizeAutomationListFragment_GeneratedInjector,
        com.calverex.smart.scene.home.optimize.OptimizeHomeAutomationListFragment_GeneratedInjector,
        com.calverex.smart.scene.home.optimize.OptimizeHomeManualListFragment_GeneratedInjector,
        com.calverex.smart.scene.home.optimize.OptimizeManualListFragment_GeneratedInjector,
        com.calverex.smart.scene.home.tab.SceneViewPagerFragment_GeneratedInjector,
        com.calverex.smart.scene.home.widget.GuideDialogFragment_GeneratedInjector,
        com.calverex.smart.scene.recommend.aigc.DeviceRecommendDialogFragment_GeneratedInjector,
        com.calverex.smart.scene.recommend.list.RecommendListFragment_GeneratedInjector,
        FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
        GeneratedComponent {
        // FragmentComponentManager builds one of these per fragment through ActivityC's builder
        // entry point, binding the fragment instance.
        public interface Builder extends FragmentComponentBuilder {
        }
    }

    /**
     * No view injectors are listed, so no custom view is field-injected at this level; the
     * component gives ViewComponentManager a child of ActivityC to build.
     */
    public abstract static class ViewC implements ViewComponent, GeneratedComponent {
        /**
         * Reached through ActivityC's ViewComponentBuilderEntryPoint.
         */
        public interface Builder extends ViewComponentBuilder {
        }
    }

    /**
     * A child of FragmentC for views created inside a fragment; like ViewC, it lists no injectors.
     */
    public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
        /**
         * Reached through FragmentC's ViewWithFragmentComponentBuilderEntryPoint.
         */
        public interface Builder extends ViewWithFragmentComponentBuilder {
        }
    }

    /**
     * One component per view model and a child of ActivityRetainedC. HiltViewModelFactory reads
     * the view model factories through ViewModelFactoriesEntryPoint and builds a fresh ViewModelC
     * for each view model it creates, so view-model-scoped bindings are not shared between view
     * models.
     */
    public abstract static class ViewModelC implements ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        GeneratedComponent {
        /**
         * HiltViewModelFactory gets this builder through the activity-level creator entry point
         * and passes in the SavedStateHandle and ViewModelLifecycle before building.
         */
        public interface Builder extends ViewModelComponentBuilder {
        }
    }

    /**
     * A child of SingletonC; no service injectors are listed, so no service is field-injected
     * here.
     */
    public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
        /**
         * ServiceComponentManager gets this builder through SingletonC's
         * ServiceComponentBuilderEntryPoint.
         */
        public interface Builder extends ServiceComponentBuilder {
        }
    }
}
