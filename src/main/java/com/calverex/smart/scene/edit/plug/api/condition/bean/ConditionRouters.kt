package com.calverex.smart.scene.edit.plug.api.condition.bean

/** The condition pages' router parameters (what each page is opened with). */

/** The city picker (returns the picked city). */
class ChooseCityRouter

/** The geofence mode page: the condition being edited (null for a new one) and where it was opened from. */
data class GeofencingModeRouter(val index: Int? = null, val source: String? = null)

/** The lock member page: the lock and the condition being edited. */
data class LockMemberRouter(val deviceId: String? = null, val index: Int? = null)

/** The repeat page of a schedule or effective period: the current repeat (seven 0/1 flags) and the tip kind. */
data class TimerOptionRouter(val loops: String, val type: Int)

/** The weather detail page: the weather kind, the condition being edited and the condition genre. */
data class WeatherDetailRouter(val id: String, val index: Int? = null, val conditionGenre: Int)

/** The weather list page of a condition genre (trigger or status). */
data class WeatherListRouter(val conditionGenre: Int)
