package com.calverex.smart.messagepush.impl

import kotlin.jvm.JvmStatic

/**
 * Movement type
 */
enum class ExerciseType(
    var forPanel: String,
    var forDevice: String,
    var forCloud: String,
    var type: Int
) {

    /**
     * Each entry maps one exercise between panel, device and cloud names, which may differ, e.g.
     * walking, outdoor_walk, walk_record. Type numbers are not contiguous.
     */
    OUTDOOR_WALK("walking", "outdoor_walk", "walk_record", 1),

    OUTDOOR_RUN("running_outdoors", "outdoor_run", "running_outdoors", 2),

    MOUNTAINEER("mountaineering", "mountaineering", "mountaineering", 4),

    TRAIL_RUN("trail_run", "trail_run", "trail_run", 5),

    HALF_MARATHON("half_marathon", "half_marathon", "half_marathon", 6),

    MARATHON("marathon", "marathon", "marathon", 7),

    OUTDOOR_CYCLING("riding", "outdoor_cycling", "cycling_record", 11);

    companion object {

        /**
         * Get movement type by panel
         *
         * @return The matching type, or null if none matches
         */
        @JvmStatic
        fun getTypeByForPanel(forPanel: String): ExerciseType? {
            // Exact, case-sensitive match; a string shared by two entries would resolve to the
            // earlier one. Unknown strings give null.
            for (adapterType in values()) {
                if (adapterType.forPanel == forPanel) {
                    return adapterType
                }
            }
            return null
        }

        /**
         * Get movement type by device
         *
         * @return The matching type, or null if none matches
         */
        @JvmStatic
        fun getTypeByForDevice(forDevice: String): ExerciseType? {
            // Same lookup, keyed on the device string.
            for (adapterType in values()) {
                if (adapterType.forDevice == forDevice) {
                    return adapterType
                }
            }
            return null
        }

        /**
         * Get movement type by cloud
         *
         * @return The matching type, or null if none matches
         */
        @JvmStatic
        fun getTypeByForCloud(forCloud: String): ExerciseType? {
            // Same lookup, keyed on the cloud string.
            for (adapterType in values()) {
                if (adapterType.forCloud == forCloud) {
                    return adapterType
                }
            }
            return null
        }
    }
}
