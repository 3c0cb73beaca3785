/*
 * Collects Level entries in the order they are added and turns them into a LevelListDrawable,
 * where each entry covers its own min..max level range.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable

class LevelListDrawableBuilder {
    private val levels = ArrayList<Level>()

    fun build(): LevelListDrawable {
        val levelsDrawable = LevelListDrawable()
        // Destructuring follows the data class order drawable, max, min, so min is passed before
        // max here, matching the order addLevel expects.
        for ((drawable, max, min) in levels) {
            levelsDrawable.addLevel(min, max, drawable)
        }
        return levelsDrawable
    }

    fun addLevel(level: Level): LevelListDrawableBuilder {
        levels += level
        return this
    }

    data class Level(val drawable: Drawable, var max: Int = 0, var min: Int = 0)
}
