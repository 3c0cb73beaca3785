/*
 * Defines a Room database with one entity table at schema version 2. It is opened as one shared
 * instance whose file name includes the current user hash, so each user gets a separate database
 * file. getDatabase reopens under a new name when the hash changes, and registers two migrations
 * for older files.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistory
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistoryDao
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.Utils

@Database(
    entities = [ThingAIHistory::class],
    version = 2,
    //exportSchema：是否自动生成json文件
    exportSchema = true
)
abstract class ThingAIDatabase : RoomDatabase() {
    /**
     * Room generates this DAO, which is the only access path AIDBManager uses.
     */
    abstract fun textDao(): ThingAIHistoryDao


    companion object {
        @Volatile
        private var INSTANCE: ThingAIDatabase? = null

        /**
         * Records the name INSTANCE was built for. Each call checks that name and the instance
         * together to decide whether the cached instance is still usable.
         */
        @Volatile
        private var INSTANCE_NAME: String? = null

        //用户不同，数据库名称不同，数据库隔离
        fun getDatabase(context: Context): ThingAIDatabase {
            // INSTANCE is returned on later calls only while it was built for the current user
            // hash.
            val name = "ai_database_chat_" + Utils.getUserIdMD5()
            val tempName = INSTANCE_NAME
            var tempInstance = INSTANCE
            // The unlocked check lets repeat calls for the same user skip synchronization. A user
            // switch from hash X to hash Y changes the name and forces a build of
            // ai_database_chat_Y.
            if (tempInstance == null || tempName != name) {

                synchronized(this) {
                    val existing = INSTANCE
                    // Rechecking under the lock means threads racing for the same name build the
                    // database once and share it.
                    if (existing != null && INSTANCE_NAME == name) return existing
                    val instance =
                        Room.databaseBuilder<ThingAIDatabase>(
                            context,
                            ThingAIDatabase::class.java,
                            name
                        )
                            //数据库升级
                            .addMigrations(DataBaseMigration.db_migration)
                            .addMigrations(DataBaseMigration.db_options_migration).build()
                    INSTANCE = instance
                    INSTANCE_NAME = name
                    tempInstance = instance
                }

            }
            return tempInstance!!
        }
    }
}
