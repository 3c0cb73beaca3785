package com.calverex.smart.scene.model.condition

/**
 * A dp of a device that conditions can read, as the cloud lists it.
 */
class ConditionItemDetail {
    var id: Long = 0
    var entityName: String? = null
    var entityType: Int = 0
    var newIcon: String? = null
    var operators: String? = null
    var jumpUrl: String? = null
    var mcGroups: List<NewMCGroup>? = null
    var condCalExtraInfo: ConditionExtraInfo? = null
    var entitySubId: String? = null
    var property: EntityProperty? = null
    /** An enumerated condition's choices: [key, name] pairs. */
    var valueRangeJson: List<List<Any>>? = null
    /** A struct dp's properties by code: their names, operators and choices. */
    var structElementJson: Map<String, StructElement> = emptyMap()

    /** The value schema of a condition's entity. */
    class EntityProperty {
        var id: String = ""
        var code: String? = null
        var property: ValueProperty? = null
    }

    /** A struct dp property's name, operators (JSON array) and [key, name] choices. */
    class StructElement {
        var name: String = ""
        var operators: String? = null
        var range: List<List<Any?>>? = null
    }

    /** One property of a struct dp in its schema. */
    class SdProperty {
        var id: Int = 0
        var typeSpec: ValueProperty? = null
    }

    /** A value's type (value, enum, ...), range, step and unit. */
    class ValueProperty {
        var type: String? = null
        var min: Int = 0
        var max: Int = 0
        var step: Int = 0
        var unit: String? = null
        var scale: Int = 0
        var properties: Map<String, SdProperty>? = null
    }
}
