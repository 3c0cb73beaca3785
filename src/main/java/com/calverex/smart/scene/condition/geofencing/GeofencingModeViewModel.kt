/*
 * Holds the geofencing modes a scene condition can use and tracks which one is checked. The list
 * starts with two or four unchecked modes, depending on ConfigUtil. loadGeofenceCondition cuts it
 * to the first two when a source is given, and when an existing condition is edited it checks the
 * mode stored in that condition. Each update replaces the whole list so the flow publishes a new
 * value.
 */
package com.calverex.smart.scene.condition.geofencing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase
import com.calverex.smart.scene.model.condition.ConditionExtraInfo
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.GeofencingType
import com.calverex.smart.scene.model.result.getData

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GeofencingModeViewModel @Inject constructor(private val updateEditConditionUseCase: UpdateEditConditionUseCase,
                                                  private val loadEditConditionUseCase: LoadEditSceneUseCase) : ViewModel() {
    /**
     * The list is built once per view model. Enter and exit come first in both branches, which the
     * subList(0, 2) cut below relies on.
     */
    private val originalModes = if (!ConfigUtil.isSupportGeoInSideAndOutSide()) {
        listOf(
            GeofencingMode(GeofencingType.GEOFENCING_TYPE_ENTER, R.string.thing_scene_geofence_arrive, R.string.thing_scene_geofence_arrive_desc, false),
            GeofencingMode(GeofencingType.GEOFENCING_TYPE_EXIT, R.string.thing_scene_geofence_leave, R.string.thing_scene_geofence_leave_desc, false),
        )
    } else {
        listOf(
            GeofencingMode(GeofencingType.GEOFENCING_TYPE_ENTER, R.string.thing_scene_geofence_arrive, R.string.thing_scene_geofence_arrive_desc, false),
            GeofencingMode(GeofencingType.GEOFENCING_TYPE_EXIT, R.string.thing_scene_geofence_leave, R.string.thing_scene_geofence_leave_desc, false),
            GeofencingMode(GeofencingType.GEOFENCING_TYPE_INSIDE, R.string.thing_scene_geofence_in, R.string.thing_scene_geofence_in_desc, false),
            GeofencingMode(GeofencingType.GEOFENCING_TYPE_OUTSIDE, R.string.thing_scene_geofence_out, R.string.thing_scene_geofence_out_desc, false)
        )
    }

    private val _geofencingModes = MutableStateFlow(originalModes)
    val geofencingModes: MutableStateFlow<List<GeofencingMode>> = _geofencingModes

    /**
     * Copied from the edited condition. It stays null when index is -1 or below, or when the
     * loaded condition has none.
     */
    var extraInfo: ConditionExtraInfo? = null

    fun loadGeofenceCondition(index: Int, source: String?) {
        viewModelScope.launch {
            // Only the enter/exit modes are offered when a source is given
            if (source.isNullOrEmpty()) {
                _geofencingModes.emit(originalModes)
            } else {
                _geofencingModes.emit(originalModes.subList(0, 2))
            }

            // Any index of -1 or lower means a new condition, so nothing is loaded and no mode is
            // checked.
            if (index > -1) {
                loadEditConditionUseCase(Unit).collect { editSceneResult ->
                    this@GeofencingModeViewModel.extraInfo = editSceneResult.getData()?.conditions?.get(index)?.extraInfo

                    editSceneResult.getData()?.conditions?.get(index)?.apply {
                        // The first entry of the stored expression is read as a list whose third
                        // element holds the type value. For example, a third element equal to
                        // GEOFENCING_TYPE_EXIT.type checks exit. A missing or shorter list leaves
                        // the selection unchanged.
                        val data: List<Any>? = expr.firstOrNull() as List<Any>?
                        if (data != null && data.size > 2) {
                            // After the list is cut to enter and exit, a stored inside or outside
                            // type matches no entry, so nothing is checked.
                            when (data[2]) {
                                GeofencingType.GEOFENCING_TYPE_ENTER.type -> {
                                    updateGeofencingModes(GeofencingType.GEOFENCING_TYPE_ENTER)
                                }
                                GeofencingType.GEOFENCING_TYPE_EXIT.type -> {
                                    updateGeofencingModes(GeofencingType.GEOFENCING_TYPE_EXIT)
                                }
                                GeofencingType.GEOFENCING_TYPE_INSIDE.type -> {
                                    updateGeofencingModes(GeofencingType.GEOFENCING_TYPE_INSIDE)
                                }
                                GeofencingType.GEOFENCING_TYPE_OUTSIDE.type -> {
                                    updateGeofencingModes(GeofencingType.GEOFENCING_TYPE_OUTSIDE)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps at most one mode checked. It clears the first checked entry, then checks the first
     * entry of the given type, replacing both with new objects. For example, [ENTER checked, EXIT]
     * with EXIT gives [ENTER, EXIT checked].
     */
    fun updateGeofencingModes(geofencingType: GeofencingType) {
        val updateList = _geofencingModes.value.toMutableList()
        updateList.firstOrNull { it.checked }?.let { checkMode ->
            val checkIndex = updateList.indexOf(checkMode)
            updateList[checkIndex] = GeofencingMode(checkMode.type, checkMode.geofencingName, checkMode.geofencingExplain, false)
        }

        updateList.firstOrNull() { it.type == geofencingType }?.let { mode ->
            val index = updateList.indexOf(mode)
            updateList[index] = GeofencingMode(mode.type, mode.geofencingName, mode.geofencingExplain, true)
        }

        // Assigning a new list instead of changing the old one lets the StateFlow see a changed
        // value.
        _geofencingModes.value = updateList
    }

    fun saveGeoCondition(geoCondition: SceneCondition, index: Int) {
        // The update runs in viewModelScope, so it is cancelled if the view model is cleared
        // first.
        viewModelScope.launch {
            updateEditConditionUseCase(Pair(geoCondition, index))
        }
    }
}
