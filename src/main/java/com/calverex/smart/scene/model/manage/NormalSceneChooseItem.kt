/*
 * Holds one scene entry with its type, state, look and a checked flag, and its toString writes a
 * compact JSON form of it. Enums are written by name, and the condition and action lists shrink to
 * counts, so the output stays short whatever the scene holds.
 */
package com.calverex.smart.scene.model.manage

import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.constant.SceneType
import org.json.JSONObject

data class NormalSceneChooseItem(val sceneType: SceneType,
                                 val id :String,
                                 val name :String?,
                                 val isEnabled : Boolean,
                                 val conditions: List<SceneCondition>?,
                                 val actions: List<SceneAction>?,
                                 val sceneStatus:SceneStatusType,
                                 val displayColor : String?,
                                 val coverIcon: String?,
                                 val checked : Boolean) {

    override fun toString(): String {
        val json = JSONObject()
        json.put("sceneType", sceneType.name)
        json.put("id", id)
        // With org.json, putting a null value removes the key, so a null name, displayColor or
        // coverIcon is left out of the output rather than written as null.
        json.put("name", name)
        json.put("isEnabled", isEnabled)
        // Only the sizes of conditions and actions are logged
        json.put("conditions", conditions?.size ?: 0)
        json.put("actions", actions?.size ?: 0)
        json.put("sceneStatus", sceneStatus.name)
        json.put("displayColor", displayColor)
        json.put("coverIcon", coverIcon)
        json.put("checked", checked)
        return json.toString()
    }
}
