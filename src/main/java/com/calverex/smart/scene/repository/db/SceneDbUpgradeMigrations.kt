/*
 * Defines the schema upgrades Room applies to the scene database, each object moving exactly one
 * version forward. Room chains them from the stored version onward, so a version-2 database runs
 * 2→3, then 3→4, and so on in order. Step 1→2 adds a table and 3→4 empties scenesFts. Each other
 * step rebuilds the FTS4 table scenesFts under a temporary name, copies every row with literals
 * for the new columns, drops the old table and renames the copy. Every step logs its start and its
 * end under DB_MIGRATE_TAG.
 */
package com.calverex.smart.scene.repository.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.calverex.smart.android.common.utils.L

/**
 * Log tag shared by every migration below, so one filter shows a whole upgrade run.
 */
const val DB_MIGRATE_TAG = "SceneDbMigrate_5X0"

/**
 * 增加新表
 */
val MIGRATION_1_2 = object: Migration(1, 2) {
    // IF NOT EXISTS keeps this step from failing when the table is already there. The columns must
    // still match what Room expects for familyFts, or Room's schema check after migration rejects
    // the database.
    override fun migrate(database: SupportSQLiteDatabase) {
        L.w(DB_MIGRATE_TAG, "scene db migrate from 1 to 2")
        database.execSQL("CREATE TABLE IF NOT EXISTS `familyFts` (`home_id` INTEGER NOT NULL, `last_time` INTEGER NOT NULL, `is_new_cycle` INTEGER NOT NULL, PRIMARY KEY(`home_id`))")
        L.w(DB_MIGRATE_TAG, "scene db migrate from 1 to 2 finish. Create table familyFts")
    }
}

/**
 * 新增 linkage_type，默认为 0
 */
val MIGRATION_2_3 = object: Migration(2, 3) {
    // An FTS4 virtual table cannot take ALTER TABLE ADD COLUMN, which is why the table is copied
    // and renamed. The new table lists linkage_type between local_linkage and arrow_icon_url, and
    // the SELECT puts the literal 0 at that position, so every existing scene gets linkage_type 0.
    override fun migrate(database: SupportSQLiteDatabase) {
        L.w(DB_MIGRATE_TAG, "scene db migrate from 2 to 3")
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `scenesFts_new` USING FTS4(`match_type`, `owner_id`, `scene_id`, `cover_icon`, `name`, `conditions`, `display_color`, `actions`, `enabled`, `bound_for_panel`, `stick_on_top`, `bound_for_wifi_panel`, `new_local_scene`, `local_linkage`, `linkage_type`, `arrow_icon_url`, `preconditions`, `panel_type`, `disable_time`, `full_data`, `position`, `outOfWork`)")
        database.execSQL("INSERT INTO `scenesFts_new` (`match_type`, `owner_id`, `scene_id`, `cover_icon`, `name`, `conditions`, `display_color`, `actions`, `enabled`, `bound_for_panel`, `stick_on_top`, `bound_for_wifi_panel`, `new_local_scene`, `local_linkage`, `linkage_type`, `arrow_icon_url`, `preconditions`, `panel_type`, `disable_time`, `full_data`, `position`, `outOfWork`) SELECT `match_type`, `owner_id`, `scene_id`, `cover_icon`, `name`, `conditions`, `display_color`, `actions`, `enabled`, `bound_for_panel`, `stick_on_top`, `bound_for_wifi_panel`, `new_local_scene`, `local_linkage`, 0, `arrow_icon_url`, `preconditions`, `panel_type`, `disable_time`, `full_data`, `position`, `outOfWork` FROM `scenesFts`")
        // The drop comes after the INSERT so that rows are copied before the old table goes, and
        // before the rename so the name scenesFts is free. Each later rebuild repeats this order.
        database.execSQL("DROP TABLE IF EXISTS `scenesFts`")
        database.execSQL("ALTER TABLE `scenesFts_new` RENAME TO `scenesFts`")
        L.w(DB_MIGRATE_TAG, "scene db migrate from 2 to 3 finish. Add column linkage_type: use 0 as default.")
    }
}

/**
 * 清空场景数据表
 */
val MIGRATION_3_4 = object: Migration(3, 4) {
    // Removes every row but keeps the table and its columns, so a database that passes through 3→4
    // reaches the later steps with scenesFts empty, and their copies move no rows.
    override fun migrate(database: SupportSQLiteDatabase) {
        L.w(DB_MIGRATE_TAG, "scene db migrate from 3 to 4")
        database.execSQL("DELETE FROM `scenesFts`")
        L.w(DB_MIGRATE_TAG, "scene db migrate from 3 to 4 finish. Delete from sceneFts.")
    }
}

/**
 * 新增房间 id
 */
val MIGRATION_4_5 = object: Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        L.w(DB_MIGRATE_TAG, "scene db migrate from 4 to 5")
        // Adds roomids between full_data and position. The SELECT supplies the text '[]' at the
        // same position, so each copied row holds that text and not NULL.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `scenesFts_new` USING FTS4(`match_type`, `owner_id`, `scene_id`, `cover_icon`, `name`, `conditions`, `display_color`, `actions`, `enabled`, `bound_for_panel`, `stick_on_top`, `bound_for_wifi_panel`, `new_local_scene`, `local_linkage`, `linkage_type`, `arrow_icon_url`, `preconditions`, `panel_type`, `disable_time`, `full_data`, `roomids`, `position`, `outOfWork`)")
        database.execSQL("INSERT INTO `scenesFts_new` (`match_type`, `owner_id`, `scene_id`, `cover_icon`, `name`, `conditions`, `display_color`, `actions`, `enabled`, `bound_for_panel`, `stick_on_top`, `bound_for_wifi_panel`, `new_local_scene`, `local_linkage`, `linkage_type`, `arrow_icon_url`, `preconditions`, `panel_type`, `disable_time`, `full_data`, `roomids`, `position`, `outOfWork`) SELECT `match_type`, `owner_id`, `scene_id`, `cover_icon`, `name`, `conditions`, `display_color`, `actions`, `enabled`, `bound_for_panel`, `stick_on_top`, `bound_for_wifi_panel`, `new_local_scene`, `local_linkage`, `linkage_type`, `arrow_icon_url`, `preconditions`, `panel_type`, `disable_time`, `full_data`, '[]', `position`, `outOfWork` FROM `scenesFts`")
        database.execSQL("DROP TABLE IF EXISTS `scenesFts`")
        database.execSQL("ALTER TABLE `scenesFts_new` RENAME TO `scenesFts`")
        L.w(DB_MIGRATE_TAG, "scene db migrate from 4 to 5 finish. Add column roomids: use '[]' as default.")
    }
}

/**
 * 新增规则类型
 */
val MIGRATION_5_6 = object: Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        L.w(DB_MIGRATE_TAG, "scene db migrate from 5 to 6")
        // Appends rule_genre as the last column, and every copied row gets 0.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `scenesFts_new` USING FTS4(`match_type`, `owner_id`, `scene_id`, `cover_icon`, `name`, `conditions`, `display_color`, `actions`, `enabled`, `bound_for_panel`, `stick_on_top`, `bound_for_wifi_panel`, `new_local_scene`, `local_linkage`, `linkage_type`, `arrow_icon_url`, `preconditions`, `panel_type`, `disable_time`, `full_data`, `roomids`, `position`, `outOfWork`, `rule_genre`)")
        database.execSQL("INSERT INTO `scenesFts_new` (`match_type`, `owner_id`, `scene_id`, `cover_icon`, `name`, `conditions`, `display_color`, `actions`, `enabled`, `bound_for_panel`, `stick_on_top`, `bound_for_wifi_panel`, `new_local_scene`, `local_linkage`, `linkage_type`, `arrow_icon_url`, `preconditions`, `panel_type`, `disable_time`, `full_data`, `roomids`, `position`, `outOfWork`, `rule_genre`) SELECT `match_type`, `owner_id`, `scene_id`, `cover_icon`, `name`, `conditions`, `display_color`, `actions`, `enabled`, `bound_for_panel`, `stick_on_top`, `bound_for_wifi_panel`, `new_local_scene`, `local_linkage`, `linkage_type`, `arrow_icon_url`, `preconditions`, `panel_type`, `disable_time`, `full_data`, `roomids`, `position`, `outOfWork`, 0 FROM `scenesFts`")
        database.execSQL("DROP TABLE IF EXISTS `scenesFts`")
        database.execSQL("ALTER TABLE `scenesFts_new` RENAME TO `scenesFts`")
        L.w(DB_MIGRATE_TAG, "scene db migrate from 5 to 6 finish. Add column rule_genre: use 0 as default.")
    }
}

/**
 * 新增 sub_match_type、status_conditions、categorys、gw_id
 */
val MIGRATION_6_7 = object: Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        L.w(DB_MIGRATE_TAG, "scene db migrate from 6 to 7")
        // Appends four columns after rule_genre. The SELECT gives 1 for sub_match_type and NULL
        // for status_conditions, categorys and gw_id in that order, matching the column list one
        // for one. A row copied from version 6 therefore reads sub_match_type 1 and gw_id NULL
        // afterwards.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `scenesFts_new` USING FTS4(`match_type`, `owner_id`, `scene_id`, `cover_icon`, `name`, `conditions`, `display_color`, `actions`, `enabled`, `bound_for_panel`, `stick_on_top`, `bound_for_wifi_panel`, `new_local_scene`, `local_linkage`, `linkage_type`, `arrow_icon_url`, `preconditions`, `panel_type`, `disable_time`, `full_data`, `roomids`, `position`, `outOfWork`, `rule_genre`, `sub_match_type`, `status_conditions`, `categorys`, `gw_id`)")
        database.execSQL("INSERT INTO `scenesFts_new` (`match_type`, `owner_id`, `scene_id`, `cover_icon`, `name`, `conditions`, `display_color`, `actions`, `enabled`, `bound_for_panel`, `stick_on_top`, `bound_for_wifi_panel`, `new_local_scene`, `local_linkage`, `linkage_type`, `arrow_icon_url`, `preconditions`, `panel_type`, `disable_time`, `full_data`, `roomids`, `position`, `outOfWork`, `rule_genre`, `sub_match_type`, `status_conditions`, `categorys`, `gw_id`) SELECT `match_type`, `owner_id`, `scene_id`, `cover_icon`, `name`, `conditions`, `display_color`, `actions`, `enabled`, `bound_for_panel`, `stick_on_top`, `bound_for_wifi_panel`, `new_local_scene`, `local_linkage`, `linkage_type`, `arrow_icon_url`, `preconditions`, `panel_type`, `disable_time`, `full_data`, `roomids`, `position`, `outOfWork`, `rule_genre`, 1, NULL, NULL, NULL FROM `scenesFts`")
        database.execSQL("DROP TABLE IF EXISTS `scenesFts`")
        // After this rename, the column list of scenesFts must match what Room expects for the
        // entity, or Room's schema check after migration rejects the open.
        database.execSQL("ALTER TABLE `scenesFts_new` RENAME TO `scenesFts`")
        L.w(DB_MIGRATE_TAG, "scene db migrate from 6 to 7 finish. Add column sub_match_type: use 1 as default, status_conditions: use null as default, categorys: use null as default, gw_id: use null as default.")
    }
}
