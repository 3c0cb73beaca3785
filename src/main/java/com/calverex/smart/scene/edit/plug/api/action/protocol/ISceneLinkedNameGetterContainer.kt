package com.calverex.smart.scene.edit.plug.api.action.protocol

/** The light scene bundle's current name of a linked light scene. */
interface ISceneLinkedNameGetterContainer {
    fun getLinkedSceneNameByEntityId(entityId: String?): String?

    /** Loads the linked light scenes' names again (the home's scenes changed). */
    fun refreshLinkedList()
}
