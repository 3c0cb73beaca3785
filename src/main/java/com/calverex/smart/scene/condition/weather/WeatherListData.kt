package com.calverex.smart.scene.condition.weather

/**
 * One row of the weather condition list: its kind (entitySubId), shown name, and whether it clashes
 * with the conditions the edited scene already has (then it can't be picked). A missing kind or
 * name is empty.
 */
class WeatherListData(
    entitySubId: String?,
    entityName: String?,
    val collision: Boolean = false,
) {
    val entitySubId: String = entitySubId ?: ""
    val entityName: String = entityName ?: ""

    val weatherTypeName: String
        get() = entityName

    val isConflict: Boolean
        get() = collision

    override fun equals(other: Any?): Boolean = other is WeatherListData &&
        other.entitySubId == entitySubId && other.entityName == entityName && other.collision == collision

    override fun hashCode(): Int = (entitySubId.hashCode() * 31 + entityName.hashCode()) * 31 + collision.hashCode()
}
