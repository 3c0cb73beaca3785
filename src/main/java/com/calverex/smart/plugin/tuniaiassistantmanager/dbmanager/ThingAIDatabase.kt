package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistory
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistoryDao
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.Utils

/**
 * Version 2. Opening an older file relies on the two migrations registered below. The schema is
 * exported as JSON.
 */
@Database(
    entities = [ThingAIHistory::class],
    version = 2,
    //exportSchema：是否自动生成json文件
    exportSchema = true
)
abstract class ThingAIDatabase : RoomDatabase() {
    abstract fun textDao(): ThingAIHistoryDao


    companion object {
        @Volatile
        private var INSTANCE: ThingAIDatabase? = null

        //用户不同，数据库名称不同，数据库隔离
        fun getDatabase(context: Context): ThingAIDatabase {
            // Once INSTANCE is set, it is returned on every later call, whatever the current user
            // hash is.
            var tempInstance = INSTANCE
            if (tempInstance == null) {

                synchronized(this) {
                    val instance =
                        Room.databaseBuilder<ThingAIDatabase>(
                            context,
                            ThingAIDatabase::class.java,
                            "ai_database_chat_" + Utils.getUserIdMD5()
                        )
                            //数据库升级
                            .addMigrations(DataBaseMigration.db_migration)
                            .addMigrations(DataBaseMigration.db_options_migration).build()
                    INSTANCE = instance
                    tempInstance = instance
                }

            }
            return tempInstance!!
        }
    }
}
