package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * From the history file of version 1, which had no channel, session or options of a message:
 * version 2 added them. Both names stand for that one step.
 */
object DataBaseMigration {
    @JvmField
    val db_migration: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE `thing_ai_history` ADD COLUMN `channel` TEXT")
            database.execSQL("ALTER TABLE `thing_ai_history` ADD COLUMN `options` TEXT")
            database.execSQL("ALTER TABLE `thing_ai_history` ADD COLUMN `session` TEXT")
        }
    }

    @JvmField
    val db_options_migration: Migration = db_migration
}
