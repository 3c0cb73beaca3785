/*
 * Wires the scene-management screens of an Android app together with Dagger and Hilt, as a tree of
 * nested components. Builder creates one SingletonCImpl for the whole application. Below it sit
 * ActivityRetainedCImpl, then ActivityCImpl, FragmentCImpl and the two view components, plus
 * ViewModelCImpl under the retained component and ServiceCImpl under the singleton. Each child
 * holds references to its ancestors, so it can reach bindings higher up. Repositories, the
 * database, the scene service, preference storage and the application scope are cached once in the
 * singleton. Use cases and view models are built fresh on every request and share those cached
 * objects.
 */
package com.ty.treeow;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.calverex.smart.device.offlinereminder.data.OfflineBusiness;
import com.calverex.smart.device.offlinereminder.data.provider.RepositoryProvider;
import com.calverex.smart.device.offlinereminder.data.provider.RepositoryProvider_ProviderOfflineReminderRepositoryFactory;
import com.calverex.smart.device.offlinereminder.usecase.api.di.provider.DispatcherProvider;
import com.calverex.smart.device.offlinereminder.usecase.api.di.provider.DispatcherProvider_ProviderIoDispatcherFactory;
import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository;
import com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase;
import com.calverex.smart.device.offlinereminder.usecase.provider.UsecaseProvider;
import com.calverex.smart.device.offlinereminder.usecase.provider.UsecaseProvider_ProviderOfflineReminderUsecaseFactory;
import com.calverex.smart.scene.action.delay.DelayActivity;
import com.calverex.smart.scene.action.delay.DelayViewModel;
import com.calverex.smart.scene.action.delay.DelayViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.action.linkage.ChooseLinkageActivity;
import com.calverex.smart.scene.action.linkage.ChooseLinkageViewModel;
import com.calverex.smart.scene.action.linkage.ChooseLinkageViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.action.linkage.LinkageTypeListActivity;
import com.calverex.smart.scene.action.linkage.LinkageTypeViewModel;
import com.calverex.smart.scene.action.linkage.LinkageTypeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.action.push.MessagePushActivity;
import com.calverex.smart.scene.action.push.MessagePushViewModel;
import com.calverex.smart.scene.action.push.MessagePushViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.action.push.ShoppingServiceFragment;
import com.calverex.smart.scene.api.ISceneService;
import com.calverex.smart.scene.condition.geofencing.GeofencingModeActivity;
import com.calverex.smart.scene.condition.geofencing.GeofencingModeViewModel;
import com.calverex.smart.scene.condition.geofencing.GeofencingModeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.condition.member.LockMemberActivity;
import com.calverex.smart.scene.condition.member.LockMemberViewModel;
import com.calverex.smart.scene.condition.member.LockMemberViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.condition.position.ChooseCityActivity;
import com.calverex.smart.scene.condition.position.ChooseCityViewModel;
import com.calverex.smart.scene.condition.position.ChooseCityViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.condition.timer.TimerActivity;
import com.calverex.smart.scene.condition.timer.TimerOptionActivity;
import com.calverex.smart.scene.condition.timer.TimerViewModel;
import com.calverex.smart.scene.condition.timer.TimerViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.condition.weather.WeatherListActivity;
import com.calverex.smart.scene.condition.weather.WeatherListViewModel;
import com.calverex.smart.scene.condition.weather.WeatherListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.condition.weather.detail.SunTimerDialogFragment;
import com.calverex.smart.scene.condition.weather.detail.WeatherDetailActivity;
import com.calverex.smart.scene.condition.weather.detail.WeatherDetailViewModel;
import com.calverex.smart.scene.condition.weather.detail.WeatherDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.condition.weather.detail.WeatherEnumFragment;
import com.calverex.smart.scene.construct.detail.ActionDialogFragment;
import com.calverex.smart.scene.construct.detail.ConditionDialogFragment;
import com.calverex.smart.scene.construct.detail.NormalSceneDetailViewModel;
import com.calverex.smart.scene.construct.detail.NormalSceneDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.construct.detail.SceneDetailActionFragment;
import com.calverex.smart.scene.construct.detail.SceneDetailActivity;
import com.calverex.smart.scene.construct.detail.SceneDetailConditionFragment;
import com.calverex.smart.scene.construct.detail.StatusConditionDialogFragment;
import com.calverex.smart.scene.construct.detail.WithoutGatewaySceneDetailViewModel;
import com.calverex.smart.scene.construct.detail.WithoutGatewaySceneDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.construct.effectscope.SceneEffectScopeSettingFragment;
import com.calverex.smart.scene.construct.extension.EffectivePeriodActivity;
import com.calverex.smart.scene.construct.extension.EffectivePeriodViewModel;
import com.calverex.smart.scene.construct.extension.EffectivePeriodViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.construct.extension.IconStyleActivity;
import com.calverex.smart.scene.construct.extension.IconStyleViewModel;
import com.calverex.smart.scene.construct.extension.IconStyleViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.construct.extension.SceneExtensionInfoFragment;
import com.calverex.smart.scene.construct.extension.SceneExtensionInfoViewModel;
import com.calverex.smart.scene.construct.extension.SceneExtensionInfoViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.construct.guide.ConstructActionFragment;
import com.calverex.smart.scene.construct.guide.ConstructConditionFragment;
import com.calverex.smart.scene.construct.guide.ConstructGuideActivity;
import com.calverex.smart.scene.construct.guide.ConstructGuideViewModel;
import com.calverex.smart.scene.construct.guide.ConstructGuideViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.core.di.AppModule;
import com.calverex.smart.scene.core.di.AppModule_ProvidesApplicationScopeFactory;
import com.calverex.smart.scene.core.di.AppModule_ProvidesIoDispatcherFactory;
import com.calverex.smart.scene.core.domain.DeleteBatchSceneUseCase;
import com.calverex.smart.scene.core.domain.DeleteSceneUseCase;
import com.calverex.smart.scene.core.domain.action.LoadExtendActionItemUseCase;
import com.calverex.smart.scene.core.domain.action.LoadLinkLightSceneUseCase;
import com.calverex.smart.scene.core.domain.action.LoadMobilePushUseCase;
import com.calverex.smart.scene.core.domain.action.LoadMobileStatusUseCase;
import com.calverex.smart.scene.core.domain.action.LoadPushListUseCase;
import com.calverex.smart.scene.core.domain.action.LoadSecuritySwitchUseCase;
import com.calverex.smart.scene.core.domain.action.LoadSmsPushUseCase;
import com.calverex.smart.scene.core.domain.action.LoadSmsStatusUseCase;
import com.calverex.smart.scene.core.domain.action.LoadSupportAction;
import com.calverex.smart.scene.core.domain.action.RefreshExtendActionsUseCase;
import com.calverex.smart.scene.core.domain.action.RefreshSecuritySwitchUseCase;
import com.calverex.smart.scene.core.domain.condition.LoadCityListUseCase;
import com.calverex.smart.scene.core.domain.condition.LoadConditionAllUseCase;
import com.calverex.smart.scene.core.domain.condition.LoadConditionItemUseCase;
import com.calverex.smart.scene.core.domain.condition.LoadDeviceCondListUseCase;
import com.calverex.smart.scene.core.domain.condition.LoadEditDeviceDetailUseCase;
import com.calverex.smart.scene.core.domain.condition.LoadEditWeatherDetailUseCase;
import com.calverex.smart.scene.core.domain.condition.LoadExtendConditionItemUseCase;
import com.calverex.smart.scene.core.domain.condition.LoadGeofenceExplainShownConfig;
import com.calverex.smart.scene.core.domain.condition.LoadLockDeviceMemberListUseCase;
import com.calverex.smart.scene.core.domain.condition.LoadSupportCondition;
import com.calverex.smart.scene.core.domain.condition.LoadSupportConditionType;
import com.calverex.smart.scene.core.domain.condition.LoadWeatherDetailUseCase;
import com.calverex.smart.scene.core.domain.condition.LoadWeatherListUseCase;
import com.calverex.smart.scene.core.domain.condition.LocateCityByCoordinateUseCase;
import com.calverex.smart.scene.core.domain.condition.WriteGeofenceExplainShownConfig;
import com.calverex.smart.scene.core.domain.device.InitDevGroupBuilderUseCase;
import com.calverex.smart.scene.core.domain.device.LoadActionDeviceListUseCase;
import com.calverex.smart.scene.core.domain.device.LoadConditionDeviceDpListByGenreUseCase;
import com.calverex.smart.scene.core.domain.device.LoadConditionDeviceListUseCase;
import com.calverex.smart.scene.core.domain.device.LoadDevOptionalListUnderGroupUseCase;
import com.calverex.smart.scene.core.domain.device.LoadFaceDeviceListUseCase;
import com.calverex.smart.scene.core.domain.device.LoadLightActionDeviceDpListUseCase;
import com.calverex.smart.scene.core.domain.device.LoadLightActionGroupDpListUseCase;
import com.calverex.smart.scene.core.domain.device.LoadLockDeviceListUseCase;
import com.calverex.smart.scene.core.domain.device.LoadStatusConditionDeviceListUseCase;
import com.calverex.smart.scene.core.domain.device.ValidateSceneUseCase;
import com.calverex.smart.scene.core.domain.device.ValidateSceneWithoutGatewayUseCase;
import com.calverex.smart.scene.core.domain.edit.ClearEditSceneUseCase;
import com.calverex.smart.scene.core.domain.edit.FamilySettingUseCase;
import com.calverex.smart.scene.core.domain.edit.GetEditSceneUseCase;
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase;
import com.calverex.smart.scene.core.domain.edit.LoadEditStatusConditionsUseCase;
import com.calverex.smart.scene.core.domain.edit.LoadSceneChangeUseCase;
import com.calverex.smart.scene.core.domain.edit.LoadSceneCreateLimitUseCase;
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailFromNetOnlyUseCase;
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailFromNetUseCase;
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailUseCase;
import com.calverex.smart.scene.core.domain.edit.NameUpdateEventUserCase;
import com.calverex.smart.scene.core.domain.edit.RemoveActionUseCase;
import com.calverex.smart.scene.core.domain.edit.RemoveConditionUseCase;
import com.calverex.smart.scene.core.domain.edit.RemoveStatusConditionUseCase;
import com.calverex.smart.scene.core.domain.edit.ResetEditStatusConditionsUseCase;
import com.calverex.smart.scene.core.domain.edit.SaveEditSceneUseCase;
import com.calverex.smart.scene.core.domain.edit.SortActionsUseCase;
import com.calverex.smart.scene.core.domain.edit.UpdateEditActionListUseCase;
import com.calverex.smart.scene.core.domain.edit.UpdateEditActionUseCase;
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase;
import com.calverex.smart.scene.core.domain.edit.UpdateEditSceneUseCase;
import com.calverex.smart.scene.core.domain.edit.UpdateEditStatusConditionUseCase;
import com.calverex.smart.scene.core.domain.edit.UpdateSceneEffectScopeUseCase;
import com.calverex.smart.scene.core.domain.edit.UpdateSceneExtConditionUseCase;
import com.calverex.smart.scene.core.domain.execute.ExecuteManualUseCase;
import com.calverex.smart.scene.core.domain.execute.LoadExecuteResultUseCase;
import com.calverex.smart.scene.core.domain.execute.ReleaseDeviceMonitorUseCase;
import com.calverex.smart.scene.core.domain.extension.GenerateIconStyleUseCase;
import com.calverex.smart.scene.core.domain.extension.LoadIconStyleUseCase;
import com.calverex.smart.scene.core.domain.extension.LocateCityByCityIdUseCase;
import com.calverex.smart.scene.core.domain.home.CheckHasNewSceneLogUseCase;
import com.calverex.smart.scene.core.domain.home.DeleteDbSceneUseCase;
import com.calverex.smart.scene.core.domain.home.LoadDashboardNormalManualListUseCase;
import com.calverex.smart.scene.core.domain.home.LoadGuideBannerSceneUseCase;
import com.calverex.smart.scene.core.domain.home.LoadGuideShownConfig;
import com.calverex.smart.scene.core.domain.home.LoadInvalidAutomationListUseCase;
import com.calverex.smart.scene.core.domain.home.LoadInvalidManualListUseCase;
import com.calverex.smart.scene.core.domain.home.LoadIsSceneListEmpty;
import com.calverex.smart.scene.core.domain.home.LoadNormalAutomationListUseCase;
import com.calverex.smart.scene.core.domain.home.LoadNormalAutomationListUseCaseFromRemote;
import com.calverex.smart.scene.core.domain.home.LoadNormalAutomationSelectListUseCase;
import com.calverex.smart.scene.core.domain.home.LoadNormalManualListUseCase;
import com.calverex.smart.scene.core.domain.home.LoadNormalManualListUseCaseFromRemote;
import com.calverex.smart.scene.core.domain.home.LoadNormalManualSelectListUseCase;
import com.calverex.smart.scene.core.domain.home.LoadOfflineDeviceUserCase;
import com.calverex.smart.scene.core.domain.home.LoadSceneAllListUseCase;
import com.calverex.smart.scene.core.domain.home.LoadSceneTabIconMore;
import com.calverex.smart.scene.core.domain.home.LoadSceneTabUseCase;
import com.calverex.smart.scene.core.domain.home.LoadSimpleSceneFromLocalUseCase;
import com.calverex.smart.scene.core.domain.home.LoadSimpleSceneUseCase;
import com.calverex.smart.scene.core.domain.home.RefreshNormalListByTypeUseCase;
import com.calverex.smart.scene.core.domain.home.RefreshNormalListUseCase;
import com.calverex.smart.scene.core.domain.home.SortSceneListUseCase;
import com.calverex.smart.scene.core.domain.home.SwitchAutomationUseCase;
import com.calverex.smart.scene.core.domain.home.SwitchDbAutomationUseCase;
import com.calverex.smart.scene.core.domain.home.WriteGuideShownConfig;
import com.calverex.smart.scene.core.domain.home.WriteSceneListIsEmpty;
import com.calverex.smart.scene.core.domain.log.SceneLogDetailListUseCase;
import com.calverex.smart.scene.core.domain.log.SceneLogDetailUseCase;
import com.calverex.smart.scene.core.domain.log.SceneLogDetailWithEventIdUseCase;
import com.calverex.smart.scene.core.domain.log.SceneLogsIncludeLocalListUseCase;
import com.calverex.smart.scene.core.domain.manage.ModifyRoomsBatchSceneUseCase;
import com.calverex.smart.scene.core.domain.recommend.AddAIGCDeviceRecommendUseCase;
import com.calverex.smart.scene.core.domain.recommend.BatchAddAIGCDeviceRecommendUseCase;
import com.calverex.smart.scene.core.domain.recommend.LoadDashboardRecommendConfig;
import com.calverex.smart.scene.core.domain.recommend.LoadDashboardRecommendUseCase;
import com.calverex.smart.scene.core.domain.recommend.LoadDeviceAIGCRecommendListUseCase;
import com.calverex.smart.scene.core.domain.recommend.LoadDeviceRecommendDetailUseCase;
import com.calverex.smart.scene.core.domain.recommend.LoadDeviceRecommendListUseCase;
import com.calverex.smart.scene.core.domain.recommend.LoadOemProductUrlUseCase;
import com.calverex.smart.scene.core.domain.recommend.LoadProductUrlUseCase;
import com.calverex.smart.scene.core.domain.recommend.LoadRecommendListUseCase;
import com.calverex.smart.scene.core.domain.recommend.RefreshRecommendListUseCase;
import com.calverex.smart.scene.core.domain.recommend.RefreshUnifiedRecommendListUseCase;
import com.calverex.smart.scene.core.domain.recommend.SaveRecommendUseCase;
import com.calverex.smart.scene.core.domain.recommend.UnifiedDislikeRecommendUseCase;
import com.calverex.smart.scene.core.domain.recommend.UnlikeRecommendUseCase;
import com.calverex.smart.scene.core.domain.recommend.WriteDashboardRecommendConfig;
import com.calverex.smart.scene.device.choose.DeviceChooseActivity;
import com.calverex.smart.scene.device.choose.DeviceChooseFragment;
import com.calverex.smart.scene.device.choose.DeviceChooseViewModel;
import com.calverex.smart.scene.device.choose.DeviceChooseViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.device.datapoint.ActionDatapointListActivity;
import com.calverex.smart.scene.device.datapoint.ActionDatapointListViewModel;
import com.calverex.smart.scene.device.datapoint.ActionDatapointListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.device.datapoint.ActionDeviceLoadingFragment;
import com.calverex.smart.scene.device.datapoint.ConditionDatapointListActivity;
import com.calverex.smart.scene.device.datapoint.ConditionDatapointListViewModel;
import com.calverex.smart.scene.device.datapoint.ConditionDatapointListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.device.datapoint.EditActionDatapointListActivity;
import com.calverex.smart.scene.device.datapoint.detail.DeviceCalTypeActivity;
import com.calverex.smart.scene.device.datapoint.detail.DeviceConditionDetailActivity;
import com.calverex.smart.scene.device.datapoint.detail.DeviceOtherTypeFragment;
import com.calverex.smart.scene.device.datapoint.detail.DeviceStructTypePropertyListFragment;
import com.calverex.smart.scene.device.datapoint.detail.DeviceTempTypeFragment;
import com.calverex.smart.scene.device.datapoint.detail.DeviceValueTypeFragment;
import com.calverex.smart.scene.home.SceneOperateViewModelDelegate;
import com.calverex.smart.scene.home.SceneOperateViewModelDelegateModule;
import com.calverex.smart.scene.home.SceneOperateViewModelDelegateModule_ProvideSceneOperateViewModelDelegateFactory;
import com.calverex.smart.scene.home.automation.AutomationListViewModel;
import com.calverex.smart.scene.home.automation.AutomationListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.home.dashboard.NoneUISceneFragment;
import com.calverex.smart.scene.home.dashboard.SceneDashboardDPCViewModel;
import com.calverex.smart.scene.home.dashboard.SceneDashboardDPCViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.home.dashboard.SceneDashboardFragment;
import com.calverex.smart.scene.home.dashboard.SceneDashboardViewModel;
import com.calverex.smart.scene.home.dashboard.SceneDashboardViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.home.dashboard.SceneDashboardWholeHouseViewModel;
import com.calverex.smart.scene.home.dashboard.SceneDashboardWholeHouseViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.home.device.DeviceScenesActivity;
import com.calverex.smart.scene.home.device.DeviceScenesVieModel;
import com.calverex.smart.scene.home.device.DeviceScenesVieModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.home.execute.ExecuteResultFragment;
import com.calverex.smart.scene.home.execute.ExecuteResultViewModel;
import com.calverex.smart.scene.home.execute.ExecuteResultViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.home.invalid.InvalidSceneViewModel;
import com.calverex.smart.scene.home.invalid.InvalidSceneViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.home.invalid.SceneInvalidDialogActivity;
import com.calverex.smart.scene.home.invalid.SceneInvalidFragment;
import com.calverex.smart.scene.home.manual.ManualListViewModel;
import com.calverex.smart.scene.home.manual.ManualListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.home.offline.OfflineDeviceListModel;
import com.calverex.smart.scene.home.offline.OfflineDeviceListModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.home.offline.SceneOfflineDeviceListDialogFragment;
import com.calverex.smart.scene.home.optimize.OptimizeAutomationListFragment;
import com.calverex.smart.scene.home.optimize.OptimizeHomeAutomationListFragment;
import com.calverex.smart.scene.home.optimize.OptimizeHomeManualListFragment;
import com.calverex.smart.scene.home.optimize.OptimizeManualListFragment;
import com.calverex.smart.scene.home.sort.SceneSortActivity;
import com.calverex.smart.scene.home.sort.SceneSortViewModel;
import com.calverex.smart.scene.home.sort.SceneSortViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.home.tab.SceneHomeViewModel;
import com.calverex.smart.scene.home.tab.SceneHomeViewModel_Factory;
import com.calverex.smart.scene.home.tab.SceneHomeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.home.tab.SceneHomeViewModel_MembersInjector;
import com.calverex.smart.scene.home.tab.SceneViewPagerFragment;
import com.calverex.smart.scene.home.widget.GuideDialogFragment;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.model.condition.SceneCondition;
import com.calverex.smart.scene.pedestal.repo.api.EditScenePedestalRepository;
import com.calverex.smart.scene.pedestal.repo.api.ScenePedestalRepository;
import com.calverex.smart.scene.recommend.aigc.DeviceRecommendDialogFragment;
import com.calverex.smart.scene.recommend.aigc.DeviceRecommendViewModel;
import com.calverex.smart.scene.recommend.aigc.DeviceRecommendViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.recommend.detail.RecommendDetailActivity;
import com.calverex.smart.scene.recommend.detail.RecommendDetailViewModel;
import com.calverex.smart.scene.recommend.detail.RecommendDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.recommend.list.RecommendListFragment;
import com.calverex.smart.scene.recommend.list.RecommendListViewModel;
import com.calverex.smart.scene.recommend.list.RecommendListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.record.detail.SceneLogDetailActivity;
import com.calverex.smart.scene.record.exception.ExceptionDetailActivity;
import com.calverex.smart.scene.record.exception.ExceptionDetailViewModel;
import com.calverex.smart.scene.record.exception.ExceptionDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.record.list.SceneLogsActivity;
import com.calverex.smart.scene.record.list.SceneLogsViewModel;
import com.calverex.smart.scene.record.list.SceneLogsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.calverex.smart.scene.repository.api.ActionRepository;
import com.calverex.smart.scene.repository.api.ConditionRepository;
import com.calverex.smart.scene.repository.api.DeviceRepository;
import com.calverex.smart.scene.repository.api.EditSceneRepository;
import com.calverex.smart.scene.repository.api.ExtRepository;
import com.calverex.smart.scene.repository.api.FamilySettingRepository;
import com.calverex.smart.scene.repository.api.LogRepository;
import com.calverex.smart.scene.repository.api.PreferenceStorage;
import com.calverex.smart.scene.repository.api.RecommendRepository;
import com.calverex.smart.scene.repository.api.SceneRepository;
import com.calverex.smart.scene.repository.db.SceneDataBase;
import com.calverex.smart.scene.repository.di.RepositoryModule;
import com.calverex.smart.scene.repository.di.RepositoryModule_ProvideActionRepositoryFactory;
import com.calverex.smart.scene.repository.di.RepositoryModule_ProvideConditionRepositoryFactory;
import com.calverex.smart.scene.repository.di.RepositoryModule_ProvideDeviceDataSourceFactory;
import com.calverex.smart.scene.repository.di.RepositoryModule_ProvideDeviceRepositoryFactory;
import com.calverex.smart.scene.repository.di.RepositoryModule_ProvideEditScenePedestalRepositoryFactory;
import com.calverex.smart.scene.repository.di.RepositoryModule_ProvideEditSceneRepositoryFactory;
import com.calverex.smart.scene.repository.di.RepositoryModule_ProvideExtRepositoryFactory;
import com.calverex.smart.scene.repository.di.RepositoryModule_ProvideFamilyRepositoryFactory;
import com.calverex.smart.scene.repository.di.RepositoryModule_ProvideLogRepositoryFactory;
import com.calverex.smart.scene.repository.di.RepositoryModule_ProvideRecommendRepositoryFactory;
import com.calverex.smart.scene.repository.di.RepositoryModule_ProvideSceneDbFactory;
import com.calverex.smart.scene.repository.di.RepositoryModule_ProvideScenePedestalRepositoryFactory;
import com.calverex.smart.scene.repository.di.RepositoryModule_ProvideSceneRepositoryFactory;
import com.calverex.smart.scene.repository.di.RepositoryModule_ProvideSceneServiceFactory;
import com.calverex.smart.scene.repository.di.RepositoryModule_ProviderPreferenceStorageFactory;
import com.calverex.smart.scene.source.DeviceDataSource;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Raw types and unchecked casts are needed in two places: the casts to (T) in every
 * SwitchingProvider.get(), and the raw Provider casts used to widen typed providers into
 * Provider<ViewModel> for the view-model map.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerSLApplication_HiltComponents_SingletonC {
  // The class cannot be instantiated; builder() is the only way to create the singleton component.
  private DaggerSLApplication_HiltComponents_SingletonC() {
  }

  // Each call returns an independent Builder, so calling build() twice yields two unrelated
  // singleton graphs with separate databases and repositories; the application is expected to
  // build exactly one.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the six module instances that the singleton component needs. Every field stays null
  // until its setter is called, and build() replaces a null with a default instance for five of
  // them. ApplicationContextModule has no default: it must be supplied, or build() fails.
  public static final class Builder {
    private AppModule appModule;

    private ApplicationContextModule applicationContextModule;

    private DispatcherProvider dispatcherProvider;

    private RepositoryModule repositoryModule;

    private RepositoryProvider repositoryProvider;

    private UsecaseProvider usecaseProvider;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException on null, so null cannot be passed
     * to ask for the default AppModule; leave the setter uncalled instead.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * This is the one module the caller must provide, because it carries the application Context
     * that the database, the scene repository and several view models need.
     */
    public Builder applicationContextModule(
        ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Optional; when unset, build() uses new DispatcherProvider(), which backs only the cached IO
     * dispatcher returned by ioDispatcherPoint().
     */
    public Builder dispatcherProvider(DispatcherProvider dispatcherProvider) {
      this.dispatcherProvider = Preconditions.checkNotNull(dispatcherProvider);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    /**
     * Optional; when unset, build() uses new RepositoryProvider(), which is used only to create
     * the offline-reminder repository.
     */
    public Builder repositoryProvider(RepositoryProvider repositoryProvider) {
      this.repositoryProvider = Preconditions.checkNotNull(repositoryProvider);
      return this;
    }

    public Builder usecaseProvider(UsecaseProvider usecaseProvider) {
      this.usecaseProvider = Preconditions.checkNotNull(usecaseProvider);
      return this;
    }

    /**
     * Fills in a default module wherever a setter was not called, then hands all six modules to
     * SingletonCImpl. The application context module gets no default: a missing one stops
     * construction here. No provider runs during build(), because SingletonCImpl.initialize only
     * sets up lazy providers. The database, repositories and so on are created on first request.
     */
    public SLApplication_HiltComponents.SingletonC build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // Throws IllegalStateException when applicationContextModule was never set; the check sits
      // between the defaulting steps but does not depend on them.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (dispatcherProvider == null) {
        this.dispatcherProvider = new DispatcherProvider();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (repositoryProvider == null) {
        this.repositoryProvider = new RepositoryProvider();
      }
      if (usecaseProvider == null) {
        this.usecaseProvider = new UsecaseProvider();
      }
      // The argument order must match SingletonCImpl's constructor parameters: appModule,
      // applicationContextModule, dispatcherProvider, repositoryModule, repositoryProvider,
      // usecaseProvider. Each module object is then kept for the life of the application.
      return new SingletonCImpl(appModule, applicationContextModule, dispatcherProvider, repositoryModule, repositoryProvider, usecaseProvider);
    }
  }

  // Builds the view component used for views created inside a fragment. It captures all four
  // ancestor components when the fragment component creates it, so only the View has to be
  // supplied before build().
  private static final class ViewWithFragmentCBuilder implements SLApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    /**
     * Rejects null with a NullPointerException; the View is the only input this builder accepts.
     */
    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Fails with IllegalStateException if view(...) was never called; on success the ancestors
     * captured at construction are passed straight through.
     */
    @Override
    public SLApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Same pattern as ViewWithFragmentCBuilder, but for views attached directly to an activity: only
  // singleton, retained and activity components are captured, with no fragment in the chain.
  private static final class ViewCBuilder implements SLApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public SLApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Created by ActivityRetainedCImpl.activityComponentBuilder(). The Activity must be set before
  // build(), and the resulting component shares the retained component, and through it the
  // singleton, with every other activity component built from the same retained parent.
  private static final class ActivityCBuilder implements SLApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public SLApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Created by ActivityCImpl.fragmentComponentBuilder(). A fragment component therefore always
  // hangs under one specific activity component, and through it under the same retained and
  // singleton components.
  private static final class FragmentCBuilder implements SLApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public SLApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Parents are only the singleton and the activity-retained component, never an activity or
  // fragment component. View models built here therefore cannot depend on activity- or
  // fragment-level objects, and can outlive a recreated activity. Both the SavedStateHandle and
  // the ViewModelLifecycle are mandatory.
  private static final class ViewModelCBuilder implements SLApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public SLApplication_HiltComponents.ViewModelC build() {
      // The two requirement checks run in order, so if both inputs are missing the error names
      // SavedStateHandle first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Neither the handle nor the lifecycle is stored as a binding in ViewModelCImpl; they reach
      // only its initialize method.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Services sit directly under the singleton, with no retained or activity parents, so they can
  // reach only application-wide bindings.
  private static final class ServiceCBuilder implements SLApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public SLApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Created by the singleton's retainedComponentBuilder(). The SavedStateHandleHolder is required
  // before build().
  private static final class ActivityRetainedCBuilder implements SLApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public SLApplication_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      // A new SceneOperateViewModelDelegateModule is created for every retained component rather
      // than being shared through the singleton, so each retained component owns its own module
      // instance.
      return new ActivityRetainedCImpl(singletonCImpl, new SceneOperateViewModelDelegateModule(), savedStateHandleHolder);
    }
  }

  // Declares no bindings of its own. It exists to satisfy Hilt's component interface and to keep
  // references to its four ancestors.
  private static final class ViewWithFragmentCImpl extends SLApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Self-reference kept in the same form every component uses, so code inside the component can
     * pass "the current component" by name.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Fragment-level component. It adds no bindings of its own: it forwards view-model lookups to
  // its activity and builds child view components that include itself.
  private static final class FragmentCImpl extends SLApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the enclosing activity component, so a fragment and its activity use the same
     * view-model key set, and their view models are built against the same retained component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Passes this fragment component along with its ancestors, which is what distinguishes a
     * ViewWithFragment component from a plain ViewCImpl.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Every fragment inject method in this class has an empty body: these fragments take part in
     * Hilt but declare no injected members, so there is nothing to assign. The methods still have
     * to exist because the FragmentC interface declares them.
     */
    @Override
    public void injectShoppingServiceFragment(ShoppingServiceFragment arg0) {
    }

    @Override
    public void injectSunTimerDialogFragment(SunTimerDialogFragment arg0) {
    }

    @Override
    public void injectWeatherEnumFragment(WeatherEnumFragment arg0) {
    }

    @Override
    public void injectActionDialogFragment(ActionDialogFragment arg0) {
    }

    @Override
    public void injectConditionDialogFragment(ConditionDialogFragment arg0) {
    }

    @Override
    public void injectSceneDetailActionFragment(SceneDetailActionFragment arg0) {
    }

    @Override
    public void injectSceneDetailConditionFragment(SceneDetailConditionFragment arg0) {
    }

    @Override
    public void injectStatusConditionDialogFragment(StatusConditionDialogFragment arg0) {
    }

    @Override
    public void injectSceneEffectScopeSettingFragment(SceneEffectScopeSettingFragment arg0) {
    }

    @Override
    public void injectSceneExtensionInfoFragment(SceneExtensionInfoFragment arg0) {
    }

    @Override
    public void injectConstructActionFragment(ConstructActionFragment arg0) {
    }

    @Override
    public void injectConstructConditionFragment(ConstructConditionFragment arg0) {
    }

    @Override
    public void injectDeviceChooseFragment(DeviceChooseFragment arg0) {
    }

    @Override
    public void injectActionDeviceLoadingFragment(ActionDeviceLoadingFragment arg0) {
    }

    @Override
    public void injectDeviceOtherTypeFragment(DeviceOtherTypeFragment arg0) {
    }

    @Override
    public void injectDeviceStructTypePropertyListFragment(
        DeviceStructTypePropertyListFragment arg0) {
    }

    @Override
    public void injectDeviceTempTypeFragment(DeviceTempTypeFragment arg0) {
    }

    @Override
    public void injectDeviceValueTypeFragment(DeviceValueTypeFragment arg0) {
    }

    @Override
    public void injectNoneUISceneFragment(NoneUISceneFragment arg0) {
    }

    /**
     * Like its neighbours, the dashboard fragment receives nothing here. Whatever view models it
     * uses reach it through getHiltInternalFactoryFactory, not through member injection.
     */
    @Override
    public void injectSceneDashboardFragment(SceneDashboardFragment arg0) {
    }

    @Override
    public void injectExecuteResultFragment(ExecuteResultFragment arg0) {
    }

    @Override
    public void injectSceneInvalidFragment(SceneInvalidFragment arg0) {
    }

    @Override
    public void injectSceneOfflineDeviceListDialogFragment(
        SceneOfflineDeviceListDialogFragment arg0) {
    }

    @Override
    public void injectOptimizeAutomationListFragment(OptimizeAutomationListFragment arg0) {
    }

    @Override
    public void injectOptimizeHomeAutomationListFragment(OptimizeHomeAutomationListFragment arg0) {
    }

    @Override
    public void injectOptimizeHomeManualListFragment(OptimizeHomeManualListFragment arg0) {
    }

    @Override
    public void injectOptimizeManualListFragment(OptimizeManualListFragment arg0) {
    }

    @Override
    public void injectSceneViewPagerFragment(SceneViewPagerFragment arg0) {
    }

    @Override
    public void injectGuideDialogFragment(GuideDialogFragment arg0) {
    }

    @Override
    public void injectDeviceRecommendDialogFragment(DeviceRecommendDialogFragment arg0) {
    }

    @Override
    public void injectRecommendListFragment(RecommendListFragment arg0) {
    }
  }

  // Component for views attached directly to an activity. Like ViewWithFragmentCImpl, it keeps its
  // ancestors and offers no bindings of its own.
  private static final class ViewCImpl extends SLApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Activity-level component. It serves the set of known view-model keys and creates builders for
  // view-model, fragment and view child components, all tied to the same retained parent.
  private static final class ActivityCImpl extends SLApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Builds a new InternalFactoryFactory on every call. It pairs the current key set with a fresh
     * ViewModelCBuilder, which the view-model factory later fills with a SavedStateHandle and
     * lifecycle.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Returns 35 keys, one per view model, and each must equal a key in
     * ViewModelCImpl.getHiltViewModelMap. ImmutableSet.of silently drops duplicates, so a repeated
     * key would shrink the set without an error. A key missing from either side leaves that view
     * model unreachable through Hilt.
     */
    @Override
    public Set<String> getViewModelKeys() {
      return ImmutableSet.<String>of(ActionDatapointListViewModel_HiltModules_KeyModule_ProvideFactory.provide(), AutomationListViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ChooseCityViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ChooseLinkageViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ConditionDatapointListViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ConstructGuideViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DelayViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DeviceChooseViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DeviceRecommendViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DeviceScenesVieModel_HiltModules_KeyModule_ProvideFactory.provide(), EffectivePeriodViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ExceptionDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ExecuteResultViewModel_HiltModules_KeyModule_ProvideFactory.provide(), GeofencingModeViewModel_HiltModules_KeyModule_ProvideFactory.provide(), IconStyleViewModel_HiltModules_KeyModule_ProvideFactory.provide(), InvalidSceneViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LinkageTypeViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LockMemberViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ManualListViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MessagePushViewModel_HiltModules_KeyModule_ProvideFactory.provide(), NormalSceneDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), OfflineDeviceListModel_HiltModules_KeyModule_ProvideFactory.provide(), RecommendDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RecommendListViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SceneDashboardDPCViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SceneDashboardViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SceneDashboardWholeHouseViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SceneExtensionInfoViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SceneHomeViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SceneLogsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SceneSortViewModel_HiltModules_KeyModule_ProvideFactory.provide(), TimerViewModel_HiltModules_KeyModule_ProvideFactory.provide(), WeatherDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), WeatherListViewModel_HiltModules_KeyModule_ProvideFactory.provide(), WithoutGatewaySceneDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    /**
     * The builder uses this activity's retained parent, not the activity itself, which is why view
     * models here cannot depend on Activity.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Each call starts a new fragment component builder bound to this activity component; nothing
     * is cached between fragments.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * All activity inject methods below are empty for the same reason as the fragment ones: no
     * activity in this list has members to inject. They remain because the ActivityC interface
     * requires them.
     */
    @Override
    public void injectDelayActivity(DelayActivity arg0) {
    }

    @Override
    public void injectChooseLinkageActivity(ChooseLinkageActivity arg0) {
    }

    @Override
    public void injectLinkageTypeListActivity(LinkageTypeListActivity arg0) {
    }

    @Override
    public void injectMessagePushActivity(MessagePushActivity arg0) {
    }

    @Override
    public void injectGeofencingModeActivity(GeofencingModeActivity arg0) {
    }

    @Override
    public void injectLockMemberActivity(LockMemberActivity arg0) {
    }

    @Override
    public void injectChooseCityActivity(ChooseCityActivity arg0) {
    }

    @Override
    public void injectTimerActivity(TimerActivity arg0) {
    }

    @Override
    public void injectTimerOptionActivity(TimerOptionActivity arg0) {
    }

    @Override
    public void injectWeatherListActivity(WeatherListActivity arg0) {
    }

    @Override
    public void injectWeatherDetailActivity(WeatherDetailActivity arg0) {
    }

    @Override
    public void injectSceneDetailActivity(SceneDetailActivity arg0) {
    }

    @Override
    public void injectEffectivePeriodActivity(EffectivePeriodActivity arg0) {
    }

    @Override
    public void injectIconStyleActivity(IconStyleActivity arg0) {
    }

    @Override
    public void injectConstructGuideActivity(ConstructGuideActivity arg0) {
    }

    @Override
    public void injectDeviceChooseActivity(DeviceChooseActivity arg0) {
    }

    @Override
    public void injectActionDatapointListActivity(ActionDatapointListActivity arg0) {
    }

    @Override
    public void injectConditionDatapointListActivity(ConditionDatapointListActivity arg0) {
    }

    @Override
    public void injectEditActionDatapointListActivity(EditActionDatapointListActivity arg0) {
    }

    @Override
    public void injectDeviceCalTypeActivity(DeviceCalTypeActivity arg0) {
    }

    @Override
    public void injectDeviceConditionDetailActivity(DeviceConditionDetailActivity arg0) {
    }

    @Override
    public void injectDeviceScenesActivity(DeviceScenesActivity arg0) {
    }

    @Override
    public void injectSceneInvalidDialogActivity(SceneInvalidDialogActivity arg0) {
    }

    @Override
    public void injectSceneSortActivity(SceneSortActivity arg0) {
    }

    @Override
    public void injectRecommendDetailActivity(RecommendDetailActivity arg0) {
    }

    @Override
    public void injectSceneLogDetailActivity(SceneLogDetailActivity arg0) {
    }

    @Override
    public void injectExceptionDetailActivity(ExceptionDetailActivity arg0) {
    }

    @Override
    public void injectSceneLogsActivity(SceneLogsActivity arg0) {
    }
  }

  // Retained-activity component. It holds the lifecycle object shared by every activity instance
  // and view model built under it, and creates the SceneOperateViewModelDelegate and the three use
  // cases that delegate needs.
  private static final class ActivityRetainedCImpl extends SLApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Stored so that sceneOperateViewModelDelegate() can pass the same module instance to the
     * provide method each time it builds a delegate.
     */
    private final SceneOperateViewModelDelegateModule sceneOperateViewModelDelegateModule;

    /**
     * Assigned in initialize, not in a field initializer, because its SwitchingProvider needs
     * activityRetainedCImpl, which is only usable once the constructor is running.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SceneOperateViewModelDelegateModule sceneOperateViewModelDelegateModuleParam,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      this.sceneOperateViewModelDelegateModule = sceneOperateViewModelDelegateModuleParam;

      // Called last, after singletonCImpl and the module are assigned, because the provider
      // created in initialize reads those fields when it is eventually used.
      initialize(sceneOperateViewModelDelegateModuleParam, savedStateHandleHolderParam);

    }

    /**
     * Needs only the IO dispatcher from AppModule, not a repository; a new instance is made on
     * every call.
     */
    private ExecuteManualUseCase executeManualUseCase() {
      return new ExecuteManualUseCase(AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Kept at retained level because both the delegate and view-model cases 12, 20 and 34 call it.
     * Each call still returns a new object wrapping the shared SceneRepository.
     */
    private LoadSimpleSceneUseCase loadSimpleSceneUseCase() {
      return new LoadSimpleSceneUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Also used by the delegate and by the two scene-detail view models (cases 20 and 34), each
     * getting its own instance.
     */
    private SwitchAutomationUseCase switchAutomationUseCase() {
      return new SwitchAutomationUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Builds a new delegate on every call, so view models 1, 9, 18, 24, 25 and 26 each receive
     * their own instance. Those delegates still share the singleton SceneRepository, the
     * application CoroutineScope and this component's module instance. The scene-detail use case
     * comes from the singleton component, while the other three use cases come from the methods
     * above.
     */
    private SceneOperateViewModelDelegate sceneOperateViewModelDelegate() {
      return SceneOperateViewModelDelegateModule_ProvideSceneOperateViewModelDelegateFactory.provideSceneOperateViewModelDelegate(sceneOperateViewModelDelegateModule, singletonCImpl.getLoadSceneDetailUseCase(), executeManualUseCase(), loadSimpleSceneUseCase(), switchAutomationUseCase(), singletonCImpl.providesApplicationScopeProvider.get());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Returns the same lifecycle object for the whole life of this retained component, because its
     * provider is wrapped in DoubleCheck.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * The two parameters are passed in by the constructor; only the lifecycle provider is set up
     * here.
     */
    @SuppressWarnings("unchecked")
    private void initialize(
        final SceneOperateViewModelDelegateModule sceneOperateViewModelDelegateModuleParam,
        final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck caches the first value that get() computes and returns it on every later call.
      // The lifecycle is therefore created lazily, once per retained component.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Maps a single integer id to the one binding this component creates itself. It is an
     * id-switching provider, so adding a binding means adding a case and giving it a new id.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          // Id 0 is the only valid id; the lifecycle comes from Hilt's own lifecycle module
          // factory.
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // An id with no matching case is a wiring mismatch between initialize and this switch.
          // It fails fast with AssertionError instead of returning null.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service component with no bindings of its own; it only reaches the singleton.
  private static final class ServiceCImpl extends SLApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  // Per-view-model component. It holds one lazy provider per Hilt view model and a private factory
  // method for every use case those view models need. None of the providers cache, so each get()
  // constructs a new view model along with fresh use cases.
  private static final class ViewModelCImpl extends SLApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * The 35 provider fields are assigned in initialize, in the same order as the ids 0 to 34 and
     * the map keys.
     */
    private Provider<ActionDatapointListViewModel> actionDatapointListViewModelProvider;

    private Provider<AutomationListViewModel> automationListViewModelProvider;

    private Provider<ChooseCityViewModel> chooseCityViewModelProvider;

    private Provider<ChooseLinkageViewModel> chooseLinkageViewModelProvider;

    private Provider<ConditionDatapointListViewModel> conditionDatapointListViewModelProvider;

    private Provider<ConstructGuideViewModel> constructGuideViewModelProvider;

    private Provider<DelayViewModel> delayViewModelProvider;

    private Provider<DeviceChooseViewModel> deviceChooseViewModelProvider;

    private Provider<DeviceRecommendViewModel> deviceRecommendViewModelProvider;

    private Provider<DeviceScenesVieModel> deviceScenesVieModelProvider;

    private Provider<EffectivePeriodViewModel> effectivePeriodViewModelProvider;

    private Provider<ExceptionDetailViewModel> exceptionDetailViewModelProvider;

    private Provider<ExecuteResultViewModel> executeResultViewModelProvider;

    private Provider<GeofencingModeViewModel> geofencingModeViewModelProvider;

    private Provider<IconStyleViewModel> iconStyleViewModelProvider;

    private Provider<InvalidSceneViewModel> invalidSceneViewModelProvider;

    private Provider<LinkageTypeViewModel> linkageTypeViewModelProvider;

    private Provider<LockMemberViewModel> lockMemberViewModelProvider;

    private Provider<ManualListViewModel> manualListViewModelProvider;

    private Provider<MessagePushViewModel> messagePushViewModelProvider;

    private Provider<NormalSceneDetailViewModel> normalSceneDetailViewModelProvider;

    private Provider<OfflineDeviceListModel> offlineDeviceListModelProvider;

    private Provider<RecommendDetailViewModel> recommendDetailViewModelProvider;

    private Provider<RecommendListViewModel> recommendListViewModelProvider;

    private Provider<SceneDashboardDPCViewModel> sceneDashboardDPCViewModelProvider;

    private Provider<SceneDashboardViewModel> sceneDashboardViewModelProvider;

    private Provider<SceneDashboardWholeHouseViewModel> sceneDashboardWholeHouseViewModelProvider;

    private Provider<SceneExtensionInfoViewModel> sceneExtensionInfoViewModelProvider;

    private Provider<SceneHomeViewModel> sceneHomeViewModelProvider;

    private Provider<SceneLogsViewModel> sceneLogsViewModelProvider;

    private Provider<SceneSortViewModel> sceneSortViewModelProvider;

    private Provider<TimerViewModel> timerViewModelProvider;

    private Provider<WeatherDetailViewModel> weatherDetailViewModelProvider;

    private Provider<WeatherListViewModel> weatherListViewModelProvider;

    private Provider<WithoutGatewaySceneDetailViewModel> withoutGatewaySceneDetailViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // The SavedStateHandle and ViewModelLifecycle are passed to initialize and are not kept as
      // fields.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * All use-case factories below follow one pattern. Each call builds a new use case, fetches
     * its repository from a DoubleCheck provider in the singleton (the same instance every time)
     * and asks AppModule for the IO dispatcher. So two view models never share a use case object,
     * but always share the repository behind it.
     */
    private LoadLightActionDeviceDpListUseCase loadLightActionDeviceDpListUseCase() {
      return new LoadLightActionDeviceDpListUseCase(singletonCImpl.provideDeviceRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadLightActionGroupDpListUseCase loadLightActionGroupDpListUseCase() {
      return new LoadLightActionGroupDpListUseCase(singletonCImpl.provideDeviceRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Used by 17 of the 35 view models (cases 0, 3–7, 13, 16, 17, 19, 20, 22, 27 and 31–34). Each
     * gets its own instance, but all read the scene being edited through the one shared
     * EditSceneRepository.
     */
    private LoadEditSceneUseCase loadEditSceneUseCase() {
      return new LoadEditSceneUseCase(singletonCImpl.provideEditSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * The local and remote automation-list use cases (this one and
     * loadNormalAutomationListUseCaseFromRemote) wrap the same SceneRepository; any difference in
     * data source comes from the use-case classes themselves.
     */
    private LoadNormalAutomationListUseCase loadNormalAutomationListUseCase() {
      return new LoadNormalAutomationListUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadNormalAutomationSelectListUseCase loadNormalAutomationSelectListUseCase() {
      return new LoadNormalAutomationSelectListUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadNormalAutomationListUseCaseFromRemote loadNormalAutomationListUseCaseFromRemote() {
      return new LoadNormalAutomationListUseCaseFromRemote(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadInvalidAutomationListUseCase loadInvalidAutomationListUseCase() {
      return new LoadInvalidAutomationListUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Uses RecommendRepository; view models 1, 5, 18 and 23 get separate instances.
     */
    private LoadRecommendListUseCase loadRecommendListUseCase() {
      return new LoadRecommendListUseCase(singletonCImpl.provideRecommendRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Shared by the automation and manual list view models (cases 1 and 18), so both write through
     * the same SceneRepository.
     */
    private WriteSceneListIsEmpty writeSceneListIsEmpty() {
      return new WriteSceneListIsEmpty(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Injected into three view models (cases 2, 10 and 32), each with its own instance over the
     * same ConditionRepository.
     */
    private LocateCityByCoordinateUseCase locateCityByCoordinateUseCase() {
      return new LocateCityByCoordinateUseCase(singletonCImpl.provideConditionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadCityListUseCase loadCityListUseCase() {
      return new LoadCityListUseCase(singletonCImpl.provideConditionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * FamilySettingRepository is built from the scene database alone (singleton case 16), so this
     * use case reaches no network service through its repository.
     */
    private FamilySettingUseCase familySettingUseCase() {
      return new FamilySettingUseCase(singletonCImpl.provideFamilyRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadNormalManualListUseCase loadNormalManualListUseCase() {
      return new LoadNormalManualListUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadNormalManualListUseCaseFromRemote loadNormalManualListUseCaseFromRemote() {
      return new LoadNormalManualListUseCaseFromRemote(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private UpdateEditActionListUseCase updateEditActionListUseCase() {
      return new UpdateEditActionListUseCase(singletonCImpl.provideEditSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadConditionDeviceDpListByGenreUseCase loadConditionDeviceDpListByGenreUseCase() {
      return new LoadConditionDeviceDpListByGenreUseCase(singletonCImpl.provideDeviceRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Load, update, reset and remove of status conditions all go through the shared
     * EditSceneRepository, so a change made by one view model is visible to the others through the
     * same repository object.
     */
    private LoadEditStatusConditionsUseCase loadEditStatusConditionsUseCase() {
      return new LoadEditStatusConditionsUseCase(singletonCImpl.provideEditSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private UpdateEditStatusConditionUseCase updateEditStatusConditionUseCase() {
      return new UpdateEditStatusConditionUseCase(singletonCImpl.provideEditSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadConditionItemUseCase loadConditionItemUseCase() {
      return new LoadConditionItemUseCase(singletonCImpl.provideConditionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadExtendConditionItemUseCase loadExtendConditionItemUseCase() {
      return new LoadExtendConditionItemUseCase(singletonCImpl.provideConditionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadConditionAllUseCase loadConditionAllUseCase() {
      return new LoadConditionAllUseCase(singletonCImpl.provideConditionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Uses ActionRepository; injected into cases 5, 20 and 34.
     */
    private RefreshSecuritySwitchUseCase refreshSecuritySwitchUseCase() {
      return new RefreshSecuritySwitchUseCase(singletonCImpl.provideActionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadSceneCreateLimitUseCase loadSceneCreateLimitUseCase() {
      return new LoadSceneCreateLimitUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Takes only a dispatcher and no repository; the same holds for loadExecuteResultUseCase,
     * releaseDeviceMonitorUseCase, loadSupportAction and loadSupportCondition below.
     */
    private LoadSupportConditionType loadSupportConditionType() {
      return new LoadSupportConditionType(AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * The device-list use cases from here to loadDevOptionalListUnderGroupUseCase share one
     * DeviceRepository, whose singleton is built from the scene service and DeviceDataSource.
     */
    private LoadConditionDeviceListUseCase loadConditionDeviceListUseCase() {
      return new LoadConditionDeviceListUseCase(singletonCImpl.provideDeviceRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadStatusConditionDeviceListUseCase loadStatusConditionDeviceListUseCase() {
      return new LoadStatusConditionDeviceListUseCase(singletonCImpl.provideDeviceRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadLockDeviceListUseCase loadLockDeviceListUseCase() {
      return new LoadLockDeviceListUseCase(singletonCImpl.provideDeviceRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadFaceDeviceListUseCase loadFaceDeviceListUseCase() {
      return new LoadFaceDeviceListUseCase(singletonCImpl.provideDeviceRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadActionDeviceListUseCase loadActionDeviceListUseCase() {
      return new LoadActionDeviceListUseCase(singletonCImpl.provideDeviceRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadDevOptionalListUnderGroupUseCase loadDevOptionalListUnderGroupUseCase() {
      return new LoadDevOptionalListUnderGroupUseCase(singletonCImpl.provideDeviceRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * The single-add and batch-add use cases both feed DeviceRecommendViewModel (case 8) and wrap
     * the same RecommendRepository.
     */
    private AddAIGCDeviceRecommendUseCase addAIGCDeviceRecommendUseCase() {
      return new AddAIGCDeviceRecommendUseCase(singletonCImpl.provideRecommendRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private BatchAddAIGCDeviceRecommendUseCase batchAddAIGCDeviceRecommendUseCase() {
      return new BatchAddAIGCDeviceRecommendUseCase(singletonCImpl.provideRecommendRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * One of the few use cases that takes two repositories: SceneRepository and ExtRepository.
     * Both come from singleton caches.
     */
    private LoadSceneAllListUseCase loadSceneAllListUseCase() {
      return new LoadSceneAllListUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), singletonCImpl.provideExtRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Used by cases 9 and 24. It is distinct from the singleton's RefreshNormalListUseCase, which
     * cases 9, 26 and 28 obtain through getRefreshNormalListUC().
     */
    private RefreshNormalListByTypeUseCase refreshNormalListByTypeUseCase() {
      return new RefreshNormalListByTypeUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LocateCityByCityIdUseCase locateCityByCityIdUseCase() {
      return new LocateCityByCityIdUseCase(singletonCImpl.provideConditionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * The two log-detail use cases feed ExceptionDetailViewModel (case 11) and read through the
     * shared LogRepository, which is built from the scene service and the database.
     */
    private SceneLogDetailUseCase sceneLogDetailUseCase() {
      return new SceneLogDetailUseCase(singletonCImpl.provideLogRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private SceneLogDetailWithEventIdUseCase sceneLogDetailWithEventIdUseCase() {
      return new SceneLogDetailWithEventIdUseCase(singletonCImpl.provideLogRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Dispatcher only. ExecuteResultViewModel (case 12) pairs it with the retained component's
     * loadSimpleSceneUseCase.
     */
    private LoadExecuteResultUseCase loadExecuteResultUseCase() {
      return new LoadExecuteResultUseCase(AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadSceneDetailFromNetOnlyUseCase loadSceneDetailFromNetOnlyUseCase() {
      return new LoadSceneDetailFromNetOnlyUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private ReleaseDeviceMonitorUseCase releaseDeviceMonitorUseCase() {
      return new ReleaseDeviceMonitorUseCase(AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Icon loading and icon generation both use ExtRepository and appear together in cases 14, 20,
     * 27 and 34.
     */
    private LoadIconStyleUseCase loadIconStyleUseCase() {
      return new LoadIconStyleUseCase(singletonCImpl.provideExtRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private GenerateIconStyleUseCase generateIconStyleUseCase() {
      return new GenerateIconStyleUseCase(singletonCImpl.provideExtRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadInvalidManualListUseCase loadInvalidManualListUseCase() {
      return new LoadInvalidManualListUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Batch deletion through SceneRepository; used by InvalidSceneViewModel (case 15) and
     * SceneSortViewModel (case 30).
     */
    private DeleteBatchSceneUseCase deleteBatchSceneUseCase() {
      return new DeleteBatchSceneUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadLinkLightSceneUseCase loadLinkLightSceneUseCase() {
      return new LoadLinkLightSceneUseCase(singletonCImpl.provideActionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadLockDeviceMemberListUseCase loadLockDeviceMemberListUseCase() {
      return new LoadLockDeviceMemberListUseCase(singletonCImpl.provideConditionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadDeviceCondListUseCase loadDeviceCondListUseCase() {
      return new LoadDeviceCondListUseCase(singletonCImpl.provideConditionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadEditDeviceDetailUseCase loadEditDeviceDetailUseCase() {
      return new LoadEditDeviceDetailUseCase(singletonCImpl.provideConditionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadNormalManualSelectListUseCase loadNormalManualSelectListUseCase() {
      return new LoadNormalManualSelectListUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Used by MessagePushViewModel (case 19) and RecommendDetailViewModel (case 22).
     */
    private LoadPushListUseCase loadPushListUseCase() {
      return new LoadPushListUseCase(singletonCImpl.provideActionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * The mobile and SMS push and status use cases all wrap ActionRepository; cases 19 and 22 take
     * the status pair, and only case 19 takes the push pair.
     */
    private LoadMobilePushUseCase loadMobilePushUseCase() {
      return new LoadMobilePushUseCase(singletonCImpl.provideActionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadSmsPushUseCase loadSmsPushUseCase() {
      return new LoadSmsPushUseCase(singletonCImpl.provideActionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadMobileStatusUseCase loadMobileStatusUseCase() {
      return new LoadMobileStatusUseCase(singletonCImpl.provideActionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadSmsStatusUseCase loadSmsStatusUseCase() {
      return new LoadSmsStatusUseCase(singletonCImpl.provideActionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private ResetEditStatusConditionsUseCase resetEditStatusConditionsUseCase() {
      return new ResetEditStatusConditionsUseCase(singletonCImpl.provideEditSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Goes through EditSceneRepository; used by both scene-detail view models (cases 20 and 34).
     */
    private NameUpdateEventUserCase nameUpdateEventUserCase() {
      return new NameUpdateEventUserCase(singletonCImpl.provideEditSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Saving goes through SceneRepository, not EditSceneRepository, even though the edit-state use
     * cases around it use the latter.
     */
    private SaveEditSceneUseCase saveEditSceneUseCase() {
      return new SaveEditSceneUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Single-scene deletion through SceneRepository; used by cases 20, 30 and 34.
     */
    private DeleteSceneUseCase deleteSceneUseCase() {
      return new DeleteSceneUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private UpdateSceneExtConditionUseCase updateSceneExtConditionUseCase() {
      return new UpdateSceneExtConditionUseCase(singletonCImpl.provideEditSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private UpdateSceneEffectScopeUseCase updateSceneEffectScopeUseCase() {
      return new UpdateSceneEffectScopeUseCase(singletonCImpl.provideEditSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private RemoveStatusConditionUseCase removeStatusConditionUseCase() {
      return new RemoveStatusConditionUseCase(singletonCImpl.provideEditSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private RemoveConditionUseCase removeConditionUseCase() {
      return new RemoveConditionUseCase(singletonCImpl.provideEditSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private RemoveActionUseCase removeActionUseCase() {
      return new RemoveActionUseCase(singletonCImpl.provideEditSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private SortActionsUseCase sortActionsUseCase() {
      return new SortActionsUseCase(singletonCImpl.provideEditSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Uses EditSceneRepository; only the two scene-detail view models take it.
     */
    private LoadSceneChangeUseCase loadSceneChangeUseCase() {
      return new LoadSceneChangeUseCase(singletonCImpl.provideEditSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadSupportAction loadSupportAction() {
      return new LoadSupportAction(AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Takes the repository but no dispatcher, unlike its neighbours.
     */
    private GetEditSceneUseCase getEditSceneUseCase() {
      return new GetEditSceneUseCase(singletonCImpl.provideEditSceneRepositoryProvider.get());
    }

    private LoadSecuritySwitchUseCase loadSecuritySwitchUseCase() {
      return new LoadSecuritySwitchUseCase(singletonCImpl.provideActionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private RefreshExtendActionsUseCase refreshExtendActionsUseCase() {
      return new RefreshExtendActionsUseCase(singletonCImpl.provideActionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadExtendActionItemUseCase loadExtendActionItemUseCase() {
      return new LoadExtendActionItemUseCase(singletonCImpl.provideActionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadSupportCondition loadSupportCondition() {
      return new LoadSupportCondition(AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Combines SceneRepository and ExtRepository, like loadSceneAllListUseCase;
     * OfflineDeviceListModel (case 21) is its only user.
     */
    private LoadOfflineDeviceUserCase loadOfflineDeviceUserCase() {
      return new LoadOfflineDeviceUserCase(singletonCImpl.provideSceneRepositoryProvider.get(), singletonCImpl.provideExtRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Uses SceneRepository rather than RecommendRepository, even though its consumer is
     * RecommendDetailViewModel (case 22).
     */
    private SaveRecommendUseCase saveRecommendUseCase() {
      return new SaveRecommendUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Used by cases 22 and 24; both receive separate instances over one RecommendRepository.
     */
    private UnifiedDislikeRecommendUseCase unifiedDislikeRecommendUseCase() {
      return new UnifiedDislikeRecommendUseCase(singletonCImpl.provideRecommendRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadDeviceRecommendDetailUseCase loadDeviceRecommendDetailUseCase() {
      return new LoadDeviceRecommendDetailUseCase(singletonCImpl.provideRecommendRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadOemProductUrlUseCase loadOemProductUrlUseCase() {
      return new LoadOemProductUrlUseCase(singletonCImpl.provideRecommendRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadProductUrlUseCase loadProductUrlUseCase() {
      return new LoadProductUrlUseCase(singletonCImpl.provideRecommendRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadDashboardNormalManualListUseCase loadDashboardNormalManualListUseCase() {
      return new LoadDashboardNormalManualListUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadDashboardRecommendUseCase loadDashboardRecommendUseCase() {
      return new LoadDashboardRecommendUseCase(singletonCImpl.provideRecommendRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private UnlikeRecommendUseCase unlikeRecommendUseCase() {
      return new UnlikeRecommendUseCase(singletonCImpl.provideRecommendRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Reads through the singleton PreferenceStorage. Its writer counterpart,
     * writeDashboardRecommendConfig, uses the same storage instance, so a write is visible to
     * later reads via that object.
     */
    private LoadDashboardRecommendConfig loadDashboardRecommendConfig() {
      return new LoadDashboardRecommendConfig(singletonCImpl.providerPreferenceStorageProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private RefreshRecommendListUseCase refreshRecommendListUseCase() {
      return new RefreshRecommendListUseCase(singletonCImpl.provideRecommendRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private WriteDashboardRecommendConfig writeDashboardRecommendConfig() {
      return new WriteDashboardRecommendConfig(singletonCImpl.providerPreferenceStorageProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Used by SceneHomeViewModel (case 28) and WithoutGatewaySceneDetailViewModel (case 34).
     */
    private DeleteDbSceneUseCase deleteDbSceneUseCase() {
      return new DeleteDbSceneUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadSceneTabUseCase loadSceneTabUseCase() {
      return new LoadSceneTabUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * The guide-shown read and write pair share PreferenceStorage; both go only to
     * SceneHomeViewModel (case 28).
     */
    private LoadGuideShownConfig loadGuideShownConfig() {
      return new LoadGuideShownConfig(singletonCImpl.providerPreferenceStorageProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private WriteGuideShownConfig writeGuideShownConfig() {
      return new WriteGuideShownConfig(singletonCImpl.providerPreferenceStorageProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Like getEditSceneUseCase, it gets no dispatcher.
     */
    private LoadIsSceneListEmpty loadIsSceneListEmpty() {
      return new LoadIsSceneListEmpty(singletonCImpl.provideSceneRepositoryProvider.get());
    }

    private LoadSceneTabIconMore loadSceneTabIconMore() {
      return new LoadSceneTabIconMore(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private CheckHasNewSceneLogUseCase checkHasNewSceneLogUseCase() {
      return new CheckHasNewSceneLogUseCase(singletonCImpl.provideLogRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Its only caller is injectSceneHomeViewModel, where the use case is assigned as a member
     * after construction rather than passed to the constructor.
     */
    private LoadGuideBannerSceneUseCase loadGuideBannerSceneUseCase() {
      return new LoadGuideBannerSceneUseCase(singletonCImpl.provideExtRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * The two log-list use cases feed SceneLogsViewModel (case 29) through the shared
     * LogRepository.
     */
    private SceneLogsIncludeLocalListUseCase sceneLogsIncludeLocalListUseCase() {
      return new SceneLogsIncludeLocalListUseCase(singletonCImpl.provideLogRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private SceneLogDetailListUseCase sceneLogDetailListUseCase() {
      return new SceneLogDetailListUseCase(singletonCImpl.provideLogRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private SortSceneListUseCase sortSceneListUseCase() {
      return new SortSceneListUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Used only by SceneSortViewModel (case 30), alongside the sort and delete use cases that
     * share SceneRepository.
     */
    private ModifyRoomsBatchSceneUseCase modifyRoomsBatchSceneUseCase() {
      return new ModifyRoomsBatchSceneUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * The weather detail, edit-detail and list use cases all wrap ConditionRepository; the first
     * two go to case 32, the list one to case 33.
     */
    private LoadWeatherDetailUseCase loadWeatherDetailUseCase() {
      return new LoadWeatherDetailUseCase(singletonCImpl.provideConditionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadEditWeatherDetailUseCase loadEditWeatherDetailUseCase() {
      return new LoadEditWeatherDetailUseCase(singletonCImpl.provideConditionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    private LoadWeatherListUseCase loadWeatherListUseCase() {
      return new LoadWeatherListUseCase(singletonCImpl.provideConditionRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Uses DeviceRepository; only WithoutGatewaySceneDetailViewModel (case 34) takes it.
     */
    private InitDevGroupBuilderUseCase initDevGroupBuilderUseCase() {
      return new InitDevGroupBuilderUseCase(singletonCImpl.provideDeviceRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Uses SceneRepository; only case 34 takes it. Case 12 takes loadSceneDetailFromNetOnlyUseCase
     * instead.
     */
    private LoadSceneDetailFromNetUseCase loadSceneDetailFromNetUseCase() {
      return new LoadSceneDetailFromNetUseCase(singletonCImpl.provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));
    }

    /**
     * Member injection runs after SceneHomeViewModel has been fully constructed. Its
     * loadGuideBannerSceneUseCase member is therefore unset while the constructor and init blocks
     * run, and is assigned only here before the instance is returned.
     */
    @SuppressWarnings("unchecked")
    private SceneHomeViewModel injectSceneHomeViewModel(SceneHomeViewModel instance) {
      SceneHomeViewModel_MembersInjector.injectLoadGuideBannerSceneUseCase(instance, loadGuideBannerSceneUseCase());
      return instance;
    }

    /**
     * Creates the 35 view-model providers with ids 0 to 34, each matching a case in
     * SwitchingProvider.get(). They are not wrapped in DoubleCheck, so every get() builds a new
     * view model; keeping one instance per screen is left to whatever store holds the result.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Every provider captures this component, so use cases built for a view model always come
      // from the ViewModelCImpl that owns the provider.
      this.actionDatapointListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.automationListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.chooseCityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.chooseLinkageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.conditionDatapointListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.constructGuideViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.delayViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.deviceChooseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.deviceRecommendViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.deviceScenesVieModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.effectivePeriodViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.exceptionDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.executeResultViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.geofencingModeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.iconStyleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.invalidSceneViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.linkageTypeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.lockMemberViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.manualListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.messagePushViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.normalSceneDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.offlineDeviceListModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.recommendDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.recommendListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.sceneDashboardDPCViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.sceneDashboardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.sceneDashboardWholeHouseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.sceneExtensionInfoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.sceneHomeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.sceneLogsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.sceneSortViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.timerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.weatherDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.weatherListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.withoutGatewaySceneDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
    }

    /**
     * Rebuilt on every call. Keys are the view models' fully qualified class names and must match
     * the key set in ActivityCImpl. ImmutableMap's builder throws IllegalArgumentException from
     * build() if a key is repeated, so a copy-paste duplicate fails at lookup time rather than
     * silently overwriting. The raw casts widen each typed Provider to Provider<ViewModel>.
     */
    @Override
    public Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // builderWithExpectedSize(35) only presizes the map; it does not enforce a count, so a
      // different number of entries still builds.
      return ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(35).put("com.calverex.smart.scene.device.datapoint.ActionDatapointListViewModel", ((Provider) actionDatapointListViewModelProvider)).put("com.calverex.smart.scene.home.automation.AutomationListViewModel", ((Provider) automationListViewModelProvider)).put("com.calverex.smart.scene.condition.position.ChooseCityViewModel", ((Provider) chooseCityViewModelProvider)).put("com.calverex.smart.scene.action.linkage.ChooseLinkageViewModel", ((Provider) chooseLinkageViewModelProvider)).put("com.calverex.smart.scene.device.datapoint.ConditionDatapointListViewModel", ((Provider) conditionDatapointListViewModelProvider)).put("com.calverex.smart.scene.construct.guide.ConstructGuideViewModel", ((Provider) constructGuideViewModelProvider)).put("com.calverex.smart.scene.action.delay.DelayViewModel", ((Provider) delayViewModelProvider)).put("com.calverex.smart.scene.device.choose.DeviceChooseViewModel", ((Provider) deviceChooseViewModelProvider)).put("com.calverex.smart.scene.recommend.aigc.DeviceRecommendViewModel", ((Provider) deviceRecommendViewModelProvider)).put("com.calverex.smart.scene.home.device.DeviceScenesVieModel", ((Provider) deviceScenesVieModelProvider)).put("com.calverex.smart.scene.construct.extension.EffectivePeriodViewModel", ((Provider) effectivePeriodViewModelProvider)).put("com.calverex.smart.scene.record.exception.ExceptionDetailViewModel", ((Provider) exceptionDetailViewModelProvider)).put("com.calverex.smart.scene.home.execute.ExecuteResultViewModel", ((Provider) executeResultViewModelProvider)).put("com.calverex.smart.scene.condition.geofencing.GeofencingModeViewModel", ((Provider) geofencingModeViewModelProvider)).put("com.calverex.smart.scene.construct.extension.IconStyleViewModel", ((Provider) iconStyleViewModelProvider)).put("com.calverex.smart.scene.home.invalid.InvalidSceneViewModel", ((Provider) invalidSceneViewModelProvider)).put("com.calverex.smart.scene.action.linkage.LinkageTypeViewModel", ((Provider) linkageTypeViewModelProvider)).put("com.calverex.smart.scene.condition.member.LockMemberViewModel", ((Provider) lockMemberViewModelProvider)).put("com.calverex.smart.scene.home.manual.ManualListViewModel", ((Provider) manualListViewModelProvider)).put("com.calverex.smart.scene.action.push.MessagePushViewModel", ((Provider) messagePushViewModelProvider)).put("com.calverex.smart.scene.construct.detail.NormalSceneDetailViewModel", ((Provider) normalSceneDetailViewModelProvider)).put("com.calverex.smart.scene.home.offline.OfflineDeviceListModel", ((Provider) offlineDeviceListModelProvider)).put("com.calverex.smart.scene.recommend.detail.RecommendDetailViewModel", ((Provider) recommendDetailViewModelProvider)).put("com.calverex.smart.scene.recommend.list.RecommendListViewModel", ((Provider) recommendListViewModelProvider)).put("com.calverex.smart.scene.home.dashboard.SceneDashboardDPCViewModel", ((Provider) sceneDashboardDPCViewModelProvider)).put("com.calverex.smart.scene.home.dashboard.SceneDashboardViewModel", ((Provider) sceneDashboardViewModelProvider)).put("com.calverex.smart.scene.home.dashboard.SceneDashboardWholeHouseViewModel", ((Provider) sceneDashboardWholeHouseViewModelProvider)).put("com.calverex.smart.scene.construct.extension.SceneExtensionInfoViewModel", ((Provider) sceneExtensionInfoViewModelProvider)).put("com.calverex.smart.scene.home.tab.SceneHomeViewModel", ((Provider) sceneHomeViewModelProvider)).put("com.calverex.smart.scene.record.list.SceneLogsViewModel", ((Provider) sceneLogsViewModelProvider)).put("com.calverex.smart.scene.home.sort.SceneSortViewModel", ((Provider) sceneSortViewModelProvider)).put("com.calverex.smart.scene.condition.timer.TimerViewModel", ((Provider) timerViewModelProvider)).put("com.calverex.smart.scene.condition.weather.detail.WeatherDetailViewModel", ((Provider) weatherDetailViewModelProvider)).put("com.calverex.smart.scene.condition.weather.WeatherListViewModel", ((Provider) weatherListViewModelProvider)).put("com.calverex.smart.scene.construct.detail.WithoutGatewaySceneDetailViewModel", ((Provider) withoutGatewaySceneDetailViewModelProvider)).build();
    }

    /**
     * No view model here uses assisted injection, so the assisted map is always empty.
     */
    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<String, Object>of();
    }

    /**
     * Turns one integer id into one view-model constructor call. It holds all three components, so
     * a case can take use cases from any level: view-model-level factories, the retained
     * component's delegate, and the singleton's shared use cases and providers.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // A worked example: the map key for DelayViewModel leads to delayViewModelProvider, which
        // has id 6. Its get() lands in case 6 and calls new DelayViewModel(loadEditSceneUseCase(),
        // getUpdateEditActionUseCase()). Both use cases are new objects over the one shared
        // EditSceneRepository.
        switch (id) {
          case 0: // com.calverex.smart.scene.device.datapoint.ActionDatapointListViewModel 
          // Mixes view-model-level factories with the singleton's getUpdateEditActionUseCase.
          // Every argument is still a new object per call.
          return (T) new ActionDatapointListViewModel(viewModelCImpl.loadLightActionDeviceDpListUseCase(), viewModelCImpl.loadLightActionGroupDpListUseCase(), singletonCImpl.getUpdateEditActionUseCase(), viewModelCImpl.loadEditSceneUseCase());

          case 1: // com.calverex.smart.scene.home.automation.AutomationListViewModel 
          // The delegate comes from the retained component and is built new for this view model,
          // even though its application scope and repository are shared.
          return (T) new AutomationListViewModel(viewModelCImpl.loadNormalAutomationListUseCase(), viewModelCImpl.loadNormalAutomationSelectListUseCase(), viewModelCImpl.loadNormalAutomationListUseCaseFromRemote(), viewModelCImpl.loadInvalidAutomationListUseCase(), viewModelCImpl.loadRecommendListUseCase(), activityRetainedCImpl.sceneOperateViewModelDelegate(), viewModelCImpl.writeSceneListIsEmpty());

          case 2: // com.calverex.smart.scene.condition.position.ChooseCityViewModel 
          // The Context passed here is the application context from ApplicationContextModule, not
          // an activity context.
          return (T) new ChooseCityViewModel(viewModelCImpl.locateCityByCoordinateUseCase(), viewModelCImpl.loadCityListUseCase(), viewModelCImpl.familySettingUseCase(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // com.calverex.smart.scene.action.linkage.ChooseLinkageViewModel 
          return (T) new ChooseLinkageViewModel(viewModelCImpl.loadNormalManualListUseCase(), viewModelCImpl.loadNormalAutomationListUseCase(), viewModelCImpl.loadNormalManualListUseCaseFromRemote(), viewModelCImpl.loadNormalAutomationListUseCaseFromRemote(), viewModelCImpl.updateEditActionListUseCase(), viewModelCImpl.loadEditSceneUseCase());

          case 4: // com.calverex.smart.scene.device.datapoint.ConditionDatapointListViewModel 
          return (T) new ConditionDatapointListViewModel(viewModelCImpl.loadConditionDeviceDpListByGenreUseCase(), viewModelCImpl.loadEditSceneUseCase(), viewModelCImpl.loadEditStatusConditionsUseCase(), singletonCImpl.getUpdateEditConditionUseCase(), viewModelCImpl.updateEditStatusConditionUseCase());

          case 5: // com.calverex.smart.scene.construct.guide.ConstructGuideViewModel 
          // Takes eleven dependencies, including the application context and two singleton-level
          // use cases, getUpdateEditConditionUseCase and getClearEditSceneUseCase.
          return (T) new ConstructGuideViewModel(viewModelCImpl.loadRecommendListUseCase(), viewModelCImpl.loadConditionItemUseCase(), viewModelCImpl.loadExtendConditionItemUseCase(), viewModelCImpl.loadConditionAllUseCase(), viewModelCImpl.refreshSecuritySwitchUseCase(), viewModelCImpl.loadSceneCreateLimitUseCase(), viewModelCImpl.loadEditSceneUseCase(), singletonCImpl.getUpdateEditConditionUseCase(), singletonCImpl.getClearEditSceneUseCase(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.loadSupportConditionType());

          case 6: // com.calverex.smart.scene.action.delay.DelayViewModel 
          return (T) new DelayViewModel(viewModelCImpl.loadEditSceneUseCase(), singletonCImpl.getUpdateEditActionUseCase());

          case 7: // com.calverex.smart.scene.device.choose.DeviceChooseViewModel 
          // The scene service is the singleton DoubleCheck-cached instance, the same one every
          // repository was built with.
          return (T) new DeviceChooseViewModel(viewModelCImpl.loadConditionDeviceListUseCase(), viewModelCImpl.loadStatusConditionDeviceListUseCase(), viewModelCImpl.loadLockDeviceListUseCase(), viewModelCImpl.loadFaceDeviceListUseCase(), viewModelCImpl.loadActionDeviceListUseCase(), viewModelCImpl.loadEditSceneUseCase(), viewModelCImpl.loadDevOptionalListUnderGroupUseCase(), singletonCImpl.provideSceneServiceProvider.get());

          case 8: // com.calverex.smart.scene.recommend.aigc.DeviceRecommendViewModel 
          return (T) new DeviceRecommendViewModel(viewModelCImpl.addAIGCDeviceRecommendUseCase(), viewModelCImpl.batchAddAIGCDeviceRecommendUseCase());

          case 9: // com.calverex.smart.scene.home.device.DeviceScenesVieModel 
          // Takes two refresh use cases: the view-model-level RefreshNormalListByTypeUseCase and
          // the singleton-level RefreshNormalListUseCase.
          return (T) new DeviceScenesVieModel(viewModelCImpl.loadSceneAllListUseCase(), viewModelCImpl.refreshNormalListByTypeUseCase(), singletonCImpl.getRefreshNormalListUC(), activityRetainedCImpl.sceneOperateViewModelDelegate());

          case 10: // com.calverex.smart.scene.construct.extension.EffectivePeriodViewModel 
          return (T) new EffectivePeriodViewModel(viewModelCImpl.locateCityByCoordinateUseCase(), viewModelCImpl.locateCityByCityIdUseCase(), viewModelCImpl.familySettingUseCase());

          case 11: // com.calverex.smart.scene.record.exception.ExceptionDetailViewModel 
          return (T) new ExceptionDetailViewModel(viewModelCImpl.sceneLogDetailUseCase(), viewModelCImpl.sceneLogDetailWithEventIdUseCase());

          case 12: // com.calverex.smart.scene.home.execute.ExecuteResultViewModel 
          // loadSimpleSceneUseCase comes from the retained component, and the other three use
          // cases from this view-model component.
          return (T) new ExecuteResultViewModel(viewModelCImpl.loadExecuteResultUseCase(), activityRetainedCImpl.loadSimpleSceneUseCase(), viewModelCImpl.loadSceneDetailFromNetOnlyUseCase(), viewModelCImpl.releaseDeviceMonitorUseCase());

          case 13: // com.calverex.smart.scene.condition.geofencing.GeofencingModeViewModel 
          return (T) new GeofencingModeViewModel(singletonCImpl.getUpdateEditConditionUseCase(), viewModelCImpl.loadEditSceneUseCase());

          case 14: // com.calverex.smart.scene.construct.extension.IconStyleViewModel 
          return (T) new IconStyleViewModel(viewModelCImpl.loadIconStyleUseCase(), viewModelCImpl.generateIconStyleUseCase());

          case 15: // com.calverex.smart.scene.home.invalid.InvalidSceneViewModel 
          // All three dependencies wrap SceneRepository, so the invalid-scene lists and the batch
          // delete read and write through the same object.
          return (T) new InvalidSceneViewModel(viewModelCImpl.loadInvalidAutomationListUseCase(), viewModelCImpl.loadInvalidManualListUseCase(), viewModelCImpl.deleteBatchSceneUseCase());

          case 16: // com.calverex.smart.scene.action.linkage.LinkageTypeViewModel 
          return (T) new LinkageTypeViewModel(viewModelCImpl.loadEditSceneUseCase(), viewModelCImpl.loadLinkLightSceneUseCase());

          case 17: // com.calverex.smart.scene.condition.member.LockMemberViewModel 
          return (T) new LockMemberViewModel(viewModelCImpl.loadLockDeviceMemberListUseCase(), viewModelCImpl.loadDeviceCondListUseCase(), viewModelCImpl.loadEditDeviceDetailUseCase(), viewModelCImpl.loadEditSceneUseCase(), singletonCImpl.getUpdateEditConditionUseCase());

          case 18: // com.calverex.smart.scene.home.manual.ManualListViewModel 
          return (T) new ManualListViewModel(viewModelCImpl.loadNormalManualListUseCase(), viewModelCImpl.loadNormalManualSelectListUseCase(), viewModelCImpl.loadNormalManualListUseCaseFromRemote(), viewModelCImpl.loadInvalidManualListUseCase(), activityRetainedCImpl.sceneOperateViewModelDelegate(), viewModelCImpl.loadRecommendListUseCase(), viewModelCImpl.writeSceneListIsEmpty());

          case 19: // com.calverex.smart.scene.action.push.MessagePushViewModel 
          return (T) new MessagePushViewModel(viewModelCImpl.loadPushListUseCase(), singletonCImpl.getUpdateEditActionUseCase(), viewModelCImpl.loadMobilePushUseCase(), viewModelCImpl.loadSmsPushUseCase(), viewModelCImpl.loadEditSceneUseCase(), viewModelCImpl.loadMobileStatusUseCase(), viewModelCImpl.loadSmsStatusUseCase());

          case 20: // com.calverex.smart.scene.construct.detail.NormalSceneDetailViewModel 
          // Arguments are positional, 33 in all, and must follow the constructor's parameter
          // order. All scene-editing use cases go through the shared EditSceneRepository, while
          // saving, deleting and loading go through SceneRepository.
          return (T) new NormalSceneDetailViewModel(viewModelCImpl.loadEditSceneUseCase(), viewModelCImpl.loadEditStatusConditionsUseCase(), singletonCImpl.getUpdateEditSceneUseCase(), singletonCImpl.getClearEditSceneUseCase(), viewModelCImpl.resetEditStatusConditionsUseCase(), singletonCImpl.getLoadSceneDetailUseCase(), viewModelCImpl.nameUpdateEventUserCase(), viewModelCImpl.loadConditionAllUseCase(), viewModelCImpl.loadExtendConditionItemUseCase(), viewModelCImpl.saveEditSceneUseCase(), viewModelCImpl.deleteSceneUseCase(), activityRetainedCImpl.loadSimpleSceneUseCase(), singletonCImpl.getUpdateEditConditionUseCase(), viewModelCImpl.loadConditionItemUseCase(), viewModelCImpl.updateSceneExtConditionUseCase(), viewModelCImpl.updateSceneEffectScopeUseCase(), viewModelCImpl.generateIconStyleUseCase(), activityRetainedCImpl.switchAutomationUseCase(), viewModelCImpl.removeStatusConditionUseCase(), viewModelCImpl.removeConditionUseCase(), viewModelCImpl.removeActionUseCase(), viewModelCImpl.sortActionsUseCase(), viewModelCImpl.loadSceneChangeUseCase(), viewModelCImpl.loadIconStyleUseCase(), singletonCImpl.getValidateUC(), viewModelCImpl.loadSupportAction(), viewModelCImpl.getEditSceneUseCase(), viewModelCImpl.refreshSecuritySwitchUseCase(), viewModelCImpl.loadSecuritySwitchUseCase(), viewModelCImpl.refreshExtendActionsUseCase(), viewModelCImpl.loadExtendActionItemUseCase(), viewModelCImpl.loadSupportCondition(), viewModelCImpl.loadSupportConditionType());

          case 21: // com.calverex.smart.scene.home.offline.OfflineDeviceListModel 
          // The only view model with a single dependency.
          return (T) new OfflineDeviceListModel(viewModelCImpl.loadOfflineDeviceUserCase());

          case 22: // com.calverex.smart.scene.recommend.detail.RecommendDetailViewModel 
          // Sixteen arguments that combine recommendation use cases with the scene-editing ones,
          // so a recommendation can be staged into the shared edit state before it is saved.
          return (T) new RecommendDetailViewModel(viewModelCImpl.saveRecommendUseCase(), viewModelCImpl.unifiedDislikeRecommendUseCase(), viewModelCImpl.loadDeviceRecommendDetailUseCase(), viewModelCImpl.loadPushListUseCase(), singletonCImpl.getUnifiedRefreshRecommendAllUC(), viewModelCImpl.loadOemProductUrlUseCase(), viewModelCImpl.loadProductUrlUseCase(), viewModelCImpl.loadMobileStatusUseCase(), viewModelCImpl.loadSmsStatusUseCase(), singletonCImpl.getUpdateEditSceneUseCase(), viewModelCImpl.loadEditSceneUseCase(), viewModelCImpl.loadConditionAllUseCase(), singletonCImpl.getClearEditSceneUseCase(), singletonCImpl.getUpdateEditActionUseCase(), viewModelCImpl.removeActionUseCase(), viewModelCImpl.getEditSceneUseCase());

          case 23: // com.calverex.smart.scene.recommend.list.RecommendListViewModel 
          return (T) new RecommendListViewModel(viewModelCImpl.loadRecommendListUseCase(), singletonCImpl.getUnifiedRefreshRecommendAllUC());

          case 24: // com.calverex.smart.scene.home.dashboard.SceneDashboardDPCViewModel 
          // Receives the AppModule IO dispatcher as a constructor argument directly, in addition
          // to the dispatchers already inside each of its use cases.
          return (T) new SceneDashboardDPCViewModel(viewModelCImpl.loadDashboardNormalManualListUseCase(), viewModelCImpl.refreshNormalListByTypeUseCase(), viewModelCImpl.loadDashboardRecommendUseCase(), viewModelCImpl.unlikeRecommendUseCase(), viewModelCImpl.unifiedDislikeRecommendUseCase(), viewModelCImpl.loadDashboardRecommendConfig(), viewModelCImpl.refreshRecommendListUseCase(), singletonCImpl.getUnifiedRefreshRecommendAllUC(), activityRetainedCImpl.sceneOperateViewModelDelegate(), viewModelCImpl.writeDashboardRecommendConfig(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(singletonCImpl.appModule));

          case 25: // com.calverex.smart.scene.home.dashboard.SceneDashboardViewModel 
          // Differs from case 24 in using the local and remote manual-list pair instead of the
          // dashboard-specific list use case, and takes no dispatcher.
          return (T) new SceneDashboardViewModel(viewModelCImpl.loadNormalManualListUseCase(), viewModelCImpl.loadNormalManualListUseCaseFromRemote(), viewModelCImpl.loadDashboardRecommendUseCase(), viewModelCImpl.unlikeRecommendUseCase(), viewModelCImpl.loadDashboardRecommendConfig(), viewModelCImpl.refreshRecommendListUseCase(), activityRetainedCImpl.sceneOperateViewModelDelegate(), viewModelCImpl.writeDashboardRecommendConfig());

          case 26: // com.calverex.smart.scene.home.dashboard.SceneDashboardWholeHouseViewModel 
          return (T) new SceneDashboardWholeHouseViewModel(singletonCImpl.getRefreshNormalListUC(), activityRetainedCImpl.sceneOperateViewModelDelegate());

          case 27: // com.calverex.smart.scene.construct.extension.SceneExtensionInfoViewModel 
          return (T) new SceneExtensionInfoViewModel(viewModelCImpl.loadEditSceneUseCase(), viewModelCImpl.updateSceneExtConditionUseCase(), viewModelCImpl.generateIconStyleUseCase(), viewModelCImpl.loadIconStyleUseCase());

          case 28: // com.calverex.smart.scene.home.tab.SceneHomeViewModel 
          // The only view model built through a Factory.newInstance call and then passed to
          // injectSceneHomeViewModel. The order matters: construct with twelve arguments first,
          // then assign the member-injected use case.
          return (T) viewModelCImpl.injectSceneHomeViewModel(SceneHomeViewModel_Factory.newInstance(singletonCImpl.getRefreshNormalListUC(), singletonCImpl.getUnifiedRefreshRecommendAllUC(), singletonCImpl.getSwitchDbAutomationUC(), viewModelCImpl.deleteDbSceneUseCase(), singletonCImpl.getLoadSceneDetailUseCase(), viewModelCImpl.loadSceneTabUseCase(), viewModelCImpl.loadGuideShownConfig(), viewModelCImpl.writeGuideShownConfig(), viewModelCImpl.loadIsSceneListEmpty(), viewModelCImpl.loadSceneTabIconMore(), singletonCImpl.provideSceneServiceProvider.get(), viewModelCImpl.checkHasNewSceneLogUseCase()));

          case 29: // com.calverex.smart.scene.record.list.SceneLogsViewModel 
          return (T) new SceneLogsViewModel(viewModelCImpl.sceneLogsIncludeLocalListUseCase(), singletonCImpl.getLoadSceneDetailUseCase(), viewModelCImpl.sceneLogDetailListUseCase());

          case 30: // com.calverex.smart.scene.home.sort.SceneSortViewModel 
          // getValidateUC is a singleton-level use case; it combines DeviceRepository and
          // ExtRepository.
          return (T) new SceneSortViewModel(viewModelCImpl.loadNormalManualListUseCase(), viewModelCImpl.loadNormalAutomationListUseCase(), viewModelCImpl.loadNormalManualListUseCaseFromRemote(), viewModelCImpl.loadNormalAutomationListUseCaseFromRemote(), viewModelCImpl.sortSceneListUseCase(), singletonCImpl.getValidateUC(), viewModelCImpl.deleteSceneUseCase(), viewModelCImpl.deleteBatchSceneUseCase(), viewModelCImpl.modifyRoomsBatchSceneUseCase());

          case 31: // com.calverex.smart.scene.condition.timer.TimerViewModel 
          // Takes the application context for the same reason as cases 2 and 5.
          return (T) new TimerViewModel(viewModelCImpl.loadEditSceneUseCase(), singletonCImpl.getUpdateEditConditionUseCase(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 32: // com.calverex.smart.scene.condition.weather.detail.WeatherDetailViewModel 
          return (T) new WeatherDetailViewModel(viewModelCImpl.locateCityByCoordinateUseCase(), viewModelCImpl.loadWeatherDetailUseCase(), viewModelCImpl.loadEditWeatherDetailUseCase(), singletonCImpl.getUpdateEditConditionUseCase(), viewModelCImpl.updateEditStatusConditionUseCase(), viewModelCImpl.loadEditSceneUseCase(), viewModelCImpl.loadEditStatusConditionsUseCase(), viewModelCImpl.familySettingUseCase());

          case 33: // com.calverex.smart.scene.condition.weather.WeatherListViewModel 
          return (T) new WeatherListViewModel(viewModelCImpl.loadWeatherListUseCase(), viewModelCImpl.loadEditSceneUseCase());

          case 34: // com.calverex.smart.scene.construct.detail.WithoutGatewaySceneDetailViewModel 
          // Shares its first 25 arguments with case 20. It then inserts
          // initDevGroupBuilderUseCase, getValidateSceneWithoutGatewayUseCase,
          // loadSceneDetailFromNetUseCase and deleteDbSceneUseCase around loadSupportAction, for
          // 37 arguments in all.
          return (T) new WithoutGatewaySceneDetailViewModel(viewModelCImpl.loadEditSceneUseCase(), viewModelCImpl.loadEditStatusConditionsUseCase(), singletonCImpl.getUpdateEditSceneUseCase(), singletonCImpl.getClearEditSceneUseCase(), viewModelCImpl.resetEditStatusConditionsUseCase(), singletonCImpl.getLoadSceneDetailUseCase(), viewModelCImpl.nameUpdateEventUserCase(), viewModelCImpl.loadConditionAllUseCase(), viewModelCImpl.loadExtendConditionItemUseCase(), viewModelCImpl.saveEditSceneUseCase(), viewModelCImpl.deleteSceneUseCase(), activityRetainedCImpl.loadSimpleSceneUseCase(), singletonCImpl.getUpdateEditConditionUseCase(), viewModelCImpl.loadConditionItemUseCase(), viewModelCImpl.updateSceneExtConditionUseCase(), viewModelCImpl.updateSceneEffectScopeUseCase(), viewModelCImpl.generateIconStyleUseCase(), activityRetainedCImpl.switchAutomationUseCase(), viewModelCImpl.removeStatusConditionUseCase(), viewModelCImpl.removeConditionUseCase(), viewModelCImpl.removeActionUseCase(), viewModelCImpl.sortActionsUseCase(), viewModelCImpl.loadSceneChangeUseCase(), viewModelCImpl.loadIconStyleUseCase(), singletonCImpl.getValidateUC(), viewModelCImpl.initDevGroupBuilderUseCase(), singletonCImpl.getValidateSceneWithoutGatewayUseCase(), viewModelCImpl.loadSupportAction(), viewModelCImpl.loadSceneDetailFromNetUseCase(), viewModelCImpl.deleteDbSceneUseCase(), viewModelCImpl.getEditSceneUseCase(), viewModelCImpl.refreshSecuritySwitchUseCase(), viewModelCImpl.loadSecuritySwitchUseCase(), viewModelCImpl.refreshExtendActionsUseCase(), viewModelCImpl.loadExtendActionItemUseCase(), viewModelCImpl.loadSupportCondition(), viewModelCImpl.loadSupportConditionType());

          // Unreachable while initialize uses only ids 0 to 34; a new provider given an id with no
          // case fails here with AssertionError on first use.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Application-wide component. It keeps the six modules, caches every repository and shared
  // service in a DoubleCheck provider, and exposes entry-point methods. Most use cases obtained
  // here are still built new on each call.
  private static final class SingletonCImpl extends SLApplication_HiltComponents.SingletonC {
    private final AppModule appModule;

    private final RepositoryProvider repositoryProvider;

    private final RepositoryModule repositoryModule;

    private final DispatcherProvider dispatcherProvider;

    private final ApplicationContextModule applicationContextModule;

    private final UsecaseProvider usecaseProvider;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Every provider field is assigned in initialize and wraps an id-switching provider in
     * DoubleCheck. Each binding is therefore created at most once, on first get(), and then reused
     * by every component below.
     */
    private Provider<IOfflineReminderRepository> providerOfflineReminderRepositoryProvider;

    private Provider<CoroutineDispatcher> providerIoDispatcherProvider;

    private Provider<IDevOfflineReminderUsecase> providerOfflineReminderUsecaseProvider;

    private Provider<CoroutineScope> providesApplicationScopeProvider;

    private Provider<PreferenceStorage> providerPreferenceStorageProvider;

    private Provider<ISceneService> provideSceneServiceProvider;

    private Provider<SceneDataBase> provideSceneDbProvider;

    private Provider<ScenePedestalRepository<NormalScene>> provideScenePedestalRepositoryProvider;

    private Provider<SceneRepository> provideSceneRepositoryProvider;

    private Provider<EditScenePedestalRepository<SceneCondition, SceneAction, NormalScene>> provideEditScenePedestalRepositoryProvider;

    private Provider<EditSceneRepository> provideEditSceneRepositoryProvider;

    private Provider<DeviceDataSource> provideDeviceDataSourceProvider;

    private Provider<DeviceRepository> provideDeviceRepositoryProvider;

    private Provider<ExtRepository> provideExtRepositoryProvider;

    private Provider<RecommendRepository> provideRecommendRepositoryProvider;

    private Provider<ConditionRepository> provideConditionRepositoryProvider;

    private Provider<FamilySettingRepository> provideFamilyRepositoryProvider;

    private Provider<ActionRepository> provideActionRepositoryProvider;

    private Provider<LogRepository> provideLogRepositoryProvider;

    private SingletonCImpl(AppModule appModuleParam,
        ApplicationContextModule applicationContextModuleParam,
        DispatcherProvider dispatcherProviderParam, RepositoryModule repositoryModuleParam,
        RepositoryProvider repositoryProviderParam, UsecaseProvider usecaseProviderParam) {
      this.appModule = appModuleParam;
      this.repositoryProvider = repositoryProviderParam;
      this.repositoryModule = repositoryModuleParam;
      this.dispatcherProvider = dispatcherProviderParam;
      this.applicationContextModule = applicationContextModuleParam;
      this.usecaseProvider = usecaseProviderParam;

      // Runs after all module fields are set, because the lazy providers read those fields from
      // singletonCImpl when they are first used.
      initialize(appModuleParam, applicationContextModuleParam, dispatcherProviderParam, repositoryModuleParam, repositoryProviderParam, usecaseProviderParam);

    }

    /**
     * Only wraps providers; nothing is constructed yet. The ids are not in field order: for
     * example, id 2 is assigned before id 1, and ids 6, 7 and 8 before id 5. Each binding's
     * dependencies are set up before the binding that uses them. Since get() is lazy, what is
     * required is that every field is assigned before the first get() call.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModuleParam,
        final ApplicationContextModule applicationContextModuleParam,
        final DispatcherProvider dispatcherProviderParam,
        final RepositoryModule repositoryModuleParam, final RepositoryProvider repositoryProviderParam,
        final UsecaseProvider usecaseProviderParam) {
      this.providerIoDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineDispatcher>(singletonCImpl, 0));
      // The offline-reminder repository (id 2) comes before the use case that reads it (id 1).
      this.providerOfflineReminderRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<IOfflineReminderRepository>(singletonCImpl, 2));
      this.providerOfflineReminderUsecaseProvider = DoubleCheck.provider(new SwitchingProvider<IDevOfflineReminderUsecase>(singletonCImpl, 1));
      this.providesApplicationScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 3));
      this.providerPreferenceStorageProvider = DoubleCheck.provider(new SwitchingProvider<PreferenceStorage>(singletonCImpl, 4));
      this.provideSceneServiceProvider = DoubleCheck.provider(new SwitchingProvider<ISceneService>(singletonCImpl, 6));
      this.provideSceneDbProvider = DoubleCheck.provider(new SwitchingProvider<SceneDataBase>(singletonCImpl, 7));
      this.provideScenePedestalRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ScenePedestalRepository<NormalScene>>(singletonCImpl, 8));
      // SceneRepository (id 5) is set up after the scene service, database and pedestal repository
      // (ids 6, 7 and 8) that its case reads.
      this.provideSceneRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SceneRepository>(singletonCImpl, 5));
      this.provideEditScenePedestalRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<EditScenePedestalRepository<SceneCondition, SceneAction, NormalScene>>(singletonCImpl, 9));
      this.provideEditSceneRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<EditSceneRepository>(singletonCImpl, 10));
      this.provideDeviceDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<DeviceDataSource>(singletonCImpl, 12));
      // DeviceDataSource (id 12) is set up just before DeviceRepository (id 11), which consumes
      // it.
      this.provideDeviceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DeviceRepository>(singletonCImpl, 11));
      this.provideExtRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ExtRepository>(singletonCImpl, 13));
      this.provideRecommendRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RecommendRepository>(singletonCImpl, 14));
      this.provideConditionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ConditionRepository>(singletonCImpl, 15));
      this.provideFamilyRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FamilySettingRepository>(singletonCImpl, 16));
      this.provideActionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ActionRepository>(singletonCImpl, 17));
      this.provideLogRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LogRepository>(singletonCImpl, 18));
    }

    /**
     * The application class declares no injected members, so nothing is assigned.
     */
    @Override
    public void injectSLApplication(SLApplication sLApplication) {
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No contributions to this boolean set exist, so an empty set is returned.
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Comes from DispatcherProvider and is cached once. The use cases in this file instead call
     * AppModule's providesIoDispatcher on every construction, so these are two separate dispatcher
     * bindings.
     */
    @Override
    public CoroutineDispatcher ioDispatcherPoint() {
      return providerIoDispatcherProvider.get();
    }

    /**
     * Building the use case calls get() on the offline-reminder repository provider first, so both
     * are created together on the first call and then reused.
     */
    @Override
    public IDevOfflineReminderUsecase offlineReminderEntryPoint() {
      return providerOfflineReminderUsecaseProvider.get();
    }

    /**
     * Cached once, the same scope every SceneOperateViewModelDelegate receives.
     */
    @Override
    public CoroutineScope getApplicationScope() {
      return providesApplicationScopeProvider.get();
    }

    /**
     * Not cached; each call creates a new writer over the shared PreferenceStorage.
     */
    @Override
    public WriteGeofenceExplainShownConfig getWriteGeoFenceConfigUseCase() {
      return new WriteGeofenceExplainShownConfig(providerPreferenceStorageProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(appModule));
    }

    /**
     * Unlike the writer, the reader receives no dispatcher.
     */
    @Override
    public LoadGeofenceExplainShownConfig getReadGeoFenceConfigUseCase() {
      return new LoadGeofenceExplainShownConfig(providerPreferenceStorageProvider.get());
    }

    /**
     * The four repository getters return the cached singleton instances, the same objects the use
     * cases inside view models wrap.
     */
    @Override
    public SceneRepository getSceneRepository() {
      return provideSceneRepositoryProvider.get();
    }

    @Override
    public EditScenePedestalRepository<SceneCondition, SceneAction, NormalScene> getEditScenePedestalRepository(
        ) {
      return provideEditScenePedestalRepositoryProvider.get();
    }

    @Override
    public ScenePedestalRepository<NormalScene> getScenePedestalRepository() {
      return provideScenePedestalRepositoryProvider.get();
    }

    @Override
    public EditSceneRepository getEditSceneRepository() {
      return provideEditSceneRepositoryProvider.get();
    }

    /**
     * The three update use cases are built new on each call but all wrap the single
     * EditSceneRepository; view models get them through singletonCImpl rather than a
     * view-model-level factory.
     */
    @Override
    public UpdateEditActionUseCase getUpdateEditActionUseCase() {
      return new UpdateEditActionUseCase(provideEditSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(appModule));
    }

    @Override
    public UpdateEditConditionUseCase getUpdateEditConditionUseCase() {
      return new UpdateEditConditionUseCase(provideEditSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(appModule));
    }

    @Override
    public UpdateEditSceneUseCase getUpdateEditSceneUseCase() {
      return new UpdateEditSceneUseCase(provideEditSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(appModule));
    }

    @Override
    public DeviceRepository getDeviceRepository() {
      return provideDeviceRepositoryProvider.get();
    }

    /**
     * Also used through getLoadSceneDetailUC and by the retained component's delegate, each caller
     * getting a new instance.
     */
    @Override
    public LoadSceneDetailUseCase getLoadSceneDetailUseCase() {
      return new LoadSceneDetailUseCase(provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(appModule));
    }

    @Override
    public ValidateSceneWithoutGatewayUseCase getValidateSceneWithoutGatewayUseCase() {
      return new ValidateSceneWithoutGatewayUseCase(provideDeviceRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(appModule));
    }

    /**
     * Combines DeviceRepository and ExtRepository; the gateway-less variant above uses only
     * DeviceRepository.
     */
    @Override
    public ValidateSceneUseCase getValidateUC() {
      return new ValidateSceneUseCase(provideDeviceRepositoryProvider.get(), provideExtRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(appModule));
    }

    @Override
    public ISceneService getSceneService() {
      return provideSceneServiceProvider.get();
    }

    @Override
    public RefreshUnifiedRecommendListUseCase getUnifiedRefreshRecommendAllUC() {
      // Used by cases 22, 23, 24 and 28 as well as by external callers of this method.
      return new RefreshUnifiedRecommendListUseCase(provideRecommendRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(appModule));
    }

    @Override
    public LoadSceneDetailUseCase getLoadSceneDetailUC() {
      // Alias for getLoadSceneDetailUseCase: both names produce the same type the same way.
      return getLoadSceneDetailUseCase();
    }

    @Override
    public LoadSimpleSceneFromLocalUseCase getLoadSimpleSceneUC() {
      // Returns LoadSimpleSceneFromLocalUseCase, a different type from the LoadSimpleSceneUseCase
      // built in ActivityRetainedCImpl.
      return new LoadSimpleSceneFromLocalUseCase(provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(appModule));
    }

    @Override
    public SwitchDbAutomationUseCase getSwitchDbAutomationUC() {
      return new SwitchDbAutomationUseCase(provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(appModule));
    }

    @Override
    public RefreshNormalListUseCase getRefreshNormalListUC() {
      return new RefreshNormalListUseCase(provideSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(appModule));
    }

    @Override
    public ClearEditSceneUseCase getClearEditSceneUseCase() {
      return new ClearEditSceneUseCase(provideEditSceneRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(appModule));
    }

    @Override
    public RefreshNormalListUseCase getRefreshNormalSceneUsecase() {
      // Alias for getRefreshNormalListUC, returning a new RefreshNormalListUseCase on each call.
      return getRefreshNormalListUC();
    }

    @Override
    public LoadDeviceRecommendListUseCase loadDeviceRecommendListUseCase() {
      // The two device-recommendation list use cases are exposed only at singleton level; no view
      // model in this file consumes them.
      return new LoadDeviceRecommendListUseCase(provideRecommendRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(appModule));
    }

    @Override
    public LoadDeviceAIGCRecommendListUseCase loadDeviceAIGCRecommendListUseCase() {
      return new LoadDeviceAIGCRecommendListUseCase(provideRecommendRepositoryProvider.get(), AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher(appModule));
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each retained component built from here shares this singleton but gets its own lifecycle
      // and delegate module.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Maps ids 0 to 18 to the application-wide bindings. Cases that need another binding call
     * get() on that binding's DoubleCheck field rather than building it directly, so shared
     * objects such as the scene service and the database stay single instances.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // kotlinx.coroutines.CoroutineDispatcher 
          // The DispatcherProvider module supplies the dispatcher exposed by ioDispatcherPoint().
          return (T) DispatcherProvider_ProviderIoDispatcherFactory.providerIoDispatcher(singletonCImpl.dispatcherProvider);

          case 1: // com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase 
          // Reads the repository through its cached provider field, so the use case and any other
          // holder see one repository instance.
          return (T) UsecaseProvider_ProviderOfflineReminderUsecaseFactory.providerOfflineReminderUsecase(singletonCImpl.usecaseProvider, singletonCImpl.providerOfflineReminderRepositoryProvider.get());

          case 2: // com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository 
          // A new OfflineBusiness is created here, but only once, because DoubleCheck caches the
          // repository that wraps it.
          return (T) RepositoryProvider_ProviderOfflineReminderRepositoryFactory.providerOfflineReminderRepository(singletonCImpl.repositoryProvider, new OfflineBusiness());

          case 3: // kotlinx.coroutines.CoroutineScope 
          // The application scope is created once and reused by every delegate and entry-point
          // caller.
          return (T) AppModule_ProvidesApplicationScopeFactory.providesApplicationScope(singletonCImpl.appModule);

          case 4: // com.calverex.smart.scene.repository.api.PreferenceStorage 
          return (T) RepositoryModule_ProviderPreferenceStorageFactory.providerPreferenceStorage(singletonCImpl.repositoryModule);

          case 5: // com.calverex.smart.scene.repository.api.SceneRepository 
          // Traced on the first get(): it asks for the scene service (id 6), the database (id 7)
          // and the pedestal repository (id 8). The pedestal repository reuses the same service
          // and database instances, and the application context is fetched from its module each
          // time.
          return (T) RepositoryModule_ProvideSceneRepositoryFactory.provideSceneRepository(singletonCImpl.repositoryModule, singletonCImpl.provideSceneServiceProvider.get(), singletonCImpl.provideSceneDbProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideScenePedestalRepositoryProvider.get());

          case 6: // com.calverex.smart.scene.api.ISceneService 
          // The scene service needs only RepositoryModule. Nearly every repository case depends on
          // it, so it is the most widely shared binding here.
          return (T) RepositoryModule_ProvideSceneServiceFactory.provideSceneService(singletonCImpl.repositoryModule);

          case 7: // com.calverex.smart.scene.repository.db.SceneDataBase 
          // The database needs the application context; it is shared by the scene, pedestal,
          // condition, family and log repositories.
          return (T) RepositoryModule_ProvideSceneDbFactory.provideSceneDb(singletonCImpl.repositoryModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.calverex.smart.scene.pedestal.repo.api.ScenePedestalRepository<com.calverex.smart.scene.model.NormalScene> 
          return (T) RepositoryModule_ProvideScenePedestalRepositoryFactory.provideScenePedestalRepository(singletonCImpl.repositoryModule, singletonCImpl.provideSceneServiceProvider.get(), singletonCImpl.provideSceneDbProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 9: // com.calverex.smart.scene.pedestal.repo.api.EditScenePedestalRepository<com.calverex.smart.scene.model.condition.SceneCondition, com.calverex.smart.scene.model.action.SceneAction, com.calverex.smart.scene.model.NormalScene> 
          // Takes no other binding; its only consumer is EditSceneRepository (id 10).
          return (T) RepositoryModule_ProvideEditScenePedestalRepositoryFactory.provideEditScenePedestalRepository(singletonCImpl.repositoryModule);

          case 10: // com.calverex.smart.scene.repository.api.EditSceneRepository 
          // EditSceneRepository wraps the cached edit pedestal repository, so both getters on
          // SingletonCImpl expose objects over the same underlying store.
          return (T) RepositoryModule_ProvideEditSceneRepositoryFactory.provideEditSceneRepository(singletonCImpl.repositoryModule, singletonCImpl.provideEditScenePedestalRepositoryProvider.get());

          case 11: // com.calverex.smart.scene.repository.api.DeviceRepository 
          // Combines the shared scene service with DeviceDataSource (id 12).
          return (T) RepositoryModule_ProvideDeviceRepositoryFactory.provideDeviceRepository(singletonCImpl.repositoryModule, singletonCImpl.provideSceneServiceProvider.get(), singletonCImpl.provideDeviceDataSourceProvider.get());

          case 12: // com.calverex.smart.scene.source.DeviceDataSource 
          return (T) RepositoryModule_ProvideDeviceDataSourceFactory.provideDeviceDataSource(singletonCImpl.repositoryModule);

          case 13: // com.calverex.smart.scene.repository.api.ExtRepository 
          // Ext, recommend and action repositories (ids 13, 14 and 17) depend only on the scene
          // service; the condition and log repositories (ids 15 and 18) also take the database.
          return (T) RepositoryModule_ProvideExtRepositoryFactory.provideExtRepository(singletonCImpl.repositoryModule, singletonCImpl.provideSceneServiceProvider.get());

          case 14: // com.calverex.smart.scene.repository.api.RecommendRepository 
          return (T) RepositoryModule_ProvideRecommendRepositoryFactory.provideRecommendRepository(singletonCImpl.repositoryModule, singletonCImpl.provideSceneServiceProvider.get());

          case 15: // com.calverex.smart.scene.repository.api.ConditionRepository 
          return (T) RepositoryModule_ProvideConditionRepositoryFactory.provideConditionRepository(singletonCImpl.repositoryModule, singletonCImpl.provideSceneServiceProvider.get(), singletonCImpl.provideSceneDbProvider.get());

          case 16: // com.calverex.smart.scene.repository.api.FamilySettingRepository 
          // The family repository is the only repository here that depends on the database alone.
          return (T) RepositoryModule_ProvideFamilyRepositoryFactory.provideFamilyRepository(singletonCImpl.repositoryModule, singletonCImpl.provideSceneDbProvider.get());

          case 17: // com.calverex.smart.scene.repository.api.ActionRepository 
          return (T) RepositoryModule_ProvideActionRepositoryFactory.provideActionRepository(singletonCImpl.repositoryModule, singletonCImpl.provideSceneServiceProvider.get());

          case 18: // com.calverex.smart.scene.repository.api.LogRepository 
          return (T) RepositoryModule_ProvideLogRepositoryFactory.provideLogRepository(singletonCImpl.repositoryModule, singletonCImpl.provideSceneServiceProvider.get(), singletonCImpl.provideSceneDbProvider.get());

          // An id outside 0 to 18 means initialize and this switch disagree; it fails with
          // AssertionError on the first get().
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
