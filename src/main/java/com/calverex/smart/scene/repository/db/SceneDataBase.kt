/*
 * Builds the Room database that holds scene, log, family and location search data in a file
 * encrypted with SQLCipher. buildDatabase first settles on one passphrase using two preference
 * stores. It copies a value from one store to the other, or it creates a new value and saves it to
 * both when neither store has one. The passphrase goes to a SupportFactory whose hook logs the
 * keying step and then reads sqlite_master, so a wrong key or a damaged file fails as a corruption
 * exception. Room then applies the MIGRATION_x_y steps, and drops and recreates the tables when no
 * chain of those steps fits.
 */
package com.calverex.smart.scene.repository.db

import android.content.Context
import android.database.sqlite.SQLiteDatabaseCorruptException
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.calverex.sdk.security.SecuredPreferenceStore
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.MD5Util
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.scene.repository.util.RepositoryAnalysisUtil
import java.util.UUID
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook
import net.sqlcipher.database.SupportFactory

/**
 * 场景数据库
 */
abstract class SceneDataBase : RoomDatabase() {

    /**
     * Room's generated subclass implements this accessor and the three below it.
     */
    abstract fun sceneFtsDao(): SceneFstDao

    abstract fun logFstDao(): LogFstDao

    abstract fun familyFstDao(): FamilyFstDao

    abstract fun locationFstDao(): LocationFstDao

    /**
     * buildDatabase registers this callback. Its three hooks only write log lines, so creation,
     * each open and a destructive rebuild leave a trace but change no data.
     */
    class SceneDataBaseCallback: RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            L.i(DB_TAG, "onCreate")
        }

        override fun onOpen(db: SupportSQLiteDatabase) {
            L.i(DB_TAG, "onOpen")
        }

        /**
         * Room calls this after it drops every table under fallbackToDestructiveMigration, so this
         * line marks a wipe of the stored data.
         */
        override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
            L.i(DB_TAG, "onDestructiveMigration")
        }
    }

    companion object {
        /**
         * File name that Room opens. Changing it would leave the existing encrypted file unused
         * and start an empty one.
         */
        private const val DATABASE_NAME = "scene-db"
        /**
         * Key of the passphrase in SecuredPreferenceStore. It is also the prefix of the seed when
         * a new passphrase is created.
         */
        private const val DATABASE_K = "scene-dbPlaintextK"
        /**
         * Key of the second copy of the passphrase, kept through ThingSecurityPreferenceGlobalUtil
         * and used to detect and undo a change in the first store.
         */
        private const val DATABASE_CACHE2_K = "scene-dbCache2textK"
        private const val DB_TAG = "SceneDataBase"

        /**
         * Every run must produce the same passphrase, because a different one cannot open the
         * existing file. Cases: first store 'A' and second empty copies 'A' to the second store;
         * 'A' against 'B' overwrites the first store with 'B'; both empty creates a new value and
         * writes it to both; equal values write nothing.
         */
        fun buildDatabase(context: Context): SceneDataBase {

            var legacyPlainPass = SecuredPreferenceStore.getSharedInstance().getString(DATABASE_K, "") ?: ""
            val alreadyCachedPlainPass = ThingSecurityPreferenceGlobalUtil.getString(DATABASE_CACHE2_K)

            L.d(DB_TAG, "legacy plain pass is empty? ${legacyPlainPass.isEmpty()}, already cached plain pass is empty? ${alreadyCachedPlainPass.isEmpty()}")

            // alreadyCachedPlainPass is not re-read after this write, so it stays empty and the
            // next block is skipped on this run.
            if (legacyPlainPass.isNotEmpty() && alreadyCachedPlainPass.isEmpty()) {
                L.i(DB_TAG, "legacy plain pass cached once.")
                ThingSecurityPreferenceGlobalUtil.set(DATABASE_CACHE2_K, legacyPlainPass)
            }

            // The cached pass wins over a differing legacy pass and is written back.
            if (alreadyCachedPlainPass.isNotEmpty() && legacyPlainPass != alreadyCachedPlainPass) {
                // An empty first store also lands here: first store '' and second 'B' gives 'B',
                // and the block that creates a new passphrase is skipped.
                RepositoryAnalysisUtil.eventSqlCipherPassException("CHANGED")
                SecuredPreferenceStore.getSharedInstance().edit().putString(DATABASE_K, alreadyCachedPlainPass).commit()
                legacyPlainPass = alreadyCachedPlainPass
                L.e(DB_TAG, "legacy plain pass changed!!! Replace and persist storage.")
            }

            // Reached only when both stores were empty. The seed is the key name plus a random
            // UUID, and both stores are written before the database is opened.
            if (legacyPlainPass.isEmpty()) {
                val tmpPlainPass = MD5Util.md5AsBase64("$DATABASE_K${UUID.randomUUID()}")
                SecuredPreferenceStore.getSharedInstance().edit().putString(DATABASE_K, tmpPlainPass).commit()
                ThingSecurityPreferenceGlobalUtil.set(DATABASE_CACHE2_K, tmpPlainPass)
                legacyPlainPass = tmpPlainPass
                L.i(DB_TAG, "legacy plain pass is empty!!! Produce a new one.")
                L.d(DB_TAG, "plain pass produced.")
            }

            val pass = legacyPlainPass
            // SQLCipher takes the key as bytes, so this string must turn into the same bytes on
            // every run.
            val passphrase = SQLiteDatabase.getBytes(pass.toCharArray())

            val thingRoomEncryptFactory = SupportFactory(
                passphrase,
                object: SQLiteDatabaseHook {
                    // preKey and postKey share this counter, and each log line increments it, so
                    // it numbers every hook call on this factory: a first open logs 1 and then 2.
                    private var invokeCount = 1

                    override fun preKey(database: SQLiteDatabase?) {
                        L.i(DB_TAG, "preKey{invokeCount = ${invokeCount++}}: pass is empty? ${passphrase.isEmpty()}")
                    }

                    override fun postKey(database: SQLiteDatabase?) {
                        if (null == database) {
                            L.e(DB_TAG, "postKey{invokeCount = ${invokeCount++}}: db is null!")
                            return
                        }

                        val beginT = System.currentTimeMillis()
                        L.i(DB_TAG, "postKey{invokeCount = ${invokeCount++}}: db.isOpen: ${database.isOpen}")

                        try {
                            // Reading sqlite_master makes SQLCipher decrypt the file, so a wrong
                            // passphrase fails here and not at a later DAO query.
                            val countCursor = database.rawQuery("select count(1) from sqlite_master;", emptyArray<String>())
                            if (null != countCursor) {
                                try {
                                    countCursor.moveToFirst()
                                    val tableCount = countCursor.getInt(0)
                                    L.i(DB_TAG, "postKey: PRAGMA key suc, table count = $tableCount, d = ${System.currentTimeMillis() - beginT}")
                                } finally {
                                    countCursor.close()
                                }
                            }
                        } catch (ex: RuntimeException) {
                            val msg = "postKey: sql command {select count(1) from sqlite_master;} failed, reason: ${ex.message}"
                            L.e(DB_TAG, msg)
                            // Only this message sends the recreate event. Other failures are still
                            // rethrown below, but without that event.
                            if (ex.message?.contains("file is not a database") == true) {
                                // 安全密钥错误或数据库文件损坏，删库重建。
                                RepositoryAnalysisUtil.eventDBCorruptExceptionRecreate()
                            }
                            // Every failure of the check leaves the hook as
                            // SQLiteDatabaseCorruptException with the original message, so the
                            // open fails. The hook itself deletes nothing.
                            throw SQLiteDatabaseCorruptException(msg)
                        }

                        L.i(DB_TAG, "postKey: end, d = ${System.currentTimeMillis() - beginT}")
                    }
                },
            )
            // Room tries the listed migrations first. fallbackToDestructiveMigration drops and
            // recreates all tables only when no chain of them reaches the required version.
            return Room.databaseBuilder(context, SceneDataBase::class.java, DATABASE_NAME)
                .addCallback(SceneDataBaseCallback())
                .addMigrations(
                    MIGRATION_1_2,
                    MIGRATION_2_3,
                    MIGRATION_3_4,
                    MIGRATION_4_5,
                    MIGRATION_5_6,
                    MIGRATION_6_7,
                )
                .openHelperFactory(thingRoomEncryptFactory)
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
