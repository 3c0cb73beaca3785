/*
 * Tells Hilt how to build each scene repository and the shared pieces beneath them, in the
 * application-wide component. Three roots feed the rest: the scene service, the scene database
 * built from the application context, and the two pedestal repositories. Each Default
 * implementation receives these through its constructor. Dagger orders the calls from the
 * parameter types, so a provider runs only after the providers it depends on.
 */
package com.calverex.smart.scene.repository.di

import android.content.Context
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.lib.service.SceneService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.pedestal.repo.api.EditScenePedestalRepository
import com.calverex.smart.scene.pedestal.repo.api.ScenePedestalRepository
import com.calverex.smart.scene.repository.api.ActionRepository
import com.calverex.smart.scene.repository.api.ConditionRepository
import com.calverex.smart.scene.repository.api.DeviceRepository
import com.calverex.smart.scene.repository.api.EditSceneRepository
import com.calverex.smart.scene.repository.api.ExtRepository
import com.calverex.smart.scene.repository.api.FamilySettingRepository
import com.calverex.smart.scene.repository.api.LogRepository
import com.calverex.smart.scene.repository.api.PreferenceStorage
import com.calverex.smart.scene.repository.api.RecommendRepository
import com.calverex.smart.scene.repository.api.SceneRepository
import com.calverex.smart.scene.repository.db.SceneDataBase
import com.calverex.smart.scene.repository.prefs.SharedPreferenceStorage
import com.calverex.smart.scene.repository.repository.DefaultActionRepository
import com.calverex.smart.scene.repository.repository.DefaultConditionRepository
import com.calverex.smart.scene.repository.repository.DefaultDeviceRepository
import com.calverex.smart.scene.repository.repository.DefaultEditScenePedestalRepository
import com.calverex.smart.scene.repository.repository.DefaultEditSceneRepository
import com.calverex.smart.scene.repository.repository.DefaultExtRepository
import com.calverex.smart.scene.repository.repository.DefaultFamilySettingRepository
import com.calverex.smart.scene.repository.repository.DefaultLogRepository
import com.calverex.smart.scene.repository.repository.DefaultRecommendRepository
import com.calverex.smart.scene.repository.repository.DefaultScenePedestalRepository
import com.calverex.smart.scene.repository.repository.DefaultSceneRepository
import com.calverex.smart.scene.source.DeviceDataSource
import com.calverex.smart.scene.source.remote.DeviceRemoteDataSource
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** The scene pages' repositories, the scene service and database they stand on, one each for the app. */
@Module
@InstallIn(SingletonComponent::class)
class RepositoryModule {

    @Singleton
    @Provides
    fun provideSceneService(): ISceneService = SceneService.instance()

    @Singleton
    @Provides
    fun provideSceneDb(@ApplicationContext context: Context): SceneDataBase = SceneDataBase.buildDatabase(context)

    /**
     * Binds the PreferenceStorage interface to a SharedPreferenceStorage built with no arguments.
     */
    @Singleton
    @Provides
    fun providerPreferenceStorage(): PreferenceStorage = SharedPreferenceStorage()

    /**
     * Bound under the exact type ScenePedestalRepository<NormalScene>. An injection point must
     * name that same type argument for Dagger to match this binding.
     */
    @Singleton
    @Provides
    fun provideScenePedestalRepository(
        sceneService: ISceneService, sceneDb: SceneDataBase, @ApplicationContext context: Context
    ): ScenePedestalRepository<NormalScene> = DefaultScenePedestalRepository(sceneService, sceneDb, context)

    /**
     * Receives the very instance that provideScenePedestalRepository returned, because that
     * binding is singleton-scoped. Removing the scope there would give this repository a separate
     * pedestal repository.
     */
    @Singleton
    @Provides
    fun provideSceneRepository(
        sceneService: ISceneService, sceneDb: SceneDataBase, @ApplicationContext context: Context,
        scenePedestalRepository: ScenePedestalRepository<NormalScene>
    ): SceneRepository = DefaultSceneRepository(sceneService, sceneDb, context, scenePedestalRepository)

    /**
     * Takes no dependencies. Its three type arguments must match the parameter of
     * provideEditSceneRepository, or the graph will not resolve.
     */
    @Singleton
    @Provides
    fun provideEditScenePedestalRepository(): EditScenePedestalRepository<SceneCondition, SceneAction, NormalScene> =
        DefaultEditScenePedestalRepository()

    /**
     * Depends only on the edit pedestal repository, not on the service or the database.
     */
    @Singleton
    @Provides
    fun provideEditSceneRepository(
        editScenePedestalRepository: EditScenePedestalRepository<SceneCondition, SceneAction, NormalScene>
    ): EditSceneRepository = DefaultEditSceneRepository(editScenePedestalRepository)

    /**
     * Binds DeviceDataSource to DeviceRemoteDataSource. Changing the class here changes what
     * provideDeviceRepository receives.
     */
    @Singleton
    @Provides
    fun provideDeviceDataSource(): DeviceDataSource = DeviceRemoteDataSource()

    /**
     * Combines the shared service with the data source bound just above.
     */
    @Singleton
    @Provides
    fun provideDeviceRepository(sceneService: ISceneService, deviceDataSource: DeviceDataSource): DeviceRepository =
        DefaultDeviceRepository(sceneService, deviceDataSource)

    /**
     * Needs only the scene service.
     */
    @Singleton
    @Provides
    fun provideExtRepository(sceneService: ISceneService): ExtRepository = DefaultExtRepository(sceneService)

    /**
     * Needs only the scene service.
     */
    @Singleton
    @Provides
    fun provideRecommendRepository(sceneService: ISceneService): RecommendRepository = DefaultRecommendRepository(sceneService)

    /**
     * Needs both the shared service and the shared database.
     */
    @Singleton
    @Provides
    fun provideConditionRepository(sceneService: ISceneService, sceneDb: SceneDataBase): ConditionRepository =
        DefaultConditionRepository(sceneService, sceneDb)

    /**
     * Reads only the database and takes no service.
     */
    @Singleton
    @Provides
    fun provideFamilyRepository(sceneDb: SceneDataBase): FamilySettingRepository = DefaultFamilySettingRepository(sceneDb)

    /**
     * Needs only the scene service.
     */
    @Singleton
    @Provides
    fun provideActionRepository(sceneService: ISceneService): ActionRepository = DefaultActionRepository(sceneService)

    /**
     * Like the condition repository, this takes both the service and the database.
     */
    @Singleton
    @Provides
    fun provideLogRepository(sceneService: ISceneService, sceneDb: SceneDataBase): LogRepository =
        DefaultLogRepository(sceneService, sceneDb)
}
