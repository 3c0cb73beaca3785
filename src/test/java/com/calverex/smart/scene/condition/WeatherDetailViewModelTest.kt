/*
 * Builds the weather detail view model from repositories that share one scene database. Before
 * that, the signed-in home's condition kinds are loaded. The test then locates a city from
 * coordinates, loads the weather options, checks one enum value and saves. The saved condition is
 * read back from the edit repository: its sub ids, the located city's id as entity id, and the
 * picked value in its expression. The condition kinds load finishes before the view model is
 * created, and the city is located before saving.
 */
package com.calverex.smart.scene.condition

import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.condition.weather.detail.WeatherDetailViewModel
import com.calverex.smart.scene.core.di.AppModule
import com.calverex.smart.scene.core.domain.condition.LoadConditionAllUseCase
import com.calverex.smart.scene.core.domain.condition.LoadEditWeatherDetailUseCase
import com.calverex.smart.scene.core.domain.condition.LoadWeatherDetailUseCase
import com.calverex.smart.scene.core.domain.condition.LocateCityByCoordinateUseCase
import com.calverex.smart.scene.core.domain.edit.FamilySettingUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditStatusConditionsUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditStatusConditionUseCase
import com.calverex.smart.scene.model.constant.WeatherType
import com.calverex.smart.scene.repository.di.RepositoryModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The weather detail page's view model, as the app's component makes it: a picked weather becomes a condition. */
@RunWith(RobolectricTestRunner::class)
class WeatherDetailViewModelTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = LocalCloud.get(app).endSession()

    @Test
    fun aPickedWeatherInTheLocatedCityBecomesTheSceneCondition() {
        // The home id is needed for the condition kinds load below.
        val homeId = signInWithHome(app, "weather@example.com")
        val modules = RepositoryModule()
        val service = modules.provideSceneService()
        val db = modules.provideSceneDb(app)
        val conditions = modules.provideConditionRepository(service, db)
        val edit = modules.provideEditSceneRepository(modules.provideEditScenePedestalRepository())
        val io = AppModule().providesIoDispatcher()
        // the condition page loads the home's condition kinds first
        var loaded = false
        // The use case runs on the IO dispatcher in GlobalScope while idleUntil drives the main
        // looper. It is invoked with the pair of homeId and false.
        GlobalScope.launch(Dispatchers.IO) { LoadConditionAllUseCase(conditions, io)(homeId to false); loaded = true }
        idleUntil { loaded }

        // Every use case shares the same condition repository, edit repository and IO dispatcher,
        // so the save lands in `edit`.
        val viewModel = WeatherDetailViewModel(LocateCityByCoordinateUseCase(conditions, io), LoadWeatherDetailUseCase(conditions, io),
            LoadEditWeatherDetailUseCase(conditions, io), UpdateEditConditionUseCase(edit, io), UpdateEditStatusConditionUseCase(edit, io),
            LoadEditSceneUseCase(edit, io), LoadEditStatusConditionsUseCase(edit, io),
            FamilySettingUseCase(modules.provideFamilyRepository(db), io))
        // Both coordinates are passed as strings.
        viewModel.locateCity("13.40", "52.52")
        viewModel.loadWeatherData(WeatherType.WEATHER_TYPE_CONDITION, -1)
        // The city and the weather data fill in asynchronously, so both are awaited before use.
        idleUntil { viewModel.locationCity.value != null && viewModel.weatherData.value != null }
        val city = viewModel.locationCity.value!!
        // After the update, the filter must find "rainy" as the only checked subtype.
        viewModel.updateEnumWeatherData("rainy")
        assertEquals(listOf("rainy"), viewModel.weatherData.value!!.enumData.filter { it.checked }.map { it.weatherSubType })

        // Saves with the same -1 and weather type used for loading.
        viewModel.saveWeatherCondition(-1, WeatherType.WEATHER_TYPE_CONDITION)
        idleUntil { edit.editScene.value != null }
        val condition = edit.editScene.value!!.conditions!!.single()!!
        // The saved condition carries "condition" as its sub ids.
        assertEquals("condition", condition.entitySubIds)
        // The entity id must equal the id of the city located above.
        assertEquals(city.cityId, condition.entityId)
        assertTrue(condition.expr.toString(), condition.expr.toString().contains("rainy"))
        // The database from provideSceneDb is closed once the checks have passed.
        db.close()
    }
}
