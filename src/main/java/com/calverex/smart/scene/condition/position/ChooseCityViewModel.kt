/*
 * Backs a city picker by keeping three pieces of state: the city located from coordinates, the
 * full city list for the device's country code, and search matches drawn from that list. Each
 * loader runs in viewModelScope and writes a private MutableStateFlow, and the public flows map
 * that state for the screen. Search and lookup by id read only the in-memory list, so they find
 * nothing until getCityList has finished. The reject-time methods pass straight through to
 * FamilySettingUseCase.
 */
package com.calverex.smart.scene.condition.position

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.whileViewSubscribed
import com.calverex.smart.scene.core.domain.condition.LoadCityListUseCase
import com.calverex.smart.scene.core.domain.condition.LocateCityByCoordinateUseCase
import com.calverex.smart.scene.core.domain.edit.FamilySettingUseCase
import com.calverex.smart.scene.model.condition.LocationCity
import com.calverex.smart.scene.model.result.getData
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ChooseCityViewModel @Inject constructor(
    private val locateCityByCoordinateUseCase: LocateCityByCoordinateUseCase,
    private val loadCityListUseCase: LoadCityListUseCase,
    internal val familySettingUseCase: FamilySettingUseCase,
    @ApplicationContext context: Context,
) : ViewModel() {
    /**
     * Stays null until locateCity emits, and it can become null again when a lookup yields no
     * data.
     */
    private val _locationCity = MutableStateFlow<LocationCity?>(null)
    val locationCity: StateFlow<LocationCity?> = _locationCity

    private val _cityList = MutableStateFlow<List<LocationCity>>(emptyList())
    /**
     * Each emission of _cityList is rebuilt into fresh CustomCityEntity objects, each copying five
     * fields from a LocationCity.
     */
    val cityList: StateFlow<List<CustomCityEntity>> = _cityList
        .map { originalList ->
            val cityList: MutableList<CustomCityEntity> = arrayListOf()
            originalList.forEach { locationCity ->
                val entity = CustomCityEntity()
                entity.area = locationCity.area
                entity.province = locationCity.province
                entity.city = locationCity.city
                entity.cityId = locationCity.cityId
                entity.pinyin = locationCity.pinyin
                cityList.add(entity)
            }
            cityList
        }
        .stateIn(viewModelScope, whileViewSubscribed, arrayListOf())

    private val _filterList = MutableStateFlow<List<LocationCity>>(emptyList())
    /**
     * Shapes each match as cityId to city, so a city with id "101" named "Hangzhou" becomes "101"
     * to "Hangzhou".
     */
    val filterList = _filterList.map {
        it.map { city -> city.cityId to city.city }
    }.stateIn(viewModelScope, whileViewSubscribed, emptyList())

    /**
     * The country code is read once at construction, and every getCityList call reuses it.
     */
    private val countryCode: String = ConfigUtil.getCountryCode(context)

    /**
     * Query region information based on coordinates
     */
    fun locateCity(
        lon: String,
        lat: String,
    ) {
        viewModelScope.launch {
            // Emits whatever getData returns, including null, which replaces any earlier location.
            _locationCity.emit(
                locateCityByCoordinateUseCase(lon to lat).getData()
            )
        }
    }

    /**
     * Get the city list, sorted by pinyin
     */
    @JvmName("fetchCityList")
    fun getCityList() {
        viewModelScope.launch {
            // Null data becomes an empty list, and sortedBy places cities with a null pinyin
            // first.
            _cityList.emit(
                loadCityListUseCase(countryCode).getData()
                    ?.sortedBy { item -> item.pinyin }
                    ?: emptyList()
            )
        }
    }

    /**
     * search city list by condition
     * Query for city listing
     */
    fun searchCityListByWords(keyWords: String) {
        // A blank or whitespace-only query clears the results instead of matching every city.
        if (keyWords.isBlank()) {
            _filterList.value = emptyList()
        } else {
            // Filters a snapshot of the list and ignores case, so "HAN" matches pinyin "hangzhou";
            // a list that loads later does not re-run the search.
            _filterList.value = _cityList.value.filter { filterItem ->
                filterItem.city?.contains(keyWords, true) == true ||
                        filterItem.pinyin?.contains(keyWords, true) == true
            }
        }
    }

    /**
     * get locate city
     * Returns the city with the given id, or the located city when the id is blank.
     */
    fun getLocateCity(cityId: String = ""): LocationCity? {
        // A blank id returns the located city, and an id not found in the list returns null.
        return if (cityId.isNotBlank()) {
            _cityList.value.firstOrNull { it.cityId == cityId }
        } else _locationCity.value
    }

    suspend fun queryLastRejectTime(homeId: Long): Pair<Long, Boolean> {
        // Runs in the caller's coroutine. When the use case yields no data, the result falls back
        // to 0L paired with true.
        return familySettingUseCase(homeId).getData() ?: (0L to true)
    }

    fun saveRejectTime() {
        viewModelScope.launch {
            // Saves under RelationUtil.getRelationId() rather than a home id from the caller, and
            // nothing waits for the save to finish.
            familySettingUseCase.saveLastTime(RelationUtil.getRelationId())
        }
    }
}
