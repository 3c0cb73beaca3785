package com.calverex.smart.personal.archer

import com.calverex.smart.archer.api.group.IArcherGroup

/**
 * This factory class is responsible for creating instances of IArcherGroup.
 * It creates a PersonalSettingMenuListGroup, loaded by reflection, for the given group name.
 */
object ArcherGroupFactory {

    /**
     * Creates an instance of IArcherGroup for the specified group name.
     *
     * @param groupName The name of the group to create.
     * @return An instance of IArcherGroup corresponding to the provided group name.
     * @throws RuntimeException If there is an error creating the group instance.
     */
    fun createArcherGroup(groupName: String): IArcherGroup {
        // Every failure (class not found, no public String constructor, the constructor throwing,
        // or the cast failing) is rethrown as a RuntimeException. The original exception is kept
        // as the cause.
        return try {
            // Load the class for the PersonalSettingMenuListGroup
            val clazz = Class.forName("com.calverex.smart.personal.center.plug.cell.group.PersonalSettingMenuListGroup")
            // Get the constructor with a String parameter
            val constructor = clazz.getConstructor(String::class.java)
            // Creates an instance of the group by passing the group name to the constructor
            val groupInstance = constructor.newInstance(groupName)

            // The cast sits inside the try, so a class that does not implement IArcherGroup also
            // ends in the RuntimeException.
            return groupInstance as IArcherGroup
        } catch (e: Exception) {
            // Throws a runtime exception if the group instance creation fails
            throw RuntimeException("Failed to create group instance: ${e.message}", e)
        }
    }
}
